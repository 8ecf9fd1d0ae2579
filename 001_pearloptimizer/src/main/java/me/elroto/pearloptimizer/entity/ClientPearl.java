package me.elroto.pearloptimizer.entity;

import me.elroto.pearloptimizer.pearl.Pearls;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEnderpearl;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class ClientPearl extends ThrownEnderpearl {
    public ClientPearl(Level level, LivingEntity owner, ItemStack item) {
        super(level, owner, item);
        this.setPos(owner.getX(), owner.getEyeY() - 0.1f, owner.getZ());
    }
    @Override protected void onHit(HitResult result) {
        super.onHit(result);
        Pearls.destroy(this);
    }
}
