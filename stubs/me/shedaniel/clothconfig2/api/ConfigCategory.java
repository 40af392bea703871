// Stand-in for Cloth Config's ConfigCategory (me.shedaniel.clothconfig2.api.ConfigCategory): a named
// group of entries on the config screen.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class ConfigCategory {
    final Component name;
    final List<BooleanListEntry> entries = new ArrayList<>();

    ConfigCategory(Component name) {
        this.name = name;
    }

    public ConfigCategory addEntry(BooleanListEntry entry) {
        this.entries.add(entry);
        return this;
    }
}
