/*
 * Builds the playlist, queue and group controls as OtterLib SimpleButton subclasses. Their press
 * handlers act on the shared static ReplayQueueState, on saved groups through ReplayGroupStorage,
 * and on playback through ReplayManager. The public factories choose the subclass and size; where
 * the selection may be null, they return a plain SimpleButton with the same label that is built
 * without any press action. Each button captures its selection when it is created. Editing works
 * by changing the shared state and then opening a fresh ReplayQueueScreen or ReplayGroupsScreen
 * with the new selection, rather than updating buttons in place. Buttons that start playback close
 * the current screen first and report the outcome with a toast.
 */
package com.drameto.client.gui.otter;

import com.drameto.client.ReplayClientFeedback;
import com.drameto.client.gui.ReplayConfirmScreen;
import com.drameto.client.gui.ReplayGroupsScreen;
import com.drameto.client.gui.ReplayQueueScreen;
import com.drameto.client.gui.SaveReplayGroupNameScreen;
import com.drameto.client.gui.SavedReplaysScreen;
import com.drameto.client.playlist.ReplayQueueState;
import com.drameto.record.ReplayManager;
import com.drameto.storage.ReplayGroupStorage;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import one.oth3r.otterlib.chat.CTxT;
import one.oth3r.otterlib.client.screen.utl.SimpleButton;
import one.oth3r.otterlib.client.screen.widget.TextureButtonWidget;

import org.jetbrains.annotations.Nullable;

/**
 * All playlist / queue / group buttons as OtterLib {@link SimpleButton} subclasses — one file, one type per control.
 * Screens only call {@code OtterPlaylistButtons.addToQueue(...)} etc.
 */
public final class OtterPlaylistButtons {

    private OtterPlaylistButtons() {
    }

    /**
     * Component.translatable defers the text to the language files, so the label shows in the
     * client's current language.
     */
    private static CTxT label(String translationKey) {
        return new CTxT(Component.translatable(translationKey));
    }

    /**
     * A null selection keeps the label and the 120x20 size but gives a button with no press
     * action. Otherwise each press adds the captured name to the queue.
     */
    public static SimpleButton addToQueue(@Nullable String selected) {
        if (selected == null) {
            return new SimpleButton.Builder(label("drameto.screen.saved.add_queue")).size(120, 20).build();
        }
        return new AddToQueueSelected(selected, 120, 20);
    }

    /**
     * Behaves like addToQueue at 280x22, which is the size used by every Wide factory in this
     * class.
     */
    public static SimpleButton addToQueueWide(@Nullable String selected) {
        if (selected == null) {
            return new SimpleButton.Builder(label("drameto.screen.saved.add_queue")).size(280, 22).build();
        }
        return new AddToQueueSelected(selected, 280, 22);
    }

    public static SimpleButton playQueue() {
        return new PlayQueue(120, 20);
    }

    public static SimpleButton playQueueWide() {
        return new PlayQueue(280, 22);
    }

    public static SimpleButton clearQueue() {
        return new ClearQueue(120, 20);
    }

    public static SimpleButton clearQueueWide() {
        return new ClearQueue(280, 22);
    }

    /**
     * parent becomes the base of the new screen stack. The editor opens over a freshly built
     * SavedReplaysScreen on parent, not over the screen that holds this button.
     */
    public static SimpleButton openQueueEditor(Screen parent) {
        return new OpenQueueEditor(parent);
    }

    /**
     * Follows the same stacking as openQueueEditor, but opens the groups screen.
     */
    public static SimpleButton openGroups(Screen parent) {
        return new OpenGroups(parent);
    }

    /**
     * index is this row's zero-based slot, and selectedIndex is the slot currently highlighted.
     * The row carries a marker only when the two are equal.
     */
    public static SimpleButton queueRow(int index, String name, int selectedIndex, Screen parent) {
        return new QueueRow(index, name, selectedIndex, parent);
    }

    /**
     * selectedIndex is fixed at creation, so the button acts on the slot that was selected when
     * the queue screen was built. A negative value is treated as no selection.
     */
    public static SimpleButton queueMoveUp(int selectedIndex, Screen queueParent) {
        return new QueueMoveUp(selectedIndex, queueParent, 90, 20);
    }

