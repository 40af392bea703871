// Stand-in for Minecraft's GuiEventListener (net.minecraft.client.gui.components.events.GuiEventListener):
// a part of a screen that takes input and focus.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    void setFocused(boolean focused);

    boolean isFocused();
}
