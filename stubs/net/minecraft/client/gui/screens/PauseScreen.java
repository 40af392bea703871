// Stand-in for Minecraft's pause menu (net.minecraft.client.gui.screens.PauseScreen): Escape in game
// opens it; its one button goes back to the game.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {

    public PauseScreen() {
        super(Component.translatable("menu.game"));
    }

    @Override
    protected void init() {
        this.addRenderableWidget(Button.builder(Component.translatable("menu.returnToGame"), button -> this.minecraft.setScreen(null))
                .bounds(this.width / 2 - 102, this.height / 4 + 24, 204, 20)
                .build());
    }
}
