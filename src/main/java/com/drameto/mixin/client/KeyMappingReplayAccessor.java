/*
 * Exposes reads and writes of the key mapping's private clickCount field through Mixin-generated
 * accessor methods.
 */
package com.drameto.mixin.client;

import net.minecraft.client.KeyMapping;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(KeyMapping.class)
public interface KeyMappingReplayAccessor {

    @Accessor("clickCount")
    int drameto$getClickCount();

    @Accessor("clickCount")
    void drameto$setClickCount(int value);
}
