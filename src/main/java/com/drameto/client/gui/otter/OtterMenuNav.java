/*
 * Wraps a screen-building function in an OtterLib button. toScreen returns a NavRow that stores
 * the function. When the row is turned into a widget and pressed, it passes the screen that the
 * widget was built for to the function and shows the result.
 */
package com.drameto.client.gui.otter;

import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import one.oth3r.otterlib.chat.CTxT;
import one.oth3r.otterlib.client.screen.utl.SimpleButton;
import one.oth3r.otterlib.client.screen.widget.TextureButtonWidget;

/** Nav button that opens another screen — OtterLib {@link SimpleButton}, built from the screen passed as {@code openScreen}. */
public final class OtterMenuNav {

    private OtterMenuNav() {
    }

    public static SimpleButton toScreen(CTxT label, int width, int height, Function<Screen, Screen> next) {
        return new NavRow(label, width, height, next);
    }

    private static final class NavRow extends SimpleButton {
        private final Function<Screen, Screen> next;

        NavRow(CTxT label, int width, int height, Function<Screen, Screen> next) {
            // The label, width and height become SimpleButton's text, width and height, which
            // build reads back. The false and null are only handed to the parent constructor.
            super(label, false, width, height, null);
            this.next = next;
        }

        @Override
        public TextureButtonWidget build(Screen openScreen) {
            // The function runs at press time, not at build time, so each press produces a new
            // next screen.
            return new TextureButtonWidget.Builder(this.text.b())
                    .size(this.width, this.height)
                    .onPress(btn -> Minecraft.getInstance().setScreen(this.next.apply(openScreen)))
                    .build();
        }
    }
}
