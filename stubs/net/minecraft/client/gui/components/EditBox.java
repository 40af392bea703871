// Stand-in for Minecraft's text box (net.minecraft.client.gui.components.EditBox): one line of text
// no longer than its maximum; a click focuses it.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setValue(this.value);
    }

    public void setValue(String value) {
        // Unlike Minecraft's EditBox, no text filter is checked and no responder is told of the
        // change; the text is only cut to the maximum.
        this.value = value.length() > this.maxLength ? value.substring(0, this.maxLength) : value;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public void onClick() {
        setFocused(true);
    }

    @Override
    public String describe() {
        return getMessage().getString() + ": [" + this.value + (isFocused() ? "_]" : "]");
    }
}
