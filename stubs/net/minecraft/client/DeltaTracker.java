// Stand-in for Minecraft's DeltaTracker (net.minecraft.client.DeltaTracker): the frame timing handed
// to HUD elements; nothing the mod draws reads it.
package net.minecraft.client;

public interface DeltaTracker {
}
