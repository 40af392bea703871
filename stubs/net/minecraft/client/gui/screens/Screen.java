// Stand-in for Minecraft's screen (net.minecraft.client.gui.screens.Screen): a titled set of widgets
// laid out by init each time the screen opens; Escape closes it.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    public int width;
    public int height;
    protected Minecraft minecraft;
    protected Font font;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return this.title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        this.children.clear();
        this.renderables.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T addRenderableWidget(T widget) {
        this.children.add(widget);
        this.renderables.add(widget);
        return widget;
    }

    public List<GuiEventListener> children() {
        return this.children;
    }

    public boolean keyPressed(KeyEvent event) {
        // Unlike Minecraft's Screen, Escape closes with no shouldCloseOnEsc check, and no other
        // key is handled, so Tab does not move focus here.
        if (event.isEscape()) {
            onClose();
            return true;
        }
        return false;
    }

    public void onClose() {
        this.minecraft.setScreen(null);
    }

    public boolean isPauseScreen() {
        return true;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : this.renderables) {
            renderable.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }
    }
}
