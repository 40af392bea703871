// Stand-in for Minecraft's AbstractWidget (net.minecraft.client.gui.components.AbstractWidget): a
// labelled part of a screen that a click acts on. It draws itself as one recorded line.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    private Component message;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() {
        return this.message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    @Override
    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean isFocused() {
        return this.focused;
    }

    public abstract void onClick();

    /** How the widget reads on screen: its label in brackets, with any state it shows. */
    public String describe() {
        return "[" + this.message.getString() + "]";
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Width, height and focus take no part in drawing here; Minecraft draws the widget's box
        // at that size.
        graphics.text(Minecraft.getInstance().font, Component.literal(describe()), this.x, this.y, -1);
    }
}
