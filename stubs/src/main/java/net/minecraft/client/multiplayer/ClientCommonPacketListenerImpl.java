/*
 * Stand-in for Minecraft's common packet listener of a connection: it keeps every custom payload
 * that reaches its handling.
 */
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class ClientCommonPacketListenerImpl {
    public final List<CustomPacketPayload> handledPayloads = new ArrayList<>();

    public ClientCommonPacketListenerImpl(Minecraft minecraft, Connection connection, CommonListenerCookie cookie) {
    }

    public void handleCustomPayload(ClientboundCustomPayloadPacket packet) {
        handledPayloads.add(packet.payload());
    }
}
