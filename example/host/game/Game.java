/*
 * Plays one client session from text commands. The constructor builds the client with a HUD whose
 * toasts print, runs the mod's entrypoints, and then adds a level and a player whose server
 * traffic prints. run feeds each input line to command, which ticks the game, drives keys, mouse
 * and screen widgets, or prints the current frame and player state. tick follows the game's order,
 * and both tick and show draw a frame, which is where mouse movement is applied. Attack and use
 * clicks are counted here as the tick consumes them.
 */
package host.game;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.KeyboardInput;
import net.minecraft.client.player.LocalPlayer;

import org.lwjgl.glfw.GLFW;

/**
 * The game's part of the host example, defined inside the game's loader: one player in a
 * singleplayer world, ticked and shown from typed commands.
 */
public final class Game {
    /**
     * It overrides nothing; the same instance is passed to every HUD pass.
     */
    private static final DeltaTracker FRAME_TIME = new DeltaTracker() {};

    /**
     * Bindings are matched on type and code together, so keyboard keys and mouse buttons are told
     * apart.
     */
    private record Key(InputConstants.Type type, int code) {}

    /**
     * Names are upper case because key() upper-cases what is typed, so w and W are the same key;
     * this map gives no fixed order for the names listed in an error.
     */
    private static final Map<String, Key> KEYS = Map.ofEntries(
            Map.entry("W", new Key(InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_W)),
            Map.entry("A", new Key(InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_A)),
            Map.entry("S", new Key(InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_S)),
            Map.entry("D", new Key(InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_D)),
            Map.entry("SPACE", new Key(InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_SPACE)),
            Map.entry("SHIFT", new Key(InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_LEFT_SHIFT)),
            Map.entry("CTRL", new Key(InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_LEFT_CONTROL)),
            Map.entry("ENTER", new Key(InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_ENTER)),
            Map.entry("ESCAPE", new Key(InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_ESCAPE)),
            Map.entry("F7", new Key(InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_F7)),
            Map.entry("F8", new Key(InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_F8)),
            Map.entry("F9", new Key(InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_F9)),
            Map.entry("MOUSE1", new Key(InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_LEFT)),
            Map.entry("MOUSE2", new Key(InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_RIGHT)));

    private final PrintStream out;
    private final Minecraft mc;
    private final LocalPlayer player;
    private final ModMenuApi modMenu;
    /**
     * These count every attack and use click that the tick drains while no screen is open.
     */
    private int attacks;
    private int uses;

    private Game(PrintStream out) throws ReflectiveOperationException, IOException {
        this.out = out;
        // The client exists before the mod initializes, but the level and player are assigned only
        // after its entrypoints have run.
        this.mc = new Minecraft(new Gui(message -> out.println("[toast] " + message.getString())));
        this.modMenu = initializeMod();
        this.mc.level = new ClientLevel();
        this.player = new LocalPlayer(new ClientPacketListener(line -> out.println("[server] " + line)),
                new KeyboardInput(this.mc.options));
        this.mc.player = this.player;
    }

    public static void run(Path gameDir, BufferedReader in, PrintStream out) throws Exception {
        // Set before the constructor, so entrypoints run during construction already see this
        // folder.
        FabricLoader.getInstance().setGameDir(gameDir);
        Game game = new Game(out);
        out.println("Joined a singleplayer world; game folder " + gameDir.toAbsolutePath().normalize());
        String line;
        boolean going = true;
        // The loop ends on quit or at the end of input.
        while (going && (line = in.readLine()) != null) {
            // Only number errors are caught; any other exception ends the run and reaches the
            // caller.
            try {
                going = game.command(line.strip());
            } catch (NumberFormatException e) {
                // Each command parses its numbers before it acts, so a typo leaves the game as it was.
                out.println("Not a number in: " + line.strip());
            }
            // Each command's output is flushed before the next line is read.
            out.flush();
        }
        out.flush();
    }

