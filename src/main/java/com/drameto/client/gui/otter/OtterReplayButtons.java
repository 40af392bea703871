/*
 * Builds the buttons for the saved-replay library: one selectable row per replay, and play, rename
 * and delete actions for the chosen replay in a 100x20 or a wide 280x22 size. When no replay is
 * chosen, each action factory returns a plain SimpleButton with a label and size and no press
 * handler set here. When one is chosen, a private subclass captures the name and overrides build
 * to make a TextureButtonWidget that acts on that name. Selection is not stored in the buttons:
 * pressing a row opens a new SavedReplaysScreen with that name selected. Each action passes the
 * same rootParent on, so the screens it opens keep one parent.
 */
package com.drameto.client.gui.otter;

import com.drameto.client.ReplayClientFeedback;
import com.drameto.client.gui.RenameReplayScreen;
import com.drameto.client.gui.ReplayConfirmScreen;
import com.drameto.client.gui.SavedReplaysScreen;
import com.drameto.record.ReplayData;
import com.drameto.record.ReplayManager;
import com.drameto.storage.ReplayStorage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import one.oth3r.otterlib.chat.CTxT;
import one.oth3r.otterlib.client.screen.utl.SimpleButton;
import one.oth3r.otterlib.client.screen.widget.TextureButtonWidget;

import org.jetbrains.annotations.Nullable;

/**
 * Screen action buttons built on {@link SimpleButton} for the replay library UI.
 */
public final class OtterReplayButtons {
    private OtterReplayButtons() {
    }

    /**
     * Rows are always 280x30. The label marks the row whose name equals the selected name.
     */
    public static SimpleButton rowSelect(String name, @Nullable String selected, Screen rootParent) {
        return new SelectRow(name, selected, rootParent);
    }

    /**
     * A null selection gives a labelled 100x20 button with no press handler set here. Any other
     * value gives a PlaySelected bound to that name.
     */
    public static SimpleButton play(@Nullable String selected) {
        if (selected == null) {
            return new SimpleButton.Builder(label("drameto.screen.saved.play"))
                    .size(100, 20)
                    .build();
        }
        return new PlaySelected(selected, 100, 20);
    }

    /**
     * Same as play, but 280x22 to match the wide layout.
     */
    public static SimpleButton playWide(@Nullable String selected) {
        if (selected == null) {
            return new SimpleButton.Builder(label("drameto.screen.saved.play"))
                    .size(280, 22)
                    .build();
        }
        return new PlaySelected(selected, 280, 22);
    }

    /**
     * A null selection gives an inert 100x20 button. Otherwise the press opens the rename screen
     * for the selected name.
     */
    public static SimpleButton rename(@Nullable String selected, Screen rootParent) {
        if (selected == null) {
            return new SimpleButton.Builder(label("drameto.screen.saved.rename"))
                    .size(100, 20)
                    .build();
        }
        return new RenameSelected(selected, rootParent, 100, 20);
    }

    public static SimpleButton renameWide(@Nullable String selected, Screen rootParent) {
        if (selected == null) {
            return new SimpleButton.Builder(label("drameto.screen.saved.rename"))
                    .size(280, 22)
                    .build();
        }
        return new RenameSelected(selected, rootParent, 280, 22);
    }

    /**
     * A null selection gives an inert 100x20 button. Otherwise the press goes through a
     * confirmation screen before anything is deleted.
     */
    public static SimpleButton delete(@Nullable String selected, Screen rootParent) {
        if (selected == null) {
            return new SimpleButton.Builder(label("drameto.screen.saved.delete"))
                    .size(100, 20)
                    .build();
        }
        return new DeleteSelected(selected, rootParent, 100, 20);
    }

    public static SimpleButton deleteWide(@Nullable String selected, Screen rootParent) {
        if (selected == null) {
            return new SimpleButton.Builder(label("drameto.screen.saved.delete"))
                    .size(280, 22)
                    .build();
        }
        return new DeleteSelected(selected, rootParent, 280, 22);
    }

    /**
     * Wraps a translatable component, so the key is shown as text in the current language rather
     * than as a raw string.
     */
    private static CTxT label(String translationKey) {
        return new CTxT(Component.translatable(translationKey));
    }

    private static final class SelectRow extends SimpleButton {
        private final String replayName;
        private final Screen rootParent;

        SelectRow(String name, @Nullable String selected, Screen rootParent) {
            super(rowLabel(name, selected), false, 280, 30, null);
            this.replayName = name;
            this.rootParent = rootParent;
        }

