/*
 * Builds a ConfigScreen offering play, rename, delete and add-to-queue for one replay name,
 * without subclassing any screen. Its parent is a freshly built saved-replays list for the same
 * stackParent and selection, so leaving goes back to a list rebuilt from storage with that name
 * passed along again. selectedName may be null and is handed unchanged to every button factory.
 */
package com.drameto.client.gui;

import com.drameto.client.gui.otter.OtterPlaylistButtons;
import com.drameto.client.gui.otter.OtterReplayButtons;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import one.oth3r.otterlib.chat.CTxT;
import one.oth3r.otterlib.client.screen.ConfigScreen;
import one.oth3r.otterlib.client.screen.utl.SimpleButton;

import org.jetbrains.annotations.Nullable;

/** Second-step actions for one selected replay, shown as an OtterLib config screen. */
public final class SavedReplayActionScreen {
    /**
     * Only the static factory is used, so no instances are made.
     */
    private SavedReplayActionScreen() {}

    public static Screen create(Screen stackParent, @Nullable String selectedName) {
        Screen backToList = SavedReplaysScreen.create(stackParent, selectedName);
        List<SimpleButton> rows = new ArrayList<>();
        rows.add(OtterReplayButtons.playWide(selectedName));
        // Rename and delete receive stackParent, not backToList.
        rows.add(OtterReplayButtons.renameWide(selectedName, stackParent));
        rows.add(OtterReplayButtons.deleteWide(selectedName, stackParent));
        rows.add(OtterPlaylistButtons.addToQueueWide(selectedName));
        // The footer holds a single Back button built from the done template.
        List<SimpleButton> footer = List.of(SimpleButton.Templates.done(new CTxT(Component.translatable("gui.back"))).build());
        return new ConfigScreen(
                backToList,
                new CTxT(Component.translatable("drameto.screen.saved_actions.title")),
                rows,
                footer);
    }
}
