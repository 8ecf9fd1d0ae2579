/*
 * Stand-in for Minecraft's ItemStack, here always a stack of ender pearls.
 */
package net.minecraft.world.item;

public class ItemStack {
}
