// Stand-in for OtterLib's TextureButtonWidget (one.oth3r.otterlib.client.screen.widget.TextureButtonWidget):
// a button of a given size; the texture it would be drawn with has no part here.
package one.oth3r.otterlib.client.screen.widget;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class TextureButtonWidget extends Button {

    private TextureButtonWidget(Component message, int width, int height, OnPress onPress) {
        super(0, 0, width, height, message, onPress);
    }

    public static class Builder {
        private final Component message;
        private int width = 150;
        private int height = 20;
        private OnPress onPress = button -> {};

        public Builder(Component message) {
            this.message = message;
        }

        public Builder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder onPress(OnPress onPress) {
            this.onPress = onPress;
            return this;
        }

        public TextureButtonWidget build() {
            return new TextureButtonWidget(this.message, this.width, this.height, this.onPress);
        }
    }
}
