/*
 * Stand-in for Minecraft's EntityType, holding the one type that the mod names.
 */
package net.minecraft.world.entity;

public final class EntityType {
    public static final EntityType ENDER_PEARL = new EntityType();
}
