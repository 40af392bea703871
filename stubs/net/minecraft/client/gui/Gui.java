// Stand-in for Minecraft's in-game HUD (net.minecraft.client.gui.Gui): the action-bar message is
// handed to whatever shows it, the host example's console.
package net.minecraft.client.gui;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public class Gui {
    private final Consumer<Component> actionBar;

    public Gui(Consumer<Component> actionBar) {
        this.actionBar = actionBar;
    }

    public void setOverlayMessage(Component message, boolean animateColor) {
        // animateColor is ignored here; Minecraft cycles the message's colour when it is true.
        this.actionBar.accept(message);
    }
}
