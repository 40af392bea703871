// Stand-in for Minecraft's key event (net.minecraft.client.input.KeyEvent): one key press handed to
// a screen.
package net.minecraft.client.input;

import org.lwjgl.glfw.GLFW;

public record KeyEvent(int key, int scancode, int modifiers) {

    public boolean isConfirmation() {
        return this.key == GLFW.GLFW_KEY_ENTER || this.key == GLFW.GLFW_KEY_KP_ENTER;
    }

    public boolean isEscape() {
        return this.key == GLFW.GLFW_KEY_ESCAPE;
    }
}
