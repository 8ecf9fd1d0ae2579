/*
 * Stand-in for Minecraft's custom payload, whose type names its channel.
 */
package net.minecraft.network.protocol.common.custom;

public interface CustomPacketPayload {
    Type type();

    record Type(String id) {
    }
}
