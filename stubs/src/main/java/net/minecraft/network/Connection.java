/*
 * Stand-in for Minecraft's network Connection to a server.
 */
package net.minecraft.network;

public class Connection {
}
