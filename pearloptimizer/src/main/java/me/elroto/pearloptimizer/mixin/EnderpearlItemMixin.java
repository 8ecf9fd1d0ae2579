/*
 * Predicts the local player's throw: when an ender pearl is used in a client level, a ClientPearl
 * is thrown there at once instead of waiting for the server's pearl. The hook runs before vanilla
 * use, while the hand still holds the thrown stack.
 */
package me.elroto.pearloptimizer.mixin;

import me.elroto.pearloptimizer.entity.ClientPearl;
import me.elroto.pearloptimizer.pearl.Pearls;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.EnderpearlItem;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EnderpearlItem.class)
public class EnderpearlItemMixin {
    @Inject(method = "use", at = @At("HEAD"))
    private void pearlOptimizer$use(Level level, Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResult> cir) {
        // Any other level is the server's, which throws the real pearl itself.
        if (level instanceof ClientLevel clientLevel) {
            Pearls.throwClientPearl(clientLevel, new ClientPearl(level, player, player.getItemInHand(hand)));
        }
    }
}
