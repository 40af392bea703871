/*
 * Builds the action buttons for the in-game replay menu. Each one is a SimpleButton subclass whose
 * build returns a TextureButtonWidget that calls ReplayManager.INSTANCE and then changes the
 * screen. Each button that leads to another screen keeps pauseParent, so the menu, the save-name
 * screen and the library hub all lead back to the same parent. Stop-and-save hands the recorded
 * buffer to the naming screen through the static ReplayDataHolder.pendingSave, so that field is
 * set before that screen opens. Every button is 280x22 except the 160x22 library button.
 */
package com.drameto.client.gui.otter;

import com.drameto.client.gui.ReplayDataHolder;
import com.drameto.client.gui.ReplayLibraryHubScreen;
import com.drameto.client.gui.ReplayMenuScreen;
import com.drameto.client.gui.SaveReplayNameScreen;
import com.drameto.record.ReplayManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import one.oth3r.otterlib.chat.CTxT;
import one.oth3r.otterlib.client.screen.utl.SimpleButton;
import one.oth3r.otterlib.client.screen.widget.TextureButtonWidget;

/**
 * In-game replay menu actions using {@link SimpleButton}.
 */
public final class OtterReplayMenuButtons {
    private OtterReplayMenuButtons() {
    }

    private static CTxT label(String key) {
        return new CTxT(Component.translatable(key));
    }

    /**
     * Displays a line of text as a row in the button list. Pressing it does nothing.
     */
    public static SimpleButton statusLine(MutableComponent line) {
        return new StatusLineRow(line);
    }

    public static SimpleButton startRecord() {
        return new StartRecord();
    }

    public static SimpleButton stopSave(Screen pauseParent) {
        return new StopSave(pauseParent);
    }

    public static SimpleButton discard(Screen pauseParent) {
        return new Discard(pauseParent);
    }

    public static SimpleButton stopPlayback(Screen pauseParent) {
        return new StopPlayback(pauseParent);
    }

    public static SimpleButton openLibrary(Screen pauseParent) {
        return new OpenLibrary(pauseParent);
    }

    private static final class StatusLineRow extends SimpleButton {
        StatusLineRow(MutableComponent line) {
            super(new CTxT(line), false, 280, 22, null);
        }

        @Override
        public TextureButtonWidget build(Screen openScreen) {
            // The empty handler keeps the row inert while letting it reuse the same widget type as
            // the action buttons.
            return new TextureButtonWidget.Builder(text.b())
                    .size(width, height)
                    .onPress(btn -> {})
                    .build();
        }
    }

    private static final class StartRecord extends SimpleButton {
        StartRecord() {
            super(label("drameto.screen.replay_menu.start_record"), false, 280, 22, null);
        }

        @Override
        public TextureButtonWidget build(Screen openScreen) {
            return new TextureButtonWidget.Builder(text.b())
                    .size(width, height)
                    .onPress(btn -> {
                        // The start is only requested here. The menu is then closed by setting no
                        // screen.
                        ReplayManager.INSTANCE.requestStartAfterUnpause();
                        Minecraft.getInstance().setScreen(null);
                    })
                    .build();
        }
    }

    private static final class StopSave extends SimpleButton {
        private final Screen pauseParent;

        StopSave(Screen pauseParent) {
            super(label("drameto.screen.replay_menu.stop_save"), false, 280, 22, null);
            this.pauseParent = pauseParent;
        }

        @Override
        public TextureButtonWidget build(Screen openScreen) {
            return new TextureButtonWidget.Builder(text.b())
                    .size(width, height)
                    .onPress(btn -> {
                        // The buffer is published to the shared static field before
                        // SaveReplayNameScreen opens, which puts it in that field for the naming
                        // screen. Overwriting the field replaces any earlier pending buffer.
                        ReplayDataHolder.pendingSave = ReplayManager.INSTANCE.stopRecordingToBuffer();
                        Minecraft.getInstance().setScreen(new SaveReplayNameScreen(pauseParent));
                    })
                    .build();
        }
    }

    private static final class Discard extends SimpleButton {
        private final Screen pauseParent;

        Discard(Screen pauseParent) {
            super(label("drameto.screen.replay_menu.discard"), false, 280, 22, null);
            this.pauseParent = pauseParent;
        }

        @Override
        public TextureButtonWidget build(Screen openScreen) {
            return new TextureButtonWidget.Builder(text.b())
                    .size(width, height)
                    .onPress(btn -> {
                        ReplayManager.INSTANCE.discardRecording();
                        // After discarding, a newly created ReplayMenuScreen replaces the current
                        // one, so its buttons are built again after the state change.
                        Minecraft.getInstance().setScreen(ReplayMenuScreen.create(pauseParent));
                    })
                    .build();
        }
    }

    private static final class StopPlayback extends SimpleButton {
        private final Screen pauseParent;

        StopPlayback(Screen pauseParent) {
            super(label("drameto.screen.replay_menu.stop_playback"), false, 280, 22, null);
            this.pauseParent = pauseParent;
        }

        @Override
        public TextureButtonWidget build(Screen openScreen) {
            return new TextureButtonWidget.Builder(text.b())
                    .size(width, height)
                    .onPress(btn -> {
                        Minecraft c = Minecraft.getInstance();
                        // Playback is stopped with the reason text "User stopped" before the menu
                        // is rebuilt under the same pause parent.
                        ReplayManager.INSTANCE.stopPlayback(c, "User stopped");
                        c.setScreen(ReplayMenuScreen.create(pauseParent));
                    })
                    .build();
        }
    }

    private static final class OpenLibrary extends SimpleButton {
        private final Screen pauseParent;

        OpenLibrary(Screen pauseParent) {
            super(label("drameto.screen.replay_menu.library"), false, 160, 22, null);
            this.pauseParent = pauseParent;
        }

        @Override
        public TextureButtonWidget build(Screen openScreen) {
            // This is the only button here that uses openScreen. The hub receives both the screen
            // that is open and the pause parent.
            return new TextureButtonWidget.Builder(text.b())
                    .size(width, height)
                    .onPress(btn -> Minecraft.getInstance()
                            .setScreen(ReplayLibraryHubScreen.create(openScreen, pauseParent)))
                    .build();
        }
    }
}
