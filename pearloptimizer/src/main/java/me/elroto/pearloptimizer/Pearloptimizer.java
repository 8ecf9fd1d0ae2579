/*
 * Common entry point whose initializer performs no setup at all.
 */
package me.elroto.pearloptimizer;

import net.fabricmc.api.ModInitializer;

public class Pearloptimizer implements ModInitializer {
    @Override
    public void onInitialize() {
    }
}
