/*
 * Concurrent set of live client pearls plus the wall-clock time of the last successful removal,
 * which LookLock reads as the start of its window.
 */
package me.elroto.pearloptimizer.pearl;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.elroto.pearloptimizer.entity.ClientPearl;

public final class PearlBuffer {
    /**
     * Backed by ConcurrentHashMap, so iterating while another thread adds or removes does not
     * throw.
     */
    private static final Set<ClientPearl> PEARLS = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private static volatile long lastRemovalTime = -1;
    private PearlBuffer() {}

    public static boolean add(ClientPearl pearl) {
        return PEARLS.add(pearl);
    }

    public static boolean remove(ClientPearl pearl) {
        boolean removed = PEARLS.remove(pearl);
        // Only an actual removal stamps the time, so removing an untracked pearl leaves the window
        // alone.
        if (removed) lastRemovalTime = System.currentTimeMillis();
        return removed;
    }

    public static Set<ClientPearl> all() {
        // Read-only view rather than a copy; it reflects later adds and removes.
        return Collections.unmodifiableSet(PEARLS);
    }

    public static void clear() {
        PEARLS.clear();
        lastRemovalTime = -1;
    }

    public static void resetLastRemoval() {
        lastRemovalTime = -1;
    }

    public static long ticksSinceLastRemoval() {
        if (lastRemovalTime == -1) return -1;
        // Milliseconds become 50 ms ticks by integer division, so 149 ms reads as 2 ticks.
        return (System.currentTimeMillis() - lastRemovalTime) / 50;
    }
}
