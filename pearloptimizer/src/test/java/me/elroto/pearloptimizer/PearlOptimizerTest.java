/*
 * The mod's jobs, one test each, through the stand-in game with the mixins applied by the loader
 * agent that surefire starts.
 */
package me.elroto.pearloptimizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import me.elroto.pearloptimizer.entity.ClientPearl;
import me.elroto.pearloptimizer.pearl.PearlBuffer;
import me.elroto.pearloptimizer.pearl.Pearls;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientCommonPacketListenerImpl;
import net.minecraft.client.multiplayer.CommonListenerCookie;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEnderpearl;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PearlOptimizerTest {
    private final Minecraft minecraft = Minecraft.getInstance();

    /**
     * Minecraft, Pearls and PearlBuffer keep static state, so each test closes any screen left
     * open and joins again; join opens a new connection, which empties the buffer and lifts any
     * opt-out.
     */
    @BeforeEach
    void join() {
        Main.act("screen", "close");
        Main.act("join");
    }

    /**
     * ClientPearl is a ThrownEnderpearl, so this list holds both client and server pearls.
     */
    private List<Entity> pearls() {
        return minecraft.level.entitiesForRendering().stream().filter(ThrownEnderpearl.class::isInstance).toList();
    }

    private List<Entity> clientPearls() {
        return pearls().stream().filter(ClientPearl.class::isInstance).toList();
    }

    private ClientCommonPacketListenerImpl connect() {
        return new ClientCommonPacketListenerImpl(minecraft, new Connection(), new CommonListenerCookie());
    }

    @Test
    void loadStartsTheClientWithBothModsAndTheirMixins() {
        assertTrue(FabricLoader.getInstance().isModLoaded("pearloptimizer"));
        assertTrue(FabricLoader.getInstance().isModLoaded("entityculling"));
        assertFalse(FabricLoader.getInstance().isModLoaded("othermod"));
        PrintStream stdout = System.out;
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        // Main.main runs these two lines and stops when standard input ends; its output is
        // captured to be checked, and restored even if main throws.
        System.setIn(new ByteArrayInputStream("join\nuse\n".getBytes()));
        System.setOut(new PrintStream(shown));
        try {
            Main.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        assertTrue(shown.toString().contains("ClientPearl id=-"), shown.toString());
    }

    @Test
    void throwAddsAClientPearlAlongTheLookOncePerFiveTicks() {
        // Pitch -30 and yaw 90 give the direction (-cos 30, 0.5, 0); at speed 1.5 that is (-1.299,
        // 0.75, 0), and off the ground the whole motion (0.5, 0.2, 0) is added, giving (-0.799,
        // 0.95, 0).
        Main.act("look", "-30", "90");
        Main.act("motion", "0.5", "0.2", "0");
        Main.act("ground", "false");
        Main.act("use");
        Entity first = clientPearls().get(0);
        // The id counter is static and keeps running across tests, so only the sign and the
        // spacing of ids are checked.
        assertTrue(first.getId() < 0);
        assertEquals(1.52, first.getY(), 1e-6);
        assertMotion(new Vec3(-1.5 * Math.cos(Math.toRadians(30)) + 0.5, 0.75 + 0.2, 0), first.getDeltaMovement());
        // The squatter takes first - 1, the next candidate id, so the next throw skips it and gets
        // first - 2.
        Entity squatter = new Entity();
        squatter.setId(first.getId() - 1);
        minecraft.level.addEntity(squatter);
        // Four ticks leave the cooldown at 1, so this use is dropped; one more tick brings it to
        // 0.
        Main.act("tick", "4");
        Main.act("use");
        assertEquals(1, clientPearls().size());
        Main.act("tick", "1");
        Main.act("ground", "true");
        Main.act("use");
        Entity second = clientPearls().get(1);
        assertEquals(first.getId() - 2, second.getId());
        // On the ground the vertical 0.2 is left out, so only 1.5 * sin 30 = 0.75 remains.
        assertEquals(0.75, second.getDeltaMovement().y(), 1e-3);
    }

    private static void assertMotion(Vec3 expected, Vec3 actual) {
        assertEquals(expected.x(), actual.x(), 1e-3);
        assertEquals(expected.y(), actual.y(), 1e-3);
        assertEquals(expected.z(), actual.z(), 1e-3);
    }

    @Test
    void serverCopyOfTheOwnPearlIsHidden() {
        Main.act("spawn", "me");
        Main.act("spawn", "other");
        // Only the pearl owned by the local player is cancelled before it enters the level.
        assertEquals(1, pearls().size());
        assertNotSame(minecraft.player, ((ThrownEnderpearl) pearls().get(0)).getOwner());
    }

    @Test
    void clientPearlLeavesLevelAndBufferOnImpact() {
        Main.act("use");
        Entity pearl = clientPearls().get(0);
        assertTrue(PearlBuffer.all().contains(pearl));
        Main.act("tick", "100");
        assertTrue(pearls().isEmpty());
        assertFalse(PearlBuffer.all().contains(pearl));
    }

    @Test
    void lookLockAfterImpactTakesOverTurningUntilAScreenOpens() {
        Main.act("use");
        Main.act("tick", "100");
        // The expected values fit Minecraft's turn starting from rotation 0, which scales each
        // delta by 0.15: 10 gives yaw 1.5, and 700 gives pitch 105, held at 90.
        Main.act("turn", "10", "700");
        assertEquals(90, minecraft.player.getXRot());
        assertEquals(1.5, minecraft.player.getYRot(), 1e-6);
        // Setting the rotation directly is ignored while locked, but another entity's rotation
        // still sets.
        Main.act("look", "5", "5");
        assertEquals(90, minecraft.player.getXRot());
        assertEquals(1.5, minecraft.player.getYRot(), 1e-6);
        Entity other = new Entity();
        other.setXRot(5);
        assertEquals(5, other.getXRot());
        // LookLock.tick ends the lock on a tick with a screen open.
        Main.act("screen", "open");
        Main.act("tick", "1");
        Main.act("look", "5", "5");
        assertEquals(5, minecraft.player.getXRot());
        assertEquals(5, minecraft.player.getYRot());
    }

    @Test
    void disablePayloadTurnsTheModOffWhileOtherPayloadsPass() {
        ClientCommonPacketListenerImpl listener = connect();
        Main.act("use");
        listener.handleCustomPayload(new ClientboundCustomPayloadPacket(() -> new CustomPacketPayload.Type("minecraft:brand")));
        assertEquals(1, listener.handledPayloads.size());
        assertTrue(Pearls.enabled());
        // Unlike the brand payload, the disable payload is not counted as handled; instead it
        // turns the mod off and empties the buffer.
        listener.handleCustomPayload(new ClientboundCustomPayloadPacket(() -> new CustomPacketPayload.Type("pearloptimizer:disable")));
        assertEquals(1, listener.handledPayloads.size());
        assertFalse(Pearls.enabled());
        assertTrue(PearlBuffer.all().isEmpty());
        // Switched off, the mod predicts no throw and hides no server pearl.
        Main.act("tick", "5");
        // While disabled, throwClientPearl returns at once and the own server pearl is kept, so
        // the single ClientPearl counted predates the opt-out.
        Main.act("use");
        Main.act("spawn", "me");
        assertEquals(1, clientPearls().size());
        assertEquals(2, pearls().size());
    }

    @Test
    void newConnectionClearsTheOptOutAndThePearls() {
        Main.act("use");
        // Building a listener alone empties the buffer, and a second one lifts the opt-out.
        connect();
        assertTrue(PearlBuffer.all().isEmpty());
        Main.act("payload", "pearloptimizer:disable");
        assertFalse(Pearls.enabled());
        connect();
        assertTrue(Pearls.enabled());
    }

    @Test
    void trackedPearlStaysVisibleWhileOtherEntitiesAreCulled() throws ReflectiveOperationException {
        Main.act("use");
        Main.act("spawn", "other");
        Main.act("tick", "1");
        for (Entity entity : minecraft.level.entitiesForRendering()) {
            assertEquals(!(entity instanceof ClientPearl), entity.getClass().getMethod("isCulled").invoke(entity));
        }
    }
}
