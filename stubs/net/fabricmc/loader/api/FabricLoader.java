// Stand-in for Fabric Loader (net.fabricmc.loader.api.FabricLoader): the game folder, which the host
// sets, and the config folder inside it.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private Path gameDir = Path.of("");

    private FabricLoader() {}

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public void setGameDir(Path gameDir) {
        this.gameDir = gameDir;
    }

    public Path getGameDir() {
        return this.gameDir;
    }

    public Path getConfigDir() {
        return this.gameDir.resolve("config");
    }
}
