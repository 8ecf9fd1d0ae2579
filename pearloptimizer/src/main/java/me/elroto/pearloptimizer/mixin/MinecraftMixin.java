/*
 * Runs the mod's per-tick work at the end of every client tick: Pearls counts its cooldown down
 * and keeps tracked pearls visible, and LookLock ends the lock once a screen is open.
 */
package me.elroto.pearloptimizer.mixin;

import me.elroto.pearloptimizer.pearl.LookLock;
import me.elroto.pearloptimizer.pearl.Pearls;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public class MinecraftMixin {
    @Inject(method = "tick", at = @At("TAIL"))
    private void pearlOptimizer$tick(CallbackInfo ci) {
        // At the tail, after the entities have ticked, so visibility set here holds for the frame.
        Pearls.tick();
        LookLock.tick();
    }
}