    public static SimpleButton queueMoveUpWide(int selectedIndex, Screen queueParent) {
        return new QueueMoveUp(selectedIndex, queueParent, 280, 22);
    }

    public static SimpleButton queueMoveDown(int selectedIndex, Screen queueParent) {
        return new QueueMoveDown(selectedIndex, queueParent, 90, 20);
    }

    public static SimpleButton queueMoveDownWide(int selectedIndex, Screen queueParent) {
        return new QueueMoveDown(selectedIndex, queueParent, 280, 22);
    }

    public static SimpleButton queueRemove(int selectedIndex, Screen queueParent) {
        return new QueueRemove(selectedIndex, queueParent, 90, 20);
    }

    public static SimpleButton queueRemoveWide(int selectedIndex, Screen queueParent) {
        return new QueueRemove(selectedIndex, queueParent, 280, 22);
    }

    /**
     * Has only one size, 120x20, unlike the other queue-screen actions.
     */
    public static SimpleButton queuePlay() {
        return new QueuePlay();
    }

    public static SimpleButton queueSaveGroup(Screen queueParent) {
        return new QueueSaveGroup(queueParent, 120, 20);
    }

    public static SimpleButton queueSaveGroupWide(Screen queueParent) {
        return new QueueSaveGroup(queueParent, 280, 22);
    }

    public static SimpleButton queueClearAll(Screen queueParent) {
        return new QueueClearAll(queueParent, 100, 20);
    }

    public static SimpleButton queueClearAllWide(Screen queueParent) {
        return new QueueClearAll(queueParent, 280, 22);
    }

    /**
     * selected is the highlighted group's name, or null for none. parent is the screen the groups
     * screen is rebuilt over when the row is pressed.
     */
    public static SimpleButton groupRow(String groupName, @Nullable String selected, Screen parent) {
        return new GroupRow(groupName, selected, parent);
    }

    /**
     * A null selection gives an inert 100x20 button with the play label, as the other group
     * actions do.
     */
    public static SimpleButton groupPlay(@Nullable String selected) {
        if (selected == null) {
            return new SimpleButton.Builder(label("drameto.screen.groups.play")).size(100, 20).build();
        }
        return new GroupPlaySelected(selected, 100, 20);
    }

    public static SimpleButton groupPlayWide(@Nullable String selected) {
        if (selected == null) {
            return new SimpleButton.Builder(label("drameto.screen.groups.play")).size(280, 22).build();
        }
        return new GroupPlaySelected(selected, 280, 22);
    }

    public static SimpleButton groupLoadToQueue(@Nullable String selected) {
        if (selected == null) {
            return new SimpleButton.Builder(label("drameto.screen.groups.load_queue")).size(120, 20).build();
        }
        return new GroupLoadSelected(selected, 120, 20);
    }

    public static SimpleButton groupLoadToQueueWide(@Nullable String selected) {
        if (selected == null) {
            return new SimpleButton.Builder(label("drameto.screen.groups.load_queue")).size(280, 22).build();
        }
        return new GroupLoadSelected(selected, 280, 22);
    }

    /**
     * groupsParent is kept so the groups screen can be rebuilt on it once the confirm dialog
     * answers, whichever way it answers.
     */
    public static SimpleButton groupDelete(@Nullable String selected, Screen groupsParent) {
        if (selected == null) {
            return new SimpleButton.Builder(label("drameto.screen.groups.delete")).size(100, 20).build();
        }
        return new GroupDeleteSelected(selected, groupsParent, 100, 20);
    }

    public static SimpleButton groupDeleteWide(@Nullable String selected, Screen groupsParent) {
        if (selected == null) {
            return new SimpleButton.Builder(label("drameto.screen.groups.delete")).size(280, 22).build();
        }
        return new GroupDeleteSelected(selected, groupsParent, 280, 22);
    }

    // --- Saved replays ---

    private static final class AddToQueueSelected extends SimpleButton {
        /**
         * The replay name captured at creation. It is passed to ReplayQueueState.add on every
         * press.
         */
        private final String name;

        AddToQueueSelected(String name, int w, int h) {
            // The label, width and height are stored on SimpleButton and read back in build. The
            // false and null are passed only to the parent constructor, and build ignores them
            // here.
            super(label("drameto.screen.saved.add_queue"), false, w, h, null);
            this.name = name;
        }

