// Stand-in for Minecraft's client (net.minecraft.client.Minecraft): the client state that the mod
// reads, in one singleplayer world. The host example creates it and runs its ticks.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;

public class Minecraft {
    /** The window size, in GUI pixels, that screens are laid out in. */
    private static final int GUI_WIDTH = 427;
    private static final int GUI_HEIGHT = 240;

    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui;
    public final MouseHandler mouseHandler = new MouseHandler(this);
    public AbstractClientPlayer player;
    public ClientLevel level;
    public Screen screen;

    public Minecraft(Gui gui) {
        this.gui = gui;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /**
     * A screen may open another one from its init; the field is set before init runs, so the
     * screen opened last stays.
     */
    public void setScreen(Screen screen) {
        // The replaced screen gets no removed() call here, unlike Minecraft.
        this.screen = screen;
        if (screen != null) {
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    /** In singleplayer the game stands still while a screen that pauses is open. */
    public boolean isPaused() {
        return this.screen != null && this.screen.isPauseScreen();
    }
}
