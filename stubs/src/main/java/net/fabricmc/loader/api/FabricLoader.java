/*
 * Stand-in for Fabric Loader's public face: answers from the mod ids that the loader agent found.
 */
package net.fabricmc.loader.api;

import net.fabricmc.loader.impl.LoaderAgent;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public boolean isModLoaded(String id) {
        return LoaderAgent.MODS.containsKey(id);
    }
}
