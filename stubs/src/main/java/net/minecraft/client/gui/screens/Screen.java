/*
 * Stand-in for Minecraft's Screen: any open screen.
 */
package net.minecraft.client.gui.screens;

public class Screen {
}
