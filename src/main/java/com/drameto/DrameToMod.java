package com.drameto;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DrameToMod implements ModInitializer {
    /**
     * Also used as the namespace for the HUD element id and the keybind category.
     */
    public static final String MOD_ID = "drameto";
    /**
     * Shared logger for the whole mod, including config load and save warnings.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // Common entry: client features live in {@link DrameToClient}.
    }
}
