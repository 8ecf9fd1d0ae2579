/*
 * Decides whether the player's look is locked: true while the mod is enabled and fewer than 200
 * ticks have passed since a client pearl was last removed. Opening any screen clears the removal
 * time, which ends the lock.
 */
package me.elroto.pearloptimizer.pearl;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class LookLock {
    /**
     * At 50 ms per tick this is ten seconds.
     */
    private static final long MAX_TICKS_AFTER_PEARL_REMOVAL = 200;
    private LookLock() {}

    public static void tick() {
        if (Minecraft.getInstance().screen != null) PearlBuffer.resetLastRemoval();
    }

    public static boolean active() {
        long ticksSinceRemoval = PearlBuffer.ticksSinceLastRemoval();
        // -1 means no removal has been recorded since the last clear or reset.
        return Pearls.enabled()
                && ticksSinceRemoval != -1
                && ticksSinceRemoval < MAX_TICKS_AFTER_PEARL_REMOVAL;
    }

    public static void cancelServerLook(CallbackInfo ci) {
        if (active()) ci.cancel();
    }
}
