/*
 * Stand-in for Minecraft's CommonListenerCookie, the state handed to a new packet listener.
 */
package net.minecraft.client.multiplayer;

public class CommonListenerCookie {
}
