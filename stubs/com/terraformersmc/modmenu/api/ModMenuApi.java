// Stand-in for Mod Menu's API (com.terraformersmc.modmenu.api.ModMenuApi): the "modmenu" entrypoint
// that hands Mod Menu a mod's config screen.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
