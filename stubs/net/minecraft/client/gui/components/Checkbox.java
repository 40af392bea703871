// Stand-in for Minecraft's checkbox (net.minecraft.client.gui.components.Checkbox): a click flips it
// and reports the new state.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class Checkbox extends AbstractWidget {
    private boolean selected;
    private final OnValueChange onValueChange;

    private Checkbox(int x, int y, Component message, boolean selected, OnValueChange onValueChange) {
        super(x, y, 150, 20, message);
        this.selected = selected;
        this.onValueChange = onValueChange;
    }

    /**
     * The font is ignored here, so every checkbox is 150 by 20. Minecraft's builder uses the font
     * to size the checkbox to its label.
     */
    public static Builder builder(Component message, Font font) {
        return new Builder(message);
    }

    public boolean selected() {
        return this.selected;
    }

    @Override
    public void onClick() {
        this.selected = !this.selected;
        this.onValueChange.onValueChange(this, this.selected);
    }

    @Override
    public String describe() {
        return (this.selected ? "[x] " : "[ ] ") + getMessage().getString();
    }

    @FunctionalInterface
    public interface OnValueChange {
        void onValueChange(Checkbox checkbox, boolean selected);
    }

    public static class Builder {
        private final Component message;
        private int x;
        private int y;
        private boolean selected;
        private OnValueChange onValueChange = (checkbox, value) -> {};

        Builder(Component message) {
            this.message = message;
        }

        public Builder pos(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder selected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public Builder onValueChange(OnValueChange onValueChange) {
            this.onValueChange = onValueChange;
            return this;
        }

        public Checkbox build() {
            return new Checkbox(this.x, this.y, this.message, this.selected, this.onValueChange);
        }
    }
}
