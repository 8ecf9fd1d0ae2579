/*
 * Drives client-side pearl prediction: throwClientPearl spawns a ClientPearl locally and tracks
 * it, destroy removes it on impact, and handleServerPearl cancels the server's copy of the local
 * player's pearls so only the predicted one is shown. Everything is gated by enabled, which needs
 * the client ready and no server opt-out. A five-tick cooldown, counted down in tick, limits how
 * often a pearl can be spawned, and clear wipes both the buffer and the cooldown.
 */
package me.elroto.pearloptimizer.pearl;

import me.elroto.pearloptimizer.client.ClientState;
import me.elroto.pearloptimizer.compat.EntityCullingCompat;
import me.elroto.pearloptimizer.entity.ClientPearl;
import me.elroto.pearloptimizer.optout.ServerOptOut;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEnderpearl;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class Pearls {
    /**
     * Ticks left before another client pearl may be thrown; counted down only while the mod is
     * enabled.
     */
    private static int cooldown;
    /**
     * The next negative id to try for a client pearl; server entities use positive ids.
     */
    private static int nextClientPearlId = -1;

    private Pearls() {}

    public static void tick() {
        if (!enabled()) return;
        if (cooldown > 0) cooldown--;
        // Runs every tick, not only at spawn, so each tracked pearl is forced visible for its
        // whole flight.
        for (ClientPearl pearl : PearlBuffer.all()) {
            EntityCullingCompat.forceVisible(pearl);
        }
    }

    public static boolean enabled() {
        return ClientState.ready() && !ServerOptOut.disabled();
    }

    public static void throwClientPearl(ClientLevel level, ClientPearl pearl) {
        LocalPlayer player = Minecraft.getInstance().player;
        // A missing prerequisite or an active cooldown drops the throw silently, so the pearl is
        // added to neither the world nor the buffer.
        if (!enabled() || cooldown > 0 || level == null || pearl == null || player == null) return;
        pearl.setId(nextClientPearlId(level));
        level.addEntity(pearl);
        // Launched at speed 1.5 with no pitch offset and no random divergence.
        applyVelocity(pearl, player, 0f, 1.5f, 0f);
        PearlBuffer.add(pearl);
        // Five ticks, about 250 ms, before the next client pearl can be thrown.
        cooldown = 5;
    }

    public static void handleServerPearl(ThrownEnderpearl pearl, CallbackInfo ci) {
        if (!enabled()) return;
        // Only the local player's own server pearls are cancelled; other players' pearls are
        // handled normally.
        if (pearl.getOwner() == Minecraft.getInstance().player) ci.cancel();
    }

    public static void destroy(ClientPearl pearl) {
        Minecraft client = Minecraft.getInstance();
        // The buffer removal also acts as the guard, so a pearl that was already removed or never
        // tracked is not removed from the level twice.
        if (client.level == null || !PearlBuffer.remove(pearl)) return;
        client.level.removeEntity(pearl.getId(), Entity.RemovalReason.DISCARDED);
    }

    public static void clear() {
        PearlBuffer.clear();
        cooldown = 0;
    }

    private static void applyVelocity(ThrownEnderpearl pearl, Entity shooter, float pitchOffset, float speed, float divergence) {
        float yaw = shooter.getYRot();
        float pitch = shooter.getXRot();
        // Degrees to radians: 0.017453292 is pi/180.
        float yawRadians = yaw * 0.017453292F;
        float pitchRadians = pitch * 0.017453292F;
        float pitchWithOffsetRadians = (pitch + pitchOffset) * 0.017453292F;
        // Direction from yaw and pitch: yaw 0 and pitch 0 give (0, 0, 1); yaw 90 gives x = -1, z =
        // 0; pitch 90 (looking down) gives y = -1 with no horizontal part.
        float xOffset = (float) Math.sin(yawRadians);
        float zOffset = (float) Math.cos(yawRadians);
        float horizontalScale = (float) Math.cos(pitchRadians);
        float xVelocity = -xOffset * horizontalScale;
        float yVelocity = -(float) Math.sin(pitchWithOffsetRadians);
        float zVelocity = zOffset * horizontalScale;
        // shoot normalizes the vector, scales it by speed and adds random spread scaled by
        // divergence.
        pearl.shoot(xVelocity, yVelocity, zVelocity, speed, divergence);
        // The shooter's momentum is added on top, except vertical momentum while the shooter is on
        // the ground.
        Vec3 shooterVelocity = shooter.getDeltaMovement();
        pearl.setDeltaMovement(
                pearl.getDeltaMovement().add(
                        shooterVelocity.x(),
                        shooter.onGround() ? 0.0 : shooterVelocity.y(),
                        shooterVelocity.z()
                )
        );
    }

    // Picks the next negative id not already used by an entity in the level.
    private static int nextClientPearlId(ClientLevel level) {
        int id = nextClientPearlId;
        while (level.getEntity(id) != null) id = decrementClientPearlId();
        decrementClientPearlId();
        return id;
    }

    private static int decrementClientPearlId() {
        // Wraps back to -1 after the lowest int, so the id never turns positive.
        nextClientPearlId = nextClientPearlId == Integer.MIN_VALUE ? -1 : nextClientPearlId - 1;
        return nextClientPearlId;
    }
}