        private static CTxT rowLabel(String name, @Nullable String selected) {
            // The match is an exact equals with no trimming. For example, name "run1" with
            // selected "run1" gives "▶ run1", and with selected null or "run2" it gives "  run1".
            // The prefix is two characters in both cases.
            String prefix = selected != null && selected.equals(name) ? "▶ " : "  ";
            return new CTxT(prefix + name);
        }

        /**
         * openScreen is not used. The press builds a new SavedReplaysScreen under rootParent with
         * this row's name as the selection, instead of changing the open screen.
         */
        @Override
        public TextureButtonWidget build(Screen openScreen) {
            return new TextureButtonWidget.Builder(text.b())
                    .size(width, height)
                    .onPress(btn -> Minecraft.getInstance().setScreen(
                            SavedReplaysScreen.create(rootParent, replayName)))
                    .build();
        }
    }

    private static final class PlaySelected extends SimpleButton {
        private final String name;

        PlaySelected(String name, int w, int h) {
            super(label("drameto.screen.saved.play"), false, w, h, null);
            this.name = name;
        }

        @Override
        public TextureButtonWidget build(Screen openScreen) {
            return new TextureButtonWidget.Builder(text.b())
                    .size(width, height)
                    .onPress(btn -> {
                        Minecraft c = Minecraft.getInstance();
                        try {
                            // The load happens before the screen closes, so if loading throws, the
                            // library screen is still open when the failure toast appears.
                            ReplayData data = ReplayStorage.load(name);
                            // The screen is closed before playback starts. The success toast names
                            // the replay that is now playing.
                            c.setScreen(null);
                            ReplayManager.INSTANCE.startPlayback(data);
                            ReplayClientFeedback.toast(c, Component.translatable("drameto.toast.playing", name));
                        } catch (Exception e) {
                            ReplayStorage.logIo("load", e);
                            ReplayClientFeedback.toast(c, Component.translatable("drameto.toast.load_failed", name));
                        }
                    })
                    .build();
        }
    }

    private static final class RenameSelected extends SimpleButton {
        private final String name;
        private final Screen rootParent;

        RenameSelected(String name, Screen rootParent, int w, int h) {
            super(label("drameto.screen.saved.rename"), false, w, h, null);
            this.name = name;
            this.rootParent = rootParent;
        }

        @Override
        public TextureButtonWidget build(Screen openScreen) {
            return new TextureButtonWidget.Builder(text.b())
                    .size(width, height)
                    .onPress(btn -> Minecraft.getInstance().setScreen(new RenameReplayScreen(rootParent, name)))
                    .build();
        }
    }

    private static final class DeleteSelected extends SimpleButton {
        private final String name;
        private final Screen rootParent;

        DeleteSelected(String name, Screen rootParent, int w, int h) {
            super(label("drameto.screen.saved.delete"), false, w, h, null);
            this.name = name;
            this.rootParent = rootParent;
        }

        @Override
        public TextureButtonWidget build(Screen openScreen) {
            return new TextureButtonWidget.Builder(text.b())
                    .size(width, height)
                    .onPress(btn -> {
                        Minecraft c = Minecraft.getInstance();
                        // The confirmation screen shows the replay name in its message. Its
                        // callback receives true only when the user confirms.
                        c.setScreen(
                                new ReplayConfirmScreen(
                                        Component.translatable("drameto.screen.delete_confirm.title"),
                                        Component.translatable("drameto.screen.delete_confirm.message", name),
                                        yes -> {
                                            Minecraft mc = Minecraft.getInstance();
                                            // If there is no client instance, the callback stops
                                            // here, so nothing is deleted and no screen is opened.
                                            if (mc == null) {
                                                return;
                                            }
                                            // Deletion happens only on confirmation. A failure is
                                            // logged and toasted, and navigation still continues
                                            // below.
                                            if (yes) {
                                                try {
                                                    ReplayStorage.delete(name);
                                                } catch (Exception e) {
                                                    ReplayStorage.logIo("delete", e);
                                                    ReplayClientFeedback.toast(
                                                            mc, Component.translatable("drameto.toast.delete_failed"));
                                                }
                                            }
                                            // Both answers, and a failed delete, reopen the
                                            // library with no selection (null). This means a
                                            // deleted name is never carried forward as the
                                            // selected row.
                                            mc.setScreen(SavedReplaysScreen.create(rootParent, null));
                                        }));
                    })
                    .build();
        }
    }
}
