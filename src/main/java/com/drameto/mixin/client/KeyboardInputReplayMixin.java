package com.drameto.mixin.client;

import com.drameto.record.ReplayManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.KeyboardInput;
import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyboardInput.class)
public class KeyboardInputReplayMixin {

    /**
     * Notifies {@link ReplayManager} at the start of {@link KeyboardInput#tick()}, but only when this
     * instance is the local player's current input.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void drameto$replaySyncWithInputGather(CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        // With no player or level loaded there is nothing to sync.
        if (mc.player == null || mc.level == null) return;
        if (!(mc.player instanceof LocalPlayer lp)) return;
        // Other KeyboardInput instances may tick too; only the one the local player currently uses
        // should notify the manager.
        if (lp.input != (Object) this) return;
        ReplayManager.INSTANCE.onKeyboardInputTickHead(mc);
    }
}
