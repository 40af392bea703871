// Stand-in for Minecraft's text component (net.minecraft.network.chat.Component): text that is
// either literal or a translation key with arguments, read in English.
package net.minecraft.network.chat;

public interface Component {

    String getString();

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args, true);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, new Object[0], false);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
