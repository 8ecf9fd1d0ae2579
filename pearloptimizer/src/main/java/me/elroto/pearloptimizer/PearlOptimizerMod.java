/*
 * Client entry point that holds the mod's identifier string; its client initializer does no setup
 * work.
 */
package me.elroto.pearloptimizer;

import net.fabricmc.api.ClientModInitializer;

public class PearlOptimizerMod implements ClientModInitializer {
    public static final String MOD_ID = "pearloptimizer";

    @Override
    public void onInitializeClient() {
    }
}
