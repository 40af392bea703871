/*
 * Gives Mod Menu, through its ModMenuApi, a config-screen factory that is a method reference to
 * DrameToClothConfig.createScreen.
 */
package com.drameto.client.integration;

import com.drameto.client.config.DrameToClothConfig;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class DrameToModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return DrameToClothConfig::createScreen;
    }
}
