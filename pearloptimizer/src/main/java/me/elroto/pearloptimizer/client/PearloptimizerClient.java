/*
 * A second client entry point; its initializer is empty and registers nothing.
 */
package me.elroto.pearloptimizer.client;

import net.fabricmc.api.ClientModInitializer;

public class PearloptimizerClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
    }
}
