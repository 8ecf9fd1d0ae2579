/*
 * Stand-in for Minecraft's thrown ender pearl: shot along a direction, it moves by its motion each
 * tick under drag and gravity and hits a flat ground at y = 0. Its own hit handling does nothing,
 * as on a client.
 */
package net.minecraft.world.entity.projectile.throwableitemprojectile;

import java.util.Random;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ThrownEnderpearl extends Entity {
    private static final Random RANDOM = new Random();
    private Entity owner;
    private ItemStack item;

    public ThrownEnderpearl(EntityType type, Level level) {
    }

    public void shoot(double x, double y, double z, float speed, float divergence) {
        Vec3 spread = new Vec3(RANDOM.nextGaussian(), RANDOM.nextGaussian(), RANDOM.nextGaussian()).scale(0.0075 * divergence);
        setDeltaMovement(new Vec3(x, y, z).normalize().add(spread.x(), spread.y(), spread.z()).scale(speed));
    }

    public Entity getOwner() {
        return owner;
    }

    public void setOwner(Entity owner) {
        this.owner = owner;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    protected void onHit(HitResult result) {
    }

    @Override
    public void tick() {
        super.tick();
        if (onGround()) return;
        Vec3 motion = getDeltaMovement();
        setPos(getX() + motion.x(), Math.max(0, getY() + motion.y()), getZ() + motion.z());
        setOnGround(getY() == 0);
        setDeltaMovement(onGround() ? new Vec3(0, 0, 0) : motion.scale(0.99).add(0, -0.03, 0));
        if (onGround()) onHit(new HitResult(new Vec3(getX(), getY(), getZ())));
    }
}
