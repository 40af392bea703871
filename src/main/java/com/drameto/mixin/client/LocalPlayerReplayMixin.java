/*
 * Hooks the end of every local player tick and hands that player to ReplayManager's after-tick
 * step.
 */
package com.drameto.mixin.client;

import com.drameto.record.ReplayManager;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LocalPlayer.class)
public class LocalPlayerReplayMixin {

    /**
     * At TAIL, this runs after vanilla tick logic finishes, but not when tick returns early.
     */
    @Inject(at = @At("TAIL"), method = "tick")
    private void drameto$restoreReplayLookInterpolation(CallbackInfo ci) {
        ReplayManager.INSTANCE.afterLocalPlayerTick((LocalPlayer) (Object) this);
    }
}
