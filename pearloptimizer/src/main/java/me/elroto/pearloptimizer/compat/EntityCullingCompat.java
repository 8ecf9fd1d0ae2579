/*
 * Clears culling flags on an entity through reflection when the entityculling mod is loaded, so
 * nothing here links against that mod at compile time.
 */
package me.elroto.pearloptimizer.compat;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.world.entity.Entity;

public final class EntityCullingCompat {
    /**
     * Checked once at class load; when false, forceVisible returns before any reflection happens.
     */
    private static final boolean LOADED = FabricLoader.getInstance().isModLoaded("entityculling");
    private EntityCullingCompat() {
    }

    public static void forceVisible(Entity entity) {
        if (!LOADED || entity == null) return;
        invoke(entity, "setCulled", false);
        invoke(entity, "setOutOfCamera", false);
    }

    private static void invoke(Entity entity, String methodName, boolean value) {
        try {
            // getMethod finds only public methods; a missing method or a failed call throws
            // ReflectiveOperationException, which is swallowed and leaves the entity unchanged.
            entity.getClass().getMethod(methodName, boolean.class).invoke(entity, value);
        } catch (ReflectiveOperationException ignored) {
        }
    }
}
