/*
 * Generates accessors that let other code zero the mouse handler's accumulated movement and reach
 * its two turn-smoothing filters, as the replay mixin does to block look input.
 */
package com.drameto.mixin.client;

import net.minecraft.client.MouseHandler;
import net.minecraft.util.SmoothDouble;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(MouseHandler.class)
public interface MouseHandlerAccessor {

    @Accessor("accumulatedDX")
    void drameto$setAccumulatedDX(double value);

    @Accessor("accumulatedDY")
    void drameto$setAccumulatedDY(double value);

    @Accessor("smoothTurnX")
    SmoothDouble drameto$smoothTurnX();

    @Accessor("smoothTurnY")
    SmoothDouble drameto$smoothTurnY();
}
