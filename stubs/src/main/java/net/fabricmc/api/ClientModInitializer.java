/*
 * Stand-in for Fabric's ClientModInitializer: a client entrypoint of a mod.
 */
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