        @Override
        public TextureButtonWidget build(Screen openScreen) {
            return new TextureButtonWidget.Builder(this.text.b())
                    .size(this.width, this.height)
                    .onPress(btn -> {
                        // The toast reads ReplayQueueState.size() after add, so the count shown
                        // already includes the change just made.
                        ReplayQueueState.add(this.name);
                        Minecraft client = Minecraft.getInstance();
                        // Only the toast depends on this check; the queue has already been changed
                        // by this point.
                        if (client != null) {
                            ReplayClientFeedback.toast(client,
                                    Component.translatable("drameto.toast.added_to_queue", this.name, ReplayQueueState.size()));
                        }
                    }).build();
        }
    }

    private static final class PlayQueue extends SimpleButton {
        PlayQueue(int w, int h) {
            super(label("drameto.screen.saved.play_queue"), false, w, h, null);
        }

        @Override
        public TextureButtonWidget build(Screen openScreen) {
            return new TextureButtonWidget.Builder(this.text.b())
                    .size(this.width, this.height)
                    .onPress(btn -> {
                        Minecraft client = Minecraft.getInstance();
                        if (client == null) {
                            return;
                        }
                        // An empty queue stops here with a toast. The screen stays open and
                        // playback is never requested.
                        if (ReplayQueueState.size() == 0) {
                            ReplayClientFeedback.toast(client, Component.translatable("drameto.toast.queue_empty"));
                            return;
                        }
                        // The menu is closed before playback is requested, so the result toast
                        // appears with no menu open. A failed start does not reopen the menu.
                        client.setScreen(null);
                        // Playback receives ReplayQueueState.copy() rather than the queue object.
                        // A false return is reported as a failed start; otherwise the toast shows
                        // the queue size read afterwards.
                        if (!ReplayManager.INSTANCE.startPlaylistByNames(ReplayQueueState.copy())) {
                            ReplayClientFeedback.toast(client, Component.translatable("drameto.toast.queue_play_failed"));
                        } else {
                            ReplayClientFeedback.toast(client, Component.translatable("drameto.toast.playlist_started", ReplayQueueState.size()));
                        }
                    }).build();
        }
    }

    private static final class ClearQueue extends SimpleButton {
        ClearQueue(int w, int h) {
            super(label("drameto.screen.saved.clear_queue"), false, w, h, null);
        }

        @Override
        public TextureButtonWidget build(Screen openScreen) {
            return new TextureButtonWidget.Builder(this.text.b())
                    .size(this.width, this.height)
                    .onPress(btn -> {
                        // Clears the queue and toasts, but does not rebuild the open screen, so
                        // nothing on it is refreshed by this press.
                        ReplayQueueState.clear();
                        Minecraft client = Minecraft.getInstance();
                        if (client != null) {
                            ReplayClientFeedback.toast(client, Component.translatable("drameto.toast.queue_cleared"));
                        }
                    }).build();
        }
    }

    private static final class OpenQueueEditor extends SimpleButton {
        /**
         * The screen the new stack starts from. The openScreen argument passed to build is not
         * used by this button.
         */
        private final Screen stackParent;

        OpenQueueEditor(Screen stackParent) {
            super(label("drameto.screen.saved.queue_editor"), false, 140, 20, null);
            this.stackParent = stackParent;
        }

        @Override
        public TextureButtonWidget build(Screen openScreen) {
            // Opens the queue editor with no selected slot (null). Its parent is a new
            // SavedReplaysScreen built on stackParent with a null second argument, so leaving the
            // editor goes back through the saved-replays list.
            return new TextureButtonWidget.Builder(this.text.b())
                    .size(this.width, this.height)
                    .onPress(btn -> Minecraft.getInstance().setScreen(ReplayQueueScreen.create(
                            SavedReplaysScreen.create(this.stackParent, null), null)))
                    .build();
        }
    }

    private static final class OpenGroups extends SimpleButton {
        /**
         * Plays the same role as in OpenQueueEditor: this is the base of the stack that is built
         * on press.
         */
        private final Screen stackParent;

        OpenGroups(Screen stackParent) {
            super(label("drameto.screen.saved.groups"), false, 100, 20, null);
            this.stackParent = stackParent;
        }

