/*
 * Stand-in for Minecraft's client main: reads the player's and the server's actions from standard
 * input, one a line, runs each through the stand-in game where Minecraft would, and prints what
 * the game then shows: every entity in the level and the player's rotation.
 */
package net.minecraft.client.main;

import java.util.Scanner;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientCommonPacketListenerImpl;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.CommonListenerCookie;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEnderpearl;
import net.minecraft.world.item.EnderpearlItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public final class Main {
    private static final Minecraft MINECRAFT = Minecraft.getInstance();
    private static ClientCommonPacketListenerImpl connection;
    private static Player otherPlayer;
    private static int lastServerId;

    private Main() {}

    /**
     * Unlike Minecraft's main, which takes launch options from args and runs the game, this stub
     * ignores args and runs until standard input ends.
     */
    public static void main(String[] args) {
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String line = in.nextLine().trim();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            try {
                act(line.split("\\s+"));
            } catch (RuntimeException e) {
                System.out.println("cannot do '" + line + "': " + e);
                continue;
            }
            print();
        }
    }

    /** Runs one action: its name, then its arguments. */
    public static void act(String... action) {
        LocalPlayer player = MINECRAFT.player;
        switch (action[0]) {
            case "join" -> {
                // Join builds the connection, level and player directly, where Minecraft gets the
                // level and player from a server's login packets.
                connection = new ClientCommonPacketListenerImpl(MINECRAFT, new Connection(), new CommonListenerCookie());
                MINECRAFT.level = new ClientLevel();
                MINECRAFT.player = new LocalPlayer();
                MINECRAFT.player.setId(lastServerId = 1);
                MINECRAFT.player.setOnGround(true);
                MINECRAFT.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack());
                MINECRAFT.level.addEntity(MINECRAFT.player);
                otherPlayer = new Player();
                otherPlayer.setId(++lastServerId);
            }
            case "use" -> new EnderpearlItem().use(MINECRAFT.level, player, InteractionHand.MAIN_HAND);
            case "tick" -> {
                for (int i = Integer.parseInt(action[1]); i > 0; i--) MINECRAFT.tick();
            }
            case "spawn" -> {
                Entity owner = switch (action[1]) {
                    case "me" -> player;
                    case "other" -> otherPlayer;
                    default -> throw new IllegalArgumentException("spawn me|other");
                };
                ThrownEnderpearl pearl = new ThrownEnderpearl(EntityType.ENDER_PEARL, MINECRAFT.level);
                pearl.setId(++lastServerId);
                pearl.setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
                pearl.setOwner(owner);
                MINECRAFT.level.addEntity(pearl);
            }
            case "turn" -> player.turn(Double.parseDouble(action[1]), Double.parseDouble(action[2]));
            case "look" -> {
                player.setXRot(Float.parseFloat(action[1]));
                player.setYRot(Float.parseFloat(action[2]));
            }
            case "motion" -> player.setDeltaMovement(new Vec3(
                    Double.parseDouble(action[1]), Double.parseDouble(action[2]), Double.parseDouble(action[3])));
            case "ground" -> player.setOnGround(Boolean.parseBoolean(action[1]));
            case "screen" -> MINECRAFT.screen = action[1].equals("open") ? new Screen() : null;
            case "payload" -> connection.handleCustomPayload(
                    new ClientboundCustomPayloadPacket(() -> new CustomPacketPayload.Type(action[1])));
            default -> throw new IllegalArgumentException("unknown action");
        }
    }

    private static void print() {
        if (MINECRAFT.level == null) return;
        for (Entity entity : MINECRAFT.level.entitiesForRendering()) {
            Entity owner = entity instanceof ThrownEnderpearl pearl ? pearl.getOwner() : null;
            Vec3 motion = entity.getDeltaMovement();
            System.out.printf("%s id=%d pos=(%.3f, %.3f, %.3f) motion=(%.3f, %.3f, %.3f) owner=%s culled=%s%n",
                    entity.getClass().getSimpleName(), entity.getId(), entity.getX(), entity.getY(), entity.getZ(),
                    motion.x(), motion.y(), motion.z(), owner == null ? "-" : owner.getId(), culled(entity));
        }
        System.out.printf("player pitch=%.2f yaw=%.2f; payloads handled: %d%n",
                MINECRAFT.player.getXRot(), MINECRAFT.player.getYRot(), connection.handledPayloads.size());
    }

    private static Object culled(Entity entity) {
        // isCulled exists only when the entityculling mod gave it to every entity.
        try {
            return entity.getClass().getMethod("isCulled").invoke(entity);
        } catch (ReflectiveOperationException e) {
            return "-";
        }
    }
}
