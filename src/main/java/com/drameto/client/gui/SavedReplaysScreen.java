/*
 * Builds a ConfigScreen that lists stored replay names as rows from OtterReplayButtons.rowSelect,
 * with footer links to the replay action screen, the playlist hub and a Back button. The current
 * selection travels as selectedName into each row and into both footer links. A listing failure is
 * logged and shown as an empty list. A null parent is replaced by DummyParentScreen, so leaving
 * the list closes the GUI.
 */
package com.drameto.client.gui;

import com.drameto.client.gui.otter.OtterMenuNav;
import com.drameto.client.gui.otter.OtterReplayButtons;
import com.drameto.storage.ReplayStorage;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import one.oth3r.otterlib.chat.CTxT;
import one.oth3r.otterlib.client.screen.ConfigScreen;
import one.oth3r.otterlib.client.screen.utl.SimpleButton;

import org.jetbrains.annotations.Nullable;

/** Lists saved replays and links to actions for the selected replay. */
public final class SavedReplaysScreen {
    private SavedReplaysScreen() {}

    /**
     * Opens the list with nothing selected.
     */
    public static Screen create(@Nullable Screen parent) {
        return create(parent, null);
    }

    public static Screen create(@Nullable Screen parent, @Nullable String selectedName) {
        List<String> names;
        try {
            // The names are copied into a new ArrayList; any exception from listing is logged
            // under "list" and treated as no replays.
            names = new ArrayList<>(ReplayStorage.listNames());
        } catch (Exception e) {
            ReplayStorage.logIo("list", e);
            names = List.of();
        }
        List<SimpleButton> rows = new ArrayList<>();
        if (names.isEmpty()) {
            // The placeholder row, 280 by 20, appears both when storage has no replays and when
            // listing failed.
            rows.add(new SimpleButton.Builder(new CTxT(Component.translatable("drameto.screen.saved.empty")))
                    .size(280, 20)
                    .build());
        } else {
            for (String n : names) {
                rows.add(OtterReplayButtons.rowSelect(n, selectedName, parent));
            }
        }
        List<SimpleButton> footer = new ArrayList<>();
        // The lambda captures parent and selectedName from this call, so the action screen targets
        // the selection this list was built with, possibly null.
        footer.add(OtterMenuNav.toScreen(
                new CTxT(Component.translatable("drameto.screen.saved.replay_actions")),
                130,
                22,
                u -> SavedReplayActionScreen.create(parent, selectedName)));
        // The playlist hub receives the same parent and selection.
        footer.add(OtterMenuNav.toScreen(
                new CTxT(Component.translatable("drameto.screen.saved.playlist_menu")),
                130,
                22,
                u -> ReplayPlaylistHubScreen.create(parent, selectedName)));
        footer.add(SimpleButton.Templates.done(new CTxT(Component.translatable("gui.back"))).build());
        // ConfigScreen is given DummyParentScreen when parent is null.
        return new ConfigScreen(
                parent == null ? new DummyParentScreen() : parent,
                new CTxT(Component.translatable("drameto.screen.saved.title")),
                rows,
                footer);
    }

    /** Stand-in parent used when there is none; returning to it closes the menu. */
    private static final class DummyParentScreen extends Screen {
        DummyParentScreen() {
            // It has an empty title because it is never shown.
            super(Component.empty());
        }

        @Override
        protected void init() {
            super.init();
            // As soon as this screen is initialised it calls setScreen(null), which closes the GUI
            // and returns to the game.
            if (this.minecraft != null) {
                this.minecraft.setScreen(null);
            }
        }
    }
}
