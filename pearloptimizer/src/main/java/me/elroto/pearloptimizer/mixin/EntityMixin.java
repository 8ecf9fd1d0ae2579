/*
 * Takes over mouse turning for the local player while LookLock is active and blocks that player's
 * setXRot and setYRot calls in the same window. During the lock, turn writes the rotation fields
 * directly, because the setters it would otherwise rely on are cancelled, so rotation changes only
 * through this mouse path.
 */
package me.elroto.pearloptimizer.mixin;

import me.elroto.pearloptimizer.pearl.LookLock;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Entity.class)
public abstract class EntityMixin {
    @Shadow public float xRotO;
    @Shadow public float yRotO;
    @Shadow private Entity vehicle;
    @Shadow private float xRot;
    @Shadow private float yRot;

    @Shadow public abstract float getXRot();
    @Shadow public abstract float getYRot();

    @Inject(method = "turn", at = @At("HEAD"), cancellable = true)
    private void pearlOptimizer$turn(double xRot, double yRot, CallbackInfo ci) {
        // Any other entity, or the local player outside the lock window, falls through to vanilla
        // turn.
        if ((Object) this != Minecraft.getInstance().player || !LookLock.active()) return;
        // The yRot argument feeds pitch and xRot feeds yaw, each scaled by 0.15; for example, a
        // yRot delta of 10 moves pitch by 1.5 degrees.
        // Pitch is held between straight up and straight down; yaw is left unbounded.
        this.xRot = Mth.clamp(this.getXRot() + (float) yRot * 0.15f, -90.0f, 90.0f);
        this.yRot = this.getYRot() + (float) xRot * 0.15f;
        // Previous-tick rotations get the same delta, so the step between old and new values stays
        // the mouse movement alone.
        this.xRotO += (float) yRot * 0.15f;
        this.yRotO += (float) xRot * 0.15f;
        this.xRotO = Mth.clamp(this.xRotO, -90.0f, 90.0f);
        if (this.vehicle != null) {
            // Keeps a ridden vehicle in step with the new facing.
            this.vehicle.onPassengerTurned((Entity) (Object) this);
        }
        // Skips vanilla turn, which would otherwise apply the same delta a second time.
        ci.cancel();
    }

    @Inject(method = "setXRot", at = @At("HEAD"), cancellable = true)
    private void pearlOptimizer$setXRot(float pitch, CallbackInfo ci) {
        // cancelServerLook cancels only inside the lock window, so outside it the setter runs
        // normally.
        if ((Object) this == Minecraft.getInstance().player) LookLock.cancelServerLook(ci);
    }

    @Inject(method = "setYRot", at = @At("HEAD"), cancellable = true)
    private void pearlOptimizer$setYRot(float yaw, CallbackInfo ci) {
        if ((Object) this == Minecraft.getInstance().player) LookLock.cancelServerLook(ci);
    }
}
