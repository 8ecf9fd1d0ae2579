package me.elroto.pearloptimizer.pearl;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.elroto.pearloptimizer.entity.ClientPearl;

public final class PearlBuffer {
    private static final Set<ClientPearl> PEARLS = Collections.newSetFromMap(new ConcurrentHashMap<>());

    private PearlBuffer() {
    }

    public static boolean add(ClientPearl pearl) {
        return PEARLS.add(pearl);
    }

    public static boolean remove(ClientPearl pearl) {
        return PEARLS.remove(pearl);
    }

    public static Set<ClientPearl> all() {
        return Collections.unmodifiableSet(PEARLS);
    }

    public static void clear() {
        PEARLS.clear();
    }
}