        @Override
        public TextureButtonWidget build(Screen openScreen) {
            // Opens the groups screen with no selected group, over a new SavedReplaysScreen built
            // on stackParent.
            return new TextureButtonWidget.Builder(this.text.b())
                    .size(this.width, this.height)
                    .onPress(btn -> Minecraft.getInstance().setScreen(ReplayGroupsScreen.create(
                            SavedReplaysScreen.create(this.stackParent, null), null)))
                    .build();
        }
    }

    // --- Queue screen ---

    private static final class QueueRow extends SimpleButton {
        /**
         * The zero-based queue slot that this row selects when pressed.
         */
        private final int index;
        private final String name;
        /**
         * Compared with index only when the label is built.
         */
        private final int selectedIndex;
        /**
         * Passed to every rebuilt queue screen, so repeated selections keep the same base screen
         * instead of nesting deeper.
         */
        private final Screen queueParent;

        QueueRow(int index, String name, int selectedIndex, Screen queueParent) {
            super(rowLabel(index, name, selectedIndex), false, 280, 22, null);
            this.index = index;
            this.name = name;
            this.selectedIndex = selectedIndex;
            this.queueParent = queueParent;
        }

        private static CTxT rowLabel(int index, String name, int selected) {
            // For example, index 2, name "boss" and selected 2 give "▶ 3. boss". With selected 0
            // the result is "  3. boss", where the two spaces pad rows that are not selected.
            String prefix = selected == index ? "▶ " : "  ";
            return new CTxT(prefix + (index + 1) + ". " + name);
        }

        @Override
        public TextureButtonWidget build(Screen openScreen) {
            // Pressing a row only changes the selection: it rebuilds the queue screen with this
            // index and leaves the queue contents untouched.
            return new TextureButtonWidget.Builder(this.text.b())
                    .size(this.width, this.height)
                    .onPress(btn -> Minecraft.getInstance().setScreen(ReplayQueueScreen.create(this.queueParent, this.index)))
                    .build();
        }
    }

    private static final class QueueMoveUp extends SimpleButton {
        /**
         * The slot captured when the queue screen was built. The press checks only whether it is
         * negative or zero.
         */
        private final int selectedIndex;
        private final Screen queueParent;

        QueueMoveUp(int selectedIndex, Screen queueParent, int w, int h) {
            super(label("drameto.screen.queue.move_up"), false, w, h, null);
            this.selectedIndex = selectedIndex;
            this.queueParent = queueParent;
        }

        @Override
        public TextureButtonWidget build(Screen openScreen) {
            return new TextureButtonWidget.Builder(this.text.b())
                    .size(this.width, this.height)
                    .onPress(btn -> {
                        Minecraft client = Minecraft.getInstance();
                        // A negative slot means nothing is chosen, and slot 0 is already first.
                        // Both cases only show a toast and leave the queue and screen unchanged.
                        if (this.selectedIndex < 0) {
                            ReplayClientFeedback.toast(client, Component.translatable("drameto.toast.queue_select_slot"));
                            return;
                        }
                        if (this.selectedIndex == 0) {
                            ReplayClientFeedback.toast(client, Component.translatable("drameto.toast.queue_cannot_move"));
                            return;
                        }
                        // The queue screen is rebuilt with selectedIndex - 1 so the highlight
                        // follows the moved entry. For example, moving slot 3 up reselects slot 2.
                        ReplayQueueState.moveUp(this.selectedIndex);
                        client.setScreen(ReplayQueueScreen.create(this.queueParent, this.selectedIndex - 1));
                    }).build();
        }
    }

    private static final class QueueMoveDown extends SimpleButton {
        private final int selectedIndex;
        private final Screen queueParent;

        QueueMoveDown(int selectedIndex, Screen queueParent, int w, int h) {
            super(label("drameto.screen.queue.move_down"), false, w, h, null);
            this.selectedIndex = selectedIndex;
            this.queueParent = queueParent;
        }

