// Stand-in for Minecraft's MutableComponent (net.minecraft.network.chat.MutableComponent): the one
// kind of component here; a translatable one is looked up in the language table when read.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;
    private final boolean translatable;

    MutableComponent(String text, Object[] args, boolean translatable) {
        this.text = text;
        this.args = args;
        this.translatable = translatable;
    }

    @Override
    public String getString() {
        return this.translatable ? Language.getInstance().format(this.text, this.args) : this.text;
    }
}
