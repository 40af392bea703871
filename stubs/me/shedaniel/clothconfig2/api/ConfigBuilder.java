// Stand-in for Cloth Config's ConfigBuilder (me.shedaniel.clothconfig2.api.ConfigBuilder): collects
// categories of entries and builds the config screen over a parent screen.
package me.shedaniel.clothconfig2.api;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfigBuilder {
    private Screen parent;
    private Component title = Component.empty();
    private Runnable savingRunnable = () -> {};
    private final Map<String, ConfigCategory> categories = new LinkedHashMap<>();

    private ConfigBuilder() {}

    public static ConfigBuilder create() {
        return new ConfigBuilder();
    }

    public ConfigBuilder setParentScreen(Screen parent) {
        this.parent = parent;
        return this;
    }

    public ConfigBuilder setTitle(Component title) {
        this.title = title;
        return this;
    }

    /** The world shows through instead of a backdrop; recorded text has no backdrop either way. */
    public ConfigBuilder transparentBackground() {
        return this;
    }

    public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
        this.savingRunnable = savingRunnable;
        return this;
    }

    public ConfigCategory getOrCreateCategory(Component name) {
        return this.categories.computeIfAbsent(name.getString(), key -> new ConfigCategory(name));
    }

    public Screen build() {
        return new ClothConfigScreen(this.parent, this.title, List.copyOf(this.categories.values()), this.savingRunnable);
    }
}
