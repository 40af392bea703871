package com.drameto.mixin.client;

import com.drameto.record.ReplayManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MouseHandler.class)
public class MouseHandlerReplayMixin {

    /**
     * While replay is playing and not suspended, drop accumulated mouse movement and skip vanilla look handling.
     * <p>
     * Mouse input passes through while a {@link net.minecraft.client.gui.screens.Screen} is open.
     */
    @Inject(method = "handleAccumulatedMovement", at = @At("HEAD"), cancellable = true)
    private void drameto$blockVanillaLookWhilePlaying(CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        // Checked first, so menus keep normal mouse handling even during playback.
        if (mc.screen != null) {
            return;
        }
        if (!ReplayManager.INSTANCE.isPlaying() || ReplayManager.INSTANCE.isPlaybackSuspended()) {
            return;
        }
        MouseHandlerAccessor m = (MouseHandlerAccessor) this;
        // Vanilla clears these only when it handles them; because that is cancelled, they would
        // pile up and apply at once later.
        m.drameto$setAccumulatedDX(0);
        m.drameto$setAccumulatedDY(0);
        // Reset the filters too, or their stored motion would turn the camera after playback ends.
        m.drameto$smoothTurnX().reset();
        m.drameto$smoothTurnY().reset();
        ci.cancel();
    }
}
