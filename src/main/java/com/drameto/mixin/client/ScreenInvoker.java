package com.drameto.mixin.client;

import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes {@link Screen}'s {@code addRenderableWidget} so other mixins can add widgets to a screen.
 */
@Mixin(Screen.class)
public interface ScreenInvoker {

    /**
     * addRenderableWidget is protected in Screen. The invoker lets mixins call it on any screen.
     * The generic bound must match the target's signature.
     */
    @Invoker("addRenderableWidget")
    <T extends GuiEventListener & Renderable & NarratableEntry> T drameto$addRenderableWidget(T widget);
}