        @Override
        public TextureButtonWidget build(Screen openScreen) {
            return new TextureButtonWidget.Builder(this.text.b())
                    .size(this.width, this.height)
                    .onPress(btn -> {
                        Minecraft client = Minecraft.getInstance();
                        if (this.selectedIndex < 0) {
                            ReplayClientFeedback.toast(client, Component.translatable("drameto.toast.queue_select_slot"));
                            return;
                        }
                        // The last valid slot is size() - 1, read at press time. With 4 entries,
                        // slot 3 is refused and slot 2 may move. An empty queue gives -1, so any
                        // non-negative slot is refused.
                        if (this.selectedIndex >= ReplayQueueState.size() - 1) {
                            ReplayClientFeedback.toast(client, Component.translatable("drameto.toast.queue_cannot_move"));
                            return;
                        }
                        // The queue screen is rebuilt with selectedIndex + 1 so the highlight
                        // stays on the entry that moved down.
                        ReplayQueueState.moveDown(this.selectedIndex);
                        client.setScreen(ReplayQueueScreen.create(this.queueParent, this.selectedIndex + 1));
                    }).build();
        }
    }

    private static final class QueueRemove extends SimpleButton {
        private final int selectedIndex;
        private final Screen queueParent;

        QueueRemove(int selectedIndex, Screen queueParent, int w, int h) {
            super(label("drameto.screen.queue.remove"), false, w, h, null);
            this.selectedIndex = selectedIndex;
            this.queueParent = queueParent;
        }

        @Override
        public TextureButtonWidget build(Screen openScreen) {
            return new TextureButtonWidget.Builder(this.text.b())
                    .size(this.width, this.height)
                    .onPress(btn -> {
                        Minecraft client = Minecraft.getInstance();
                        // Unlike the move buttons, this also rejects a slot at or past size().
                        // That covers a selection captured before the queue got shorter, and it
                        // avoids calling removeAt out of range.
                        if (this.selectedIndex < 0 || this.selectedIndex >= ReplayQueueState.size()) {
                            ReplayClientFeedback.toast(client, Component.translatable("drameto.toast.queue_select_slot"));
                            return;
                        }
                        ReplayQueueState.removeAt(this.selectedIndex);
                        // Keeps the same slot selected, which now holds the following entry, or
                        // the new last slot if the removed entry was last. For example, removing
                        // slot 2 of 3 leaves 2 entries and selects slot 1. An emptied queue gives
                        // -1, which becomes null, meaning no selection.
                        int nextSel = Math.min(this.selectedIndex, ReplayQueueState.size() - 1);
                        client.setScreen(ReplayQueueScreen.create(this.queueParent, nextSel >= 0 ? nextSel : null));
                    }).build();
        }
    }

    private static final class QueuePlay extends SimpleButton {
        QueuePlay() {
            super(label("drameto.screen.queue.play_queue"), false, 120, 20, null);
        }

        @Override
        public TextureButtonWidget build(Screen openScreen) {
            return new TextureButtonWidget.Builder(this.text.b())
                    .size(this.width, this.height)
                    .onPress(btn -> {
                        // Follows the same steps as PlayQueue: stop on a null client or an empty
                        // queue, close the screen, then start playback from a copy of the queue.
                        Minecraft client = Minecraft.getInstance();
                        if (client == null) {
                            return;
                        }
                        if (ReplayQueueState.size() == 0) {
                            ReplayClientFeedback.toast(client, Component.translatable("drameto.toast.queue_empty"));
                            return;
                        }
                        client.setScreen(null);
                        if (!ReplayManager.INSTANCE.startPlaylistByNames(ReplayQueueState.copy())) {
                            ReplayClientFeedback.toast(client, Component.translatable("drameto.toast.queue_play_failed"));
                        } else {
                            ReplayClientFeedback.toast(client, Component.translatable("drameto.toast.playlist_started", ReplayQueueState.size()));
                        }
                    }).build();
        }
    }

    private static final class QueueSaveGroup extends SimpleButton {
        /**
         * Passed on so the screen given to the name prompt is rebuilt on the same base as the
         * current queue screen.
         */
        private final Screen queueParent;

        QueueSaveGroup(Screen queueParent, int w, int h) {
            super(label("drameto.screen.queue.save_as_group"), false, w, h, null);
            this.queueParent = queueParent;
        }

