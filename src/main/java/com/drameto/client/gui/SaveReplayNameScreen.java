/*
 * Lets the player name the replay held in ReplayDataHolder.pendingSave and set its loop,
 * stop-on-death and stop-on-damage flags before writing it with ReplayStorage. The constructor
 * seeds the three flag fields from the pending replay, and the checkbox callbacks keep those
 * fields in step with the widgets. trySave copies the fields onto the replay only after the name
 * passes its checks. Cancel and a successful save both clear pendingSave and return to the parent.
 * A blank or taken name, or a failed write, leaves the replay pending and the screen open.
 */
package com.drameto.client.gui;

import com.drameto.DrameToMod;
import com.drameto.client.ReplayClientFeedback;
import com.drameto.record.ReplayData;
import com.drameto.storage.ReplayStorage;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

/** Prompts for a save name + playback options before saving the pending replay. */
public final class SaveReplayNameScreen extends Screen implements SuspendsReplayWhileOpen {

    /**
     * Pattern for the default name: four-digit year, month and day, an underscore, then 24-hour
     * hours, minutes and seconds, all zero-padded.
     */
    private static final DateTimeFormatter DEFAULT_NAME_TIME = DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss");

    private final Screen parent;
    private EditBox nameBox;
    private Checkbox loopCheckbox;
    private Checkbox stopOnDeathCheckbox;
    private Checkbox stopOnDamageCheckbox;
    /**
     * These fields, not the checkboxes, are the source of truth. They are set before init builds
     * the widgets and are read by trySave.
     */
    private boolean loopReplay;
    /**
     * stopOnDeath starts true, so it stays on when there is no pending replay to copy from; the
     * other two flags start off.
     */
    private boolean stopOnDeath = true;
    private boolean stopOnDamage;

    public SaveReplayNameScreen(Screen parent) {
        super(Component.translatable("drameto.screen.save_replay.title"));
        this.parent = parent;
        // The pending replay is read once, at construction, to seed the flags; trySave reads the
        // holder again.
        ReplayData pending = ReplayDataHolder.pendingSave;
        if (pending != null) {
            this.loopReplay = pending.loop;
            this.stopOnDeath = pending.stopOnDeath;
            this.stopOnDamage = pending.stopOnDamage;
        }
    }

    @Override
    protected void init() {
        int cx = this.width / 2;
        int y = this.height / 4 + 46;
        this.nameBox = new EditBox(this.font, cx - 100, y, 200, 20,
                Component.translatable("drameto.screen.save_replay.name"));
        this.nameBox.setMaxLength(64);
        // The default name uses the local clock at the moment init runs.
        this.nameBox.setValue("replay_" + LocalDateTime.now().format(DEFAULT_NAME_TIME));
        this.nameBox.setFocused(true);
        this.addRenderableWidget(this.nameBox);
        y += 26;

        this.loopCheckbox = Checkbox.builder(Component.translatable("drameto.screen.save_replay.loop"), this.font)
                .pos(cx - 100, y)
                .selected(this.loopReplay)
                .onValueChange((box, checked) -> this.loopReplay = checked)
                .build();
        this.addRenderableWidget(this.loopCheckbox);
        y += 22;

        this.stopOnDeathCheckbox = Checkbox.builder(
                        Component.translatable("drameto.screen.save_replay.stop_on_death"), this.font)
                .pos(cx - 100, y)
                .selected(this.stopOnDeath)
                .onValueChange((box, checked) -> this.stopOnDeath = checked)
                .build();
        this.addRenderableWidget(this.stopOnDeathCheckbox);
        y += 22;

        this.stopOnDamageCheckbox = Checkbox.builder(
                        Component.translatable("drameto.screen.save_replay.stop_on_damage"), this.font)
                .pos(cx - 100, y)
                .selected(this.stopOnDamage)
                .onValueChange((box, checked) -> this.stopOnDamage = checked)
                .build();
        this.addRenderableWidget(this.stopOnDamageCheckbox);
        // The larger 28-pixel gap separates the buttons from the checkbox column, which is spaced
        // every 22.
        y += 28;

        this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> trySave())
                .bounds(cx - 100, y, 98, 20)
                .build());
        this.addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), b -> {
            // Cancel discards the pending replay, so trySave on a later screen would find nothing
            // to save.
            ReplayDataHolder.pendingSave = null;
            Minecraft mc = this.minecraft;
            if (mc != null) {
                mc.setScreen(this.parent);
            }
        }).bounds(cx + 2, y, 98, 20).build());
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.isConfirmation() && this.nameBox.isFocused()) {
            trySave();
            return true;
        }
        return super.keyPressed(event);
    }

    private void trySave() {
        ReplayData data = ReplayDataHolder.pendingSave;
        Minecraft mc = this.minecraft;
        // With no pending replay (already saved or cancelled) nothing is saved, and the screen
        // returns to the parent when a client is available.
        if (data == null || mc == null) {
            if (mc != null) {
                mc.setScreen(this.parent);
            }
            return;
        }
        String name = this.nameBox.getValue().trim();
        if (name.isEmpty()) {
            ReplayClientFeedback.toast(mc, Component.translatable("drameto.toast.save_need_name"));
            return;
        }
        try {
            // A taken name is refused rather than overwritten, and the flags are not applied yet.
            if (ReplayStorage.nameExists(name)) {
                ReplayClientFeedback.toast(mc, Component.translatable("drameto.toast.save_exists", name));
                return;
            }
            // The flags are written onto the pending replay object itself. If save then throws,
            // that object keeps the new flags and remains pending.
            data.loop = this.loopReplay;
            data.stopOnDeath = this.stopOnDeath;
            data.stopOnDamage = this.stopOnDamage;
            ReplayStorage.save(name, data);
            // The holder is cleared only after save returns normally, so a failure leaves the
            // replay available for a retry.
            ReplayDataHolder.pendingSave = null;
            ReplayClientFeedback.toast(mc, Component.translatable("drameto.toast.saved", name));
            mc.setScreen(this.parent);
        } catch (Exception e) {
            ReplayStorage.logIo("save", e);
            DrameToMod.LOGGER.error("Failed to save replay", e);
            ReplayClientFeedback.toast(mc, Component.translatable("drameto.toast.save_failed"));
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        ReplayUiTheme.titleWithSubtitle(
                graphics,
                this.font,
                this.width,
                this.height / 4 + 14,
                this.title,
                Component.translatable("drameto.screen.save_replay.subtitle"));
        graphics.text(this.font, Component.translatable("drameto.screen.save_replay.name"),
                this.width / 2 - 100, this.height / 4 + 32, ReplayUiTheme.SUBTITLE_COLOR);
        // Buttons sit at quarter height plus 46+26+22+22+28 = 144 and are 20 tall, ending at +164,
        // so the hint at +168 falls just below them.
        graphics.centeredText(
                this.font,
                Component.translatable("drameto.screen.save_replay.hint"),
                this.width / 2,
                this.height / 4 + 168,
                ReplayUiTheme.MUTED_COLOR);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }
}
