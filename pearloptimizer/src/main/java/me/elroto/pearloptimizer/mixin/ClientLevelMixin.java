/*
 * Hands every ender pearl that the server adds to the client level to Pearls, which keeps the
 * local player's own copy out, since its ClientPearl already shows that throw. The hook runs
 * before the entity is stored, so a cancelled pearl never enters the level.
 */
package me.elroto.pearloptimizer.mixin;

import me.elroto.pearloptimizer.entity.ClientPearl;
import me.elroto.pearloptimizer.pearl.Pearls;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEnderpearl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientLevel.class)
public class ClientLevelMixin {
    @Inject(method = "addEntity", at = @At("HEAD"), cancellable = true)
    private void pearlOptimizer$addEntity(Entity entity, CallbackInfo ci) {
        // The mod's own ClientPearl is added through here too, and must pass.
        if (entity instanceof ThrownEnderpearl pearl && !(entity instanceof ClientPearl)) {
            Pearls.handleServerPearl(pearl, ci);
        }
    }
}
