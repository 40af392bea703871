/*
 * Builds the Cloth Config settings screen with one general category holding a single toggle for
 * the queue hint. The toggle edits the shared preferences object directly through its save
 * consumer. The builder's saving runnable then writes that object to disk.
 */
package com.drameto.client.config;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Cloth Config screen for the client preferences. */
public final class DrameToClothConfig {
    private DrameToClothConfig() {}

    public static Screen createScreen(Screen parent) {
        DrameToConfig cfg = DrameToConfig.get();
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(Component.translatable("drameto.config.title"))
                .transparentBackground()
                .setSavingRunnable(DrameToConfig::save);

        ConfigCategory general = builder.getOrCreateCategory(Component.translatable("drameto.config.category.general"));
        ConfigEntryBuilder eb = ConfigEntryBuilder.create();

        // The default of true matches the field initializer in DrameToConfig; keep the two in
        // step.
        general.addEntry(eb.startBooleanToggle(Component.translatable("drameto.config.queue_hud"), cfg.showQueueHudHint)
                .setDefaultValue(true)
                .setTooltip(Component.translatable("drameto.config.queue_hud.tooltip"))
                .setSaveConsumer(v -> cfg.showQueueHudHint = v)
                .build());

        return builder.build();
    }
}
