/*
 * Stand-in for Minecraft's Level, the base of the client level.
 */
package net.minecraft.world.level;

public class Level {
}
