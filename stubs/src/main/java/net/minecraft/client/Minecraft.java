/*
 * Stand-in for Minecraft's client: the one instance, its player, level and open screen, and a
 * client tick that ticks the level's entities.
 */
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void tick() {
        if (level != null) level.tickEntities();
    }
}
