/*
 * Hooks the client's common packet listener so every new connection starts with the opt-out flag
 * cleared and no predicted pearls, and so a disable payload from the server turns the mod off. The
 * constructor hook runs on return, after the listener is built; the payload hook runs before
 * vanilla handling.
 */
package me.elroto.pearloptimizer.mixin;

import me.elroto.pearloptimizer.optout.ServerOptOut;
import me.elroto.pearloptimizer.pearl.Pearls;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientCommonPacketListenerImpl;
import net.minecraft.client.multiplayer.CommonListenerCookie;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientCommonPacketListenerImpl.class)
public class ClientCommonNetworkHandlerMixin {
    @Inject(method = "<init>", at = @At("RETURN"))
    private void pearlOptimizer$init(
            Minecraft client,
            Connection connection,
            CommonListenerCookie connectionState,
            CallbackInfo ci
    ) {
        // The reset happens for each new listener, so an opt-out from one server never carries
        // over to the next connection.
        ServerOptOut.reset();
        Pearls.clear();
    }

    @Inject(method = "handleCustomPayload(Lnet/minecraft/network/protocol/common/ClientboundCustomPayloadPacket;)V", at = @At("HEAD"), cancellable = true)
    private void pearlOptimizer$handleCustomPayload(ClientboundCustomPayloadPacket packet, CallbackInfo ci) {
        // A matching disable payload sets the opt-out, drops all client pearls and cancels vanilla
        // handling of that packet; every other payload passes through untouched.
        if (ServerOptOut.handle(packet.payload())) {
            Pearls.clear();
            ci.cancel();
        }
    }
}
