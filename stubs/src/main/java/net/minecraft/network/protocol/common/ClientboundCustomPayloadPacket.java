/*
 * Stand-in for Minecraft's packet that carries a server's custom payload.
 */
package net.minecraft.network.protocol.common;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ClientboundCustomPayloadPacket(CustomPacketPayload payload) {
}