        @Override
        public TextureButtonWidget build(Screen openScreen) {
            return new TextureButtonWidget.Builder(this.text.b())
                    .size(this.width, this.height)
                    .onPress(btn -> {
                        Minecraft client = Minecraft.getInstance();
                        if (client == null) {
                            return;
                        }
                        // An empty queue cannot be saved as a group. Otherwise the name screen
                        // opens, and it is given a new queue screen with no selection.
                        if (ReplayQueueState.size() == 0) {
                            ReplayClientFeedback.toast(client, Component.translatable("drameto.toast.queue_empty"));
                            return;
                        }
                        client.setScreen(new SaveReplayGroupNameScreen(ReplayQueueScreen.create(this.queueParent, null)));
                    }).build();
        }
    }

    private static final class QueueClearAll extends SimpleButton {
        private final Screen queueParent;

        QueueClearAll(Screen queueParent, int w, int h) {
            super(label("drameto.screen.queue.clear_all"), false, w, h, null);
            this.queueParent = queueParent;
        }

        @Override
        public TextureButtonWidget build(Screen openScreen) {
            return new TextureButtonWidget.Builder(this.text.b())
                    .size(this.width, this.height)
                    .onPress(btn -> {
                        // Clears without confirmation or a toast. The queue screen is rebuilt at
                        // once with no selection, because any slot index captured earlier no
                        // longer refers to an entry.
                        ReplayQueueState.clear();
                        Minecraft.getInstance().setScreen(ReplayQueueScreen.create(this.queueParent, null));
                    }).build();
        }
    }

    // --- Groups screen ---

    private static final class GroupRow extends SimpleButton {
        private final String groupName;
        /**
         * The screen the groups screen is rebuilt over each time this row is pressed.
         */
        private final Screen groupsCloseTarget;

        GroupRow(String groupName, @Nullable String selected, Screen groupsCloseTarget) {
            // Rows are 24 high, while queue rows are 22.
            super(rowLabel(groupName, selected), false, 280, 24, null);
            this.groupName = groupName;
            this.groupsCloseTarget = groupsCloseTarget;
        }

        private static CTxT rowLabel(String name, @Nullable String selected) {
            // The marker uses an exact equals match on the name. For example, selected "pvp" marks
            // only the row named "pvp", and a null selection marks no row.
            String prefix = selected != null && selected.equals(name) ? "▶ " : "  ";
            return new CTxT(prefix + name);
        }

        @Override
        public TextureButtonWidget build(Screen openScreen) {
            // Selecting a group rebuilds the groups screen with this name as the selection; no
            // storage is touched.
            return new TextureButtonWidget.Builder(this.text.b())
                    .size(this.width, this.height)
                    .onPress(btn -> Minecraft.getInstance().setScreen(
                            ReplayGroupsScreen.create(this.groupsCloseTarget, this.groupName)))
                    .build();
        }
    }

    private static final class GroupPlaySelected extends SimpleButton {
        /**
         * The group name that is looked up in storage on every press, not when the button is
         * created.
         */
        private final String groupName;

        GroupPlaySelected(String groupName, int w, int h) {
            super(label("drameto.screen.groups.play"), false, w, h, null);
            this.groupName = groupName;
        }

        @Override
        public TextureButtonWidget build(Screen openScreen) {
            return new TextureButtonWidget.Builder(this.text.b())
                    .size(this.width, this.height)
                    .onPress(btn -> {
                        Minecraft client = Minecraft.getInstance();
                        if (client == null) {
                            return;
                        }
                        // The group's replay names are read from storage at press time. Any
                        // exception from that read, from closing the screen or from starting
                        // playback is caught below, logged, and reported as a load failure.
                        try {
                            List<String> entries = ReplayGroupStorage.getGroupReplays(this.groupName);
                            // An empty group shows a toast with its name and keeps the menu open.
                            if (entries.isEmpty()) {
                                ReplayClientFeedback.toast(client,
                                        Component.translatable("drameto.toast.group_empty", this.groupName));
                                return;
                            }
                            // Like the queue play buttons, the menu closes before playback starts.
                            // The entries go straight to ReplayManager, so the queue is left
                            // unchanged.
                            client.setScreen(null);
                            if (!ReplayManager.INSTANCE.startPlaylistByNames(entries)) {
                                ReplayClientFeedback.toast(client, Component.translatable("drameto.toast.queue_play_failed"));
                            } else {
                                ReplayClientFeedback.toast(client,
                                        Component.translatable("drameto.toast.group_playing", this.groupName));
                            }
                        } catch (Exception e) {
                            ReplayGroupStorage.logIo("group play", e);
                            ReplayClientFeedback.toast(client, Component.translatable("drameto.toast.group_load_failed"));
                        }
                    }).build();
        }
    }

