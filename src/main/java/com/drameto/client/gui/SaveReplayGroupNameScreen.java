/*
 * Asks for a group name and saves every replay currently in ReplayQueueState under it through
 * ReplayGroupStorage. init builds a name box prefilled from the queue size, plus Done and Cancel
 * buttons. Both Done and Enter (while the box has focus) go through trySave. trySave checks the
 * name, the queue and name collisions before saving the result of ReplayQueueState.copy(). A
 * successful save or an empty queue returns to the parent screen, while a blank name, an existing
 * group or an exception keeps this screen open with a toast.
 */
package com.drameto.client.gui;

import com.drameto.DrameToMod;
import com.drameto.client.ReplayClientFeedback;
import com.drameto.client.playlist.ReplayQueueState;
import com.drameto.storage.ReplayGroupStorage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

/** Prompts for a group name, then saves all queued replays as a group. */
public final class SaveReplayGroupNameScreen extends Screen implements SuspendsReplayWhileOpen {

    /**
     * Screen restored by Cancel, by a successful save and by an empty queue; it is passed to
     * setScreen as given.
     */
    private final Screen parent;
    private EditBox nameBox;

    public SaveReplayGroupNameScreen(Screen parent) {
        super(Component.translatable("drameto.screen.save_group.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int cx = this.width / 2;
        // Widgets start a quarter down plus 46, below the title drawn at +14 and the name label
        // drawn at +32 in extractRenderState.
        int y = this.height / 4 + 46;
        this.nameBox = new EditBox(this.font, cx - 100, y, 200, 20,
                Component.translatable("drameto.screen.save_group.name"));
        this.nameBox.setMaxLength(64);
        // The default name embeds the queue size when init runs, e.g. three queued replays give
        // "group_3_replays".
        this.nameBox.setValue("group_" + ReplayQueueState.size() + "_replays");
        this.nameBox.setFocused(true);
        this.addRenderableWidget(this.nameBox);
        y += 28;

        this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> trySave())
                .bounds(cx - 100, y, 98, 20)
                .build());
        // Cancel only leaves the screen; the queue and storage are not touched.
        this.addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), b -> {
            Minecraft mc = this.minecraft;
            if (mc != null) {
                mc.setScreen(this.parent);
            }
        }).bounds(cx + 2, y, 98, 20).build());
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Enter saves only while the name box has focus; every other key, and Enter elsewhere,
        // falls through to the default screen handling.
        if (event.isConfirmation() && this.nameBox.isFocused()) {
            trySave();
            return true;
        }
        return super.keyPressed(event);
    }

    private void trySave() {
        Minecraft mc = this.minecraft;
        if (mc == null) {
            return;
        }
        // Trimming makes a whitespace-only entry count as empty, and the trimmed text is the name
        // that gets saved.
        String name = this.nameBox.getValue().trim();
        if (name.isEmpty()) {
            ReplayClientFeedback.toast(mc, Component.translatable("drameto.toast.group_need_name"));
            return;
        }
        // The queue size is read again here rather than relying on the count shown in the
        // prefilled name or the subtitle.
        if (ReplayQueueState.size() == 0) {
            ReplayClientFeedback.toast(mc, Component.translatable("drameto.toast.queue_empty"));
            mc.setScreen(this.parent);
            return;
        }
        try {
            // An existing group name is refused rather than overwritten, and the screen stays open
            // so the name can be edited.
            if (ReplayGroupStorage.groupExists(name)) {
                ReplayClientFeedback.toast(mc,
                        Component.translatable("drameto.toast.group_exists", name));
                return;
            }
            ReplayGroupStorage.saveGroup(name, ReplayQueueState.copy());
            ReplayClientFeedback.toast(mc,
                    Component.translatable("drameto.toast.group_saved", name));
            mc.setScreen(this.parent);
        } catch (Exception e) {
            ReplayGroupStorage.logIo("save group", e);
            DrameToMod.LOGGER.error("Failed to save replay group", e);
            ReplayClientFeedback.toast(mc, Component.translatable("drameto.toast.group_save_failed"));
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The subtitle is rebuilt every frame, so it shows the current queue size.
        ReplayUiTheme.titleWithSubtitle(
                graphics,
                this.font,
                this.width,
                this.height / 4 + 14,
                this.title,
                Component.translatable("drameto.screen.save_group.subtitle", ReplayQueueState.size()));
        graphics.text(this.font, Component.translatable("drameto.screen.save_group.name"),
                this.width / 2 - 100, this.height / 4 + 32, ReplayUiTheme.SUBTITLE_COLOR);
        // The super call comes last so the widgets are drawn over the title and label text.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }
}
