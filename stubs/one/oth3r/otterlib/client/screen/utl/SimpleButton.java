// Stand-in for OtterLib's SimpleButton (one.oth3r.otterlib.client.screen.utl.SimpleButton): the
// description of a button that a config screen builds into a widget on itself.
package one.oth3r.otterlib.client.screen.utl;

import java.util.function.Consumer;

import net.minecraft.client.gui.screens.Screen;

import one.oth3r.otterlib.chat.CTxT;
import one.oth3r.otterlib.client.screen.widget.TextureButtonWidget;

public class SimpleButton {
    protected final CTxT text;
    protected final int width;
    protected final int height;
    /** What a press does to the screen the button sits on; null does nothing. */
    private final Consumer<Screen> onPress;

    /**
     * The project passes false as the flag in every call and never reads it back, so this
     * stand-in gives it no meaning.
     */
    public SimpleButton(CTxT text, boolean flag, int width, int height, Consumer<Screen> onPress) {
        this.text = text;
        this.width = width;
        this.height = height;
        this.onPress = onPress;
    }

    public TextureButtonWidget build(Screen screen) {
        return new TextureButtonWidget.Builder(this.text.b())
                .size(this.width, this.height)
                .onPress(button -> {
                    if (this.onPress != null) {
                        this.onPress.accept(screen);
                    }
                })
                .build();
    }

    public static class Builder {
        private final CTxT text;
        private int width = 150;
        private int height = 20;
        private Consumer<Screen> onPress;

        public Builder(CTxT text) {
            this.text = text;
        }

        public Builder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public SimpleButton build() {
            return new SimpleButton(this.text, false, this.width, this.height, this.onPress);
        }
    }

    public static final class Templates {
        private Templates() {}

        public static Builder done(CTxT text) {
            Builder builder = new Builder(text);
            builder.onPress = Screen::onClose;
            return builder;
        }
    }
}