    private static final class GroupLoadSelected extends SimpleButton {
        private final String groupName;

        GroupLoadSelected(String groupName, int w, int h) {
            super(label("drameto.screen.groups.load_queue"), false, w, h, null);
            this.groupName = groupName;
        }

        @Override
        public TextureButtonWidget build(Screen openScreen) {
            return new TextureButtonWidget.Builder(this.text.b())
                    .size(this.width, this.height)
                    .onPress(btn -> {
                        Minecraft client = Minecraft.getInstance();
                        if (client == null) {
                            return;
                        }
                        try {
                            // Reads the group fresh on each press; read errors go to the same
                            // logging and toast path as in GroupPlaySelected.
                            List<String> entries = ReplayGroupStorage.getGroupReplays(this.groupName);
                            if (entries.isEmpty()) {
                                ReplayClientFeedback.toast(client,
                                        Component.translatable("drameto.toast.group_empty", this.groupName));
                                return;
                            }
                            // Hands the entries to ReplayQueueState.setFrom, then reports the
                            // group name and entries.size(); for example, a 5-replay group reports
                            // 5. No screen change happens here, so the groups screen stays open.
                            ReplayQueueState.setFrom(entries);
                            ReplayClientFeedback.toast(client,
                                    Component.translatable("drameto.toast.group_loaded_queue", this.groupName, entries.size()));
                        } catch (Exception e) {
                            ReplayGroupStorage.logIo("group load queue", e);
                            ReplayClientFeedback.toast(client, Component.translatable("drameto.toast.group_load_failed"));
                        }
                    }).build();
        }
    }

    private static final class GroupDeleteSelected extends SimpleButton {
        private final String groupName;
        /**
         * The screen the groups screen is rebuilt over once the confirm dialog closes.
         */
        private final Screen groupsCloseTarget;

        GroupDeleteSelected(String groupName, Screen groupsCloseTarget, int w, int h) {
            super(label("drameto.screen.groups.delete"), false, w, h, null);
            this.groupName = groupName;
            this.groupsCloseTarget = groupsCloseTarget;
        }

        @Override
        public TextureButtonWidget build(Screen openScreen) {
            return new TextureButtonWidget.Builder(this.text.b())
                    .size(this.width, this.height)
                    .onPress(btn -> {
                        Minecraft client = Minecraft.getInstance();
                        // Pressing only opens the confirm dialog. Deletion happens in its
                        // callback, so the selected group survives until the user answers yes.
                        client.setScreen(new ReplayConfirmScreen(
                                Component.translatable("drameto.screen.groups.delete_confirm_title"),
                                Component.translatable("drameto.screen.groups.delete_confirm_message", this.groupName),
                                yes -> {
                                    // The callback gets true for confirm. In both cases the groups
                                    // screen is rebuilt on groupsCloseTarget with no selection, so
                                    // a deleted name is never left highlighted.
                                    Minecraft mc = Minecraft.getInstance();
                                    if (mc == null) {
                                        return;
                                    }
                                    if (yes) {
                                        // A failed delete is logged and shown as a toast, but
                                        // still falls through to the rebuild below instead of
                                        // leaving the dialog open.
                                        try {
                                            ReplayGroupStorage.deleteGroup(this.groupName);
                                            ReplayClientFeedback.toast(mc,
                                                    Component.translatable("drameto.toast.group_deleted", this.groupName));
                                        } catch (Exception e) {
                                            ReplayGroupStorage.logIo("delete group", e);
                                            ReplayClientFeedback.toast(mc, Component.translatable("drameto.toast.group_delete_failed"));
                                        }
                                    }
                                    // This rebuild also replaces the confirm dialog, which returns
                                    // the user to the groups list after either answer.
                                    mc.setScreen(ReplayGroupsScreen.create(this.groupsCloseTarget, null));
                                }));
                    }).build();
        }
    }
}
