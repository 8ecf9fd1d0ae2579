/*
 * Holds a per-connection flag that the server sets by sending a payload on the disable channel;
 * reset clears it and disabled reads it.
 */
package me.elroto.pearloptimizer.optout;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ServerOptOut {
    private static final String DISABLE_CHANNEL = "pearloptimizer:disable";
    /**
     * volatile, so a write made on one thread is seen by reads on another.
     */
    private static volatile boolean disabled;

    private ServerOptOut() {}

    public static void reset() {
        disabled = false;
    }

    public static boolean handle(CustomPacketPayload payload) {
        // Matching compares the full namespaced id string; a null payload or any other channel
        // returns false and leaves the flag unchanged.
        if (payload == null || !payload.type().id().toString().equals(DISABLE_CHANNEL)) return false;
        disabled = true;
        return true;
    }

    public static boolean disabled() {
        return disabled;
    }
}
