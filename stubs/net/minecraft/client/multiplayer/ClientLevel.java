// Stand-in for Minecraft's client world (net.minecraft.client.multiplayer.ClientLevel): the mod only
// checks that one is loaded, so it holds nothing.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
