// Stand-in for the screen that Cloth Config's builder makes: each toggle flips when pressed and has
// a reset button; saving hands every value to its entry and runs the saving runnable.
package me.shedaniel.clothconfig2.api;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

class ClothConfigScreen extends Screen {
    private final Screen parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;

    ClothConfigScreen(Screen parent, Component title, List<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    @Override
    protected void init() {
        int y = 40;
        // All categories' entries share one column here, 24 pixels apart, while Cloth Config shows
        // one category per tab.
        for (ConfigCategory category : this.categories) {
            for (BooleanListEntry entry : category.entries) {
                Button toggle = this.addRenderableWidget(Button.builder(entry.toggleText(), b -> {
                    entry.value = !entry.value;
                    b.setMessage(entry.toggleText());
                }).bounds(this.width / 2 - 150, y, 240, 20).build());
                this.addRenderableWidget(Button.builder(Component.translatable("text.cloth-config.reset_value"), b -> {
                    entry.reset();
                    toggle.setMessage(entry.toggleText());
                }).bounds(this.width / 2 + 94, y, 56, 20).build());
                y += 24;
            }
        }
        this.addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), b -> this.onClose())
                .bounds(this.width / 2 - 154, this.height - 26, 150, 20).build());
        this.addRenderableWidget(Button.builder(Component.translatable("text.cloth-config.save_and_done"), b -> {
            for (ConfigCategory category : this.categories) {
                category.entries.forEach(BooleanListEntry::save);
            }
            this.savingRunnable.run();
            this.onClose();
        }).bounds(this.width / 2 + 4, this.height - 26, 150, 20).build());
    }

    @Override
    public void onClose() {
        this.minecraft.setScreen(this.parent);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (ConfigCategory category : this.categories) {
            graphics.text(this.font, category.name, 8, 28, -1);
            for (BooleanListEntry entry : category.entries) {
                // Every tooltip line is recorded on every frame here, all at one fixed spot, while
                // Cloth Config shows an entry's tooltip only while the mouse hovers it.
                for (Component line : entry.tooltip) {
                    graphics.text(this.font, line, 8, 28, -5395027);
                }
            }
        }
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }
}
