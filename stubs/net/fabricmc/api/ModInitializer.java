// Stand-in for Fabric Loader's ModInitializer (net.fabricmc.api.ModInitializer): the "main"
// entrypoint of fabric.mod.json.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
