/*
 * Tells whether the client is ready for pearl prediction: it has both a local player and a level.
 */
package me.elroto.pearloptimizer.client;

import net.minecraft.client.Minecraft;

public final class ClientState {
    private ClientState() {}

    public static boolean ready() {
        Minecraft client = Minecraft.getInstance();
        return client.player != null && client.level != null;
    }
}
