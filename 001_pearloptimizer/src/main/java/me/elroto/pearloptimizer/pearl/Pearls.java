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
    private static int cooldown;
    private static int nextClientPearlId = -1;

    private Pearls() {
    }

    public static void tick() {
        if (!enabled()) return;
        if (cooldown > 0) cooldown--;
        for (ClientPearl pearl : PearlBuffer.all()) EntityCullingCompat.forceVisible(pearl);
    }

    public static boolean enabled() {
        return ClientState.ready() && !ServerOptOut.disabled();
    }

    public static void throwClientPearl(ClientLevel level, ClientPearl pearl) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (!enabled() || cooldown > 0 || level == null || pearl == null || player == null) return;
        pearl.setId(nextClientPearlId(level));
        level.addEntity(pearl);
        applyVelocity(pearl, player, 0, 1.5F, 0);
        PearlBuffer.add(pearl);
        cooldown = 5;
     }

    public static void handleServerPearl(ThrownEnderpearl pearl, CallbackInfo ci) {
        if (!enabled()) return;
        if (pearl.getOwner() == Minecraft.getInstance().player) {
            ci.cancel();
        }
    }

    public static void destroy(ClientPearl pearl) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level != null && PearlBuffer.remove(pearl)) mc.level.removeEntity(pearl.getId(), Entity.RemovalReason.DISCARDED);
    }

    public static void clear() {
        PearlBuffer.clear();
        cooldown = 0;
    }

    private static void applyVelocity(ThrownEnderpearl pearl, Entity shooter, float rotation, float speed, float divergence) {
        float shooterYaw = shooter.getYRot();
        float shooterPitch = shooter.getXRot();
        float yawRadians = shooterYaw * (float) (Math.PI / 180D);
        float pitchRadians = shooterPitch * (float) (Math.PI / 180D);
        float pitchWithRotate = (shooterPitch + rotation) * (float) (Math.PI / 180D);
        float yawSin = (float) Math.sin(yawRadians);
        float yawCos = (float) Math.cos(yawRadians);
        float pitchSin = (float) Math.sin(pitchWithRotate);
        float pitchCos = (float) Math.cos(pitchRadians);
        float deltaX = -yawSin * pitchCos;
        float deltaY = -pitchSin;
        float deltaZ = yawCos * pitchCos;
        pearl.shoot(deltaX, deltaY, deltaZ, speed, divergence);
        Vec3 movement = shooter.getDeltaMovement();
        pearl.setDeltaMovement(pearl.getDeltaMovement().add(movement.x(), shooter.onGround() ? 0 : movement.y(), movement.z()));
    }

    // Picks the next negative id not already used by an entity in the level.
    private static int nextClientPearlId(ClientLevel level) {
        int id = nextClientPearlId;
        while (level.getEntity(id) != null) id = decrementClientPearlId();
        decrementClientPearlId();
        return id;
    }

    private static int decrementClientPearlId() {
        nextClientPearlId = nextClientPearlId == Integer.MIN_VALUE ? -1 : nextClientPearlId - 1;
        return nextClientPearlId;
    }
}
