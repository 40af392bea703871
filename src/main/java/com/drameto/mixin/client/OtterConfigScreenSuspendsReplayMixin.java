package com.drameto.mixin.client;

import com.drameto.client.gui.SuspendsReplayWhileOpen;

import one.oth3r.otterlib.client.screen.ConfigScreen;

import org.spongepowered.asm.mixin.Mixin;

/**
* Marks OtterLib's config screen as one that suspends replay while it is open.
*/
@Mixin(ConfigScreen.class)
public class OtterConfigScreenSuspendsReplayMixin implements SuspendsReplayWhileOpen {}