    /** Fabric Loader's part: the "main" entrypoints, then the "client" ones; "modmenu" is kept. */
    private static ModMenuApi initializeMod() throws ReflectiveOperationException, IOException {
        JsonObject entrypoints;
        try (Reader r = new InputStreamReader(Game.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(r).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // All main entrypoints run, in file order, before any client one.
        for (JsonElement e : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(e)).onInitialize();
        }
        for (JsonElement e : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(e)).onInitializeClient();
        }
        // Only the first modmenu entrypoint is kept; a missing array or an empty modmenu array
        // makes the constructor throw.
        return (ModMenuApi) create(entrypoints.getAsJsonArray("modmenu").get(0));
    }

    private static Object create(JsonElement entrypoint) throws ReflectiveOperationException {
        // Loaded and initialized through the game loader, so the mod's classes are its transformed
        // copies; each needs an accessible no-argument constructor.
        return Class.forName(entrypoint.getAsString(), true, Game.class.getClassLoader()).getDeclaredConstructor().newInstance();
    }

    /** Returns false once the session should end. */
    private boolean command(String line) {
        // The limit of 2 keeps the rest whole: "chat hello  there" gives a rest of "hello  there",
        // inner spaces kept.
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0].toLowerCase(Locale.ROOT)) {
            // A blank line splits to one empty word and does nothing.
            case "" -> {}
            case "tick" -> {
                // tick alone runs one tick and tick 20 runs twenty; zero or a negative count runs
                // none.
                int n = rest.isEmpty() ? 1 : Integer.parseInt(rest);
                for (int i = 0; i < n; i++) {
                    tick();
                }
            }
            case "key" -> press(rest);
            case "hold" -> hold(rest, true);
            case "release" -> hold(rest, false);
            case "mouse" -> {
                String[] d = rest.split("\\s+");
                // Both numbers are parsed before onMove: "mouse 10" alone parses an empty string
                // and throws, so nothing moves.
                this.mc.mouseHandler.onMove(Double.parseDouble(d[0]), Double.parseDouble(d.length > 1 ? d[1] : ""));
            }
            case "click" -> click(rest);
            case "type" -> type(rest);
            case "chat" -> {
                // As the chat screen sends it: a leading slash makes the line a command.
                if (rest.startsWith("/")) {
                    this.player.connection.sendCommand(rest.substring(1));
                } else {
                    this.player.connection.sendChat(rest);
                }
            }
            // The amount is subtracted: hurt 5 at health 20 asks for 15, and a negative amount
            // raises health.
            case "hurt" -> this.player.setHealth(this.player.getHealth() - Float.parseFloat(rest));
            // The open screen, possibly null, is passed to the factory as the config screen's
            // parent.
            case "config" -> this.mc.setScreen(this.modMenu.getModConfigScreenFactory().create(this.mc.screen));
            case "show" -> show();
            case "quit" -> {
                return false;
            }
            default -> this.out.println("Unknown command: " + words[0]
                    + " (tick [N], key K, hold K, release K, mouse DX DY, click TEXT, type TEXT, chat TEXT, hurt N, config, show, quit)");
        }
        return true;
    }

    /** The game's tick order: start listeners, key bindings, the player, end listeners; then a frame. */
    private void tick() {
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this.mc);
        // Bindings are drained only while no screen is open; clicks made under a screen stay
        // queued until it closes.
        if (this.mc.screen == null) {
            // Every pending click is drained, so two queued clicks add two.
            while (this.mc.options.keyAttack.consumeClick()) {
                this.attacks++;
            }
            while (this.mc.options.keyUse.consumeClick()) {
                this.uses++;
            }
        }
        // Start and end listeners and the frame still run while paused; only the player stands
        // still.
        if (!this.mc.isPaused()) {
            this.player.tick();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this.mc);
        frame();
    }

    /** One frame: mouse movement turns the player, then the HUD and the open screen are drawn. */
    private GuiGraphicsExtractor[] frame() {
        // Movement gathered since the last frame turns the player here, so show applies it as well
        // as tick.
        this.mc.mouseHandler.handleAccumulatedMovement();
        GuiGraphicsExtractor hud = new GuiGraphicsExtractor();
        HudElementRegistry.extractAll(hud, FRAME_TIME);
        GuiGraphicsExtractor screen = new GuiGraphicsExtractor();
        if (this.mc.screen != null) {
            this.mc.screen.extractRenderState(screen, 0, 0, 1.0F);
        }
        // The HUD comes first and the screen second, the screen staying empty when none is open;
        // show relies on this order.
        return new GuiGraphicsExtractor[] {hud, screen};
    }

    /** A screen takes the key first; Escape in game pauses; otherwise the key's mapping is clicked. */
    private void press(String name) {
        Key key = key(name);
        if (key == null) {
            return;
        }
        Screen screen = this.mc.screen;
        // Only keyboard keys are offered to the open screen; if it handles the key, no binding
        // sees it.
        if (screen != null && key.type() == InputConstants.Type.KEYSYM && screen.keyPressed(new KeyEvent(key.code(), 0, 0))) {
            return;
        }
        // With a screen open, Escape goes to the screen and, if unhandled, to its binding instead
        // of pausing.
        if (screen == null && key.code() == GLFW.GLFW_KEY_ESCAPE) {
            this.mc.setScreen(new PauseScreen());
            return;
        }
        KeyMapping mapping = mapping(key);
        if (mapping != null) {
            mapping.click();
        }
    }

    private void hold(String name, boolean down) {
        Key key = key(name);
        KeyMapping mapping = key == null ? null : mapping(key);
        if (mapping == null) {
            return;
        }
        // hold clicks once as the key goes down, so hold MOUSE1 counts one attack on the next
        // tick; release only lifts the key.
        if (down) {
            mapping.click();
        }
        mapping.setDown(down);
    }

    private Key key(String name) {
        Key key = KEYS.get(name.toUpperCase(Locale.ROOT));
        if (key == null) {
            this.out.println("Unknown key: " + name + " (" + String.join(", ", KEYS.keySet()) + ")");
        }
        return key;
    }

    private KeyMapping mapping(Key key) {
        // The first binding in options order that matches wins; with no match the key does
        // nothing.
        for (KeyMapping mapping : this.mc.options.keyMappings) {
            if (mapping.matches(key.type(), key.code())) {
                return mapping;
            }
        }
        return null;
    }

    /** A widget whose text is exactly TEXT wins over one that only contains it. */
    private void click(String text) {
        AbstractWidget found = null;
        if (this.mc.screen != null) {
            for (GuiEventListener child : this.mc.screen.children()) {
                if (child instanceof AbstractWidget w && w.getMessage().getString().strip().contains(text)) {
                    if (w.getMessage().getString().strip().equals(text)) {
                        found = w;
                        break;
                    }
                    if (found == null) {
                        found = w;
                    }
                }
            }
        }
        if (found == null) {
            this.out.println("No widget with the text: " + text);
        } else {
            found.onClick();
        }
    }

    private void type(String text) {
        if (this.mc.screen != null) {
            for (GuiEventListener child : this.mc.screen.children()) {
                if (child instanceof EditBox box && box.isFocused()) {
                    // The first focused box has its value replaced, not appended to.
                    box.setValue(text);
                    return;
                }
            }
        }
        this.out.println("No text box has focus");
    }

    private void show() {
        // show draws a frame of its own, so it applies pending mouse movement without ticking.
        GuiGraphicsExtractor[] drawn = frame();
        for (String line : drawn[0].lines()) {
            this.out.println("hud: " + line);
        }
        if (this.mc.screen != null) {
            this.out.println("screen: " + this.mc.screen.getTitle().getString());
            for (String line : drawn[1].lines()) {
                this.out.println("  " + line);
            }
        }
        // Locale.ROOT keeps a dot as the decimal separator whatever the default locale is.
        this.out.printf(Locale.ROOT, "player: pos %.2f %.2f %.2f, rotation %.1f %.1f, health %.1f, attacks %d, uses %d%n",
                this.player.getX(), this.player.getY(), this.player.getZ(), this.player.getYRot(), this.player.getXRot(),
                this.player.getHealth(), this.attacks, this.uses);
    }
}
