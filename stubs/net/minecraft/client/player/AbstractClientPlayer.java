// Stand-in for Minecraft's AbstractClientPlayer (net.minecraft.client.player.AbstractClientPlayer):
// any player the client shows. Minecraft.player is declared as this type so that the mod's
// "instanceof LocalPlayer" checks compile on Java 17.
package net.minecraft.client.player;

public abstract class AbstractClientPlayer {
}
