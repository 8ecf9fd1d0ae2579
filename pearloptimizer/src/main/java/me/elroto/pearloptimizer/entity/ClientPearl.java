/*
 * Client-only ender pearl that starts just below the shooter's eyes with the thrown stack and
 * owner set, and takes itself out of the buffer and world on its first hit.
 */
package me.elroto.pearloptimizer.entity;

import me.elroto.pearloptimizer.pearl.Pearls;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEnderpearl;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class ClientPearl extends ThrownEnderpearl {
    public ClientPearl(Level level, LivingEntity shooter, ItemStack stack) {
        super(EntityType.ENDER_PEARL, level);
        setPos(shooter.getX(), shooter.getEyeY() - 0.1F, shooter.getZ());
        setItem(stack);
        setOwner(shooter);
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        // Runs after vanilla hit handling; destroy acts only while this pearl is still tracked, so
        // later hits do nothing.
        Pearls.destroy(this);
    }
}
