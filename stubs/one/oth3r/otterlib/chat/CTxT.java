// Stand-in for OtterLib's chat text (one.oth3r.otterlib.chat.CTxT): a text that builds into a
// Minecraft component.
package one.oth3r.otterlib.chat;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class CTxT {
    private final Component text;

    public CTxT(Component text) {
        this.text = text;
    }

    public CTxT(String text) {
        this.text = Component.literal(text);
    }

    public MutableComponent b() {
        return this.text instanceof MutableComponent m ? m : Component.literal(this.text.getString());
    }
}
