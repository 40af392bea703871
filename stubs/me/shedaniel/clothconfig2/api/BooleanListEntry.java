// Stand-in for Cloth Config's on/off entry: the value being edited, which only reaches its save
// consumer when the screen saves.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;

import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class BooleanListEntry {
    final Component label;
    final Component[] tooltip;
    private final boolean defaultValue;
    private final Consumer<Boolean> saveConsumer;
    boolean value;

    BooleanListEntry(Component label, boolean value, boolean defaultValue, Component[] tooltip, Consumer<Boolean> saveConsumer) {
        this.label = label;
        this.value = value;
        this.defaultValue = defaultValue;
        this.tooltip = tooltip;
        this.saveConsumer = saveConsumer;
    }

    Component toggleText() {
        return Component.literal(this.label.getString() + ": " + (this.value ? CommonComponents.GUI_YES : CommonComponents.GUI_NO).getString());
    }

    void reset() {
        this.value = this.defaultValue;
    }

    void save() {
        this.saveConsumer.accept(this.value);
    }
}
