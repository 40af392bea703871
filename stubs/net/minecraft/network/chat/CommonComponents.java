// Stand-in for Minecraft's CommonComponents (net.minecraft.network.chat.CommonComponents): the
// shared texts of the game's dialogs.
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component GUI_YES = Component.translatable("gui.yes");
    public static final Component GUI_NO = Component.translatable("gui.no");

    private CommonComponents() {}
}
