/*
 * Defines every class whose name starts with a listed prefix itself, from class-path bytes passed
 * through the Mixin transformer, and hands all other names to the parent. Classes defined here
 * resolve their own references through this loader, so the listed set stays together and
 * transformed.
 */
package host;

import java.io.IOException;
import java.io.InputStream;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Defines the game, the stand-ins, the mod and the game side of the example itself from the class
 * path, each through the Mixin transformer; everything else (Mixin, ASM, Gson, SLF4J, the JDK)
 * comes from the parent.
 */
final class GameClassLoader extends ClassLoader {
    private static final String[] GAME_PACKAGES = {
        "net.minecraft.", "com.mojang.", "net.fabricmc.", "one.oth3r.", "me.shedaniel.", "com.terraformersmc.",
        "com.drameto.", "host.game."
    };

    private final IMixinTransformer transformer;

    GameClassLoader(ClassLoader parent, IMixinTransformer transformer) {
        super(parent);
        this.transformer = transformer;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // Listed names skip the parent entirely; delegating first would let the parent define the
        // untransformed class-path copy.
        if (!isGameClass(name)) {
            return super.loadClass(name, resolve);
        }
        // Checking and defining under the per-name lock keeps two threads from both defining one
        // class, which defineClass rejects.
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes = this.transformer.transformClassBytes(name, name, readClass(name));
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }

    private static boolean isGameClass(String name) {
        for (String prefix : GAME_PACKAGES) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads untransformed bytes through the loader that defined this class, not this one; a
     * missing resource or a read error becomes ClassNotFoundException.
     */
    static byte[] readClass(String name) throws ClassNotFoundException {
        try (InputStream in = GameClassLoader.class.getClassLoader().getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) {
                throw new ClassNotFoundException(name);
            }
            return in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }
}
