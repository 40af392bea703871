/*
 * Adds a replay-menu button to the pause screen after vanilla init has built its widgets. Clicking
 * the button opens a ReplayMenuScreen created with this pause screen passed in.
 */
package com.drameto.mixin.client;

import com.drameto.client.gui.ReplayMenuScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PauseScreen.class)
public class PauseScreenMixin {

    @Inject(method = "init", at = @At("TAIL"))
    private void drameto$addReplayMenuButton(CallbackInfo ci) {
        PauseScreen self = (PauseScreen) (Object) this;
        ScreenInvoker invoker = (ScreenInvoker) self;
        Minecraft mc = Minecraft.getInstance();
        // Centers the 204-wide button horizontally: on a 480-wide screen, x is 240 - 102 = 138, so
        // the button spans 138 to 342.
        int x = self.width / 2 - 102;
        // Sets the button 144 pixels below a quarter of the height: at height 270, y is 67 + 144 =
        // 211.
        int y = self.height / 4 + 144;
        invoker.drameto$addRenderableWidget(
                Button.builder(
                        Component.translatable("drameto.pause.replay_menu"),
                        (b) -> mc.setScreen(ReplayMenuScreen.create(self))
                ).bounds(x, y, 204, 20).build()
        );
    }
}
