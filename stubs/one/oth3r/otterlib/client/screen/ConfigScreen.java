// Stand-in for OtterLib's ConfigScreen (one.oth3r.otterlib.client.screen.ConfigScreen): a titled
// screen of button rows and a footer, which returns to its parent when closed.
package one.oth3r.otterlib.client.screen;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;

import one.oth3r.otterlib.chat.CTxT;
import one.oth3r.otterlib.client.screen.utl.SimpleButton;

public class ConfigScreen extends Screen {
    private final Screen parent;
    private final List<SimpleButton> rows;
    private final List<SimpleButton> footer;

    public ConfigScreen(Screen parent, CTxT title, List<SimpleButton> rows, List<SimpleButton> footer) {
        super(title.b());
        this.parent = parent;
        this.rows = rows;
        this.footer = footer;
    }

    @Override
    protected void init() {
        for (SimpleButton row : this.rows) {
            this.addRenderableWidget(row.build(this));
        }
        for (SimpleButton button : this.footer) {
            this.addRenderableWidget(button.build(this));
        }
    }

    @Override
    public void onClose() {
        this.minecraft.setScreen(this.parent);
    }
}
