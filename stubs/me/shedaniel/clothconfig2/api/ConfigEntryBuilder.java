// Stand-in for Cloth Config's ConfigEntryBuilder (me.shedaniel.clothconfig2.api.ConfigEntryBuilder):
// starts the builders of config entries; the project uses the on/off toggle only.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public class ConfigEntryBuilder {
    private ConfigEntryBuilder() {}

    public static ConfigEntryBuilder create() {
        return new ConfigEntryBuilder();
    }

    public BooleanToggleBuilder startBooleanToggle(Component label, boolean value) {
        return new BooleanToggleBuilder(label, value);
    }

    public static class BooleanToggleBuilder {
        private final Component label;
        private final boolean value;
        private boolean defaultValue;
        private Component[] tooltip = new Component[0];
        private Consumer<Boolean> saveConsumer = v -> {};

        BooleanToggleBuilder(Component label, boolean value) {
            this.label = label;
            this.value = value;
        }

        public BooleanToggleBuilder setDefaultValue(boolean defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        public BooleanToggleBuilder setTooltip(Component... tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public BooleanToggleBuilder setSaveConsumer(Consumer<Boolean> saveConsumer) {
            this.saveConsumer = saveConsumer;
            return this;
        }

        public BooleanListEntry build() {
            return new BooleanListEntry(this.label, this.value, this.defaultValue, this.tooltip, this.saveConsumer);
        }
    }
}
