package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * The host example: does Fabric Loader's part (the mod's mixins, then its entrypoints) and the
 * game's part, played from commands read one a line. {@code --gameDir DIR} sets the game folder.
 */
public final class Main {
    private static IMixinTransformer transformer;

    private Main() {}

    public static void main(String[] args) throws Exception {
        run(args, new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
    }

    /**
     * Each run defines the game and the mod in a loader of its own, so it starts from fresh static
     * state; the mixins are applied once per JVM and serve every run.
     */
    public static void run(String[] args, BufferedReader in, PrintStream out) throws Exception {
        Path gameDir = Path.of("run");
        // A --gameDir at the end with no value is ignored, and the last one given wins.
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) {
                gameDir = Path.of(args[i + 1]);
            }
        }
        // Every run gets a new loader, so game classes and their static state are not shared
        // between runs.
        GameClassLoader loader = new GameClassLoader(Main.class.getClassLoader(), mixinTransformer());
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        // HostMixinService.findClass resolves through the context loader, so it must be this run's
        // loader. The finally block restores the old one even when the game throws.
        thread.setContextClassLoader(loader);
        try {
            loader.loadClass("host.game.Game")
                    .getMethod("run", Path.class, BufferedReader.class, PrintStream.class)
                    .invoke(null, gameDir, in, out);
        } catch (InvocationTargetException e) {
            // Callers see the game's own exception. A cause that is not an Exception stays
            // wrapped.
            throw e.getCause() instanceof Exception cause ? cause : e;
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    /**
     * Synchronized and cached, so the bootstrap and the config registration happen once per JVM.
     */
    private static synchronized IMixinTransformer mixinTransformer() throws Exception {
        if (transformer == null) {
            MixinBootstrap.init();
            // Without a side, Mixin skips the configs' "client" mixins.
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            try (Reader r = new InputStreamReader(Main.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
                // Each string in the manifest's "mixins" array names one config.
                for (JsonElement config : JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("mixins")) {
                    Mixins.addConfiguration(config.getAsString());
                }
            }
            // Mixin leaves the phase changes to its launcher, so they are reached through reflection.
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            // The phases are entered in this order: INIT first, then DEFAULT.
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            // Mixin offered this factory during MixinBootstrap.init, and HostMixinService kept it.
            transformer = HostMixinService.transformerFactory().createTransformer();
        }
        return transformer;
    }
}
