package com.example.superflatplus.client.components;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * A toggle switch widget that can be enabled or disabled.
 * Displays animated toggle state with optional text labels.
 */
public class ToggleSwitch extends AbstractWidget {
    private boolean enabled;
    private final Consumer<Boolean> onChange;
    private final Component enabledText;
    private final Component disabledText;
    /**
     * Handle position from 0 (off) to 1 (on), eased toward the current state each frame.
     */
    private float animationProgress = 0.0f;

    /**
     * Creates a new toggle switch.
     * 
     * @param x            The X position
     * @param y            The Y position
     * @param width        The width of the toggle
     * @param height       The height of the toggle
     * @param initialState Initial enabled state
     * @param onChange     Callback when state changes
     */
    public ToggleSwitch(int x, int y, int width, int height,
            boolean initialState,
            Consumer<Boolean> onChange) {
        this(x, y, width, height, initialState, onChange,
                Component.literal("ON"), Component.literal("OFF"));
    }

    /**
     * Creates a new toggle switch with custom labels.
     * 
     * @param x             The X position
     * @param y             The Y position
     * @param width         The width of the toggle
     * @param height        The height of the toggle
     * @param initialState  Initial enabled state
     * @param onChange      Callback when state changes
     * @param enabledText   Text to show when enabled
     * @param disabledText  Text to show when disabled
     */
    public ToggleSwitch(int x, int y, int width, int height,
            boolean initialState,
            Consumer<Boolean> onChange,
            Component enabledText,
            Component disabledText) {
        super(x, y, width, height, Component.empty());
        this.enabled = initialState;
        this.onChange = onChange;
        this.enabledText = enabledText;
        this.disabledText = disabledText;
        // Starts at the target so the handle does not slide when the switch is first shown.
        this.animationProgress = initialState ? 1.0f : 0.0f;
        updateMessage();
    }

    /**
     * Creates a new toggle switch with default size.
     */
    public ToggleSwitch(int x, int y, boolean initialState,
            Consumer<Boolean> onChange) {
        this(x, y, 100, 20, initialState, onChange);
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        // Flips the state and fires onChange.
        toggle();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // A hidden or inactive switch ignores keys.
        if (!this.active || !this.visible) {
            return false;
        }
        // Support Enter or Space for keyboard navigation
        if (keyCode == 257 || keyCode == 32) { // GLFW_KEY_ENTER, GLFW_KEY_SPACE
            toggle();
            return true;
        }
        return false;
    }

    /**
     * Toggles the state.
     */
    private void toggle() {
        this.enabled = !this.enabled;
        // The state and message change before the callback, so isEnabled inside it returns the new
        // state.
        updateMessage();
        if (onChange != null) {
            onChange.accept(enabled);
        }
    }

    /**
     * Gets the current enabled state.
     * 
     * @return true if enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets the enabled state programmatically.
     * 
     * @param enabled New state
     */
    public void setEnabled(boolean enabled) {
        // No callback runs here. animationProgress is not reset, so the handle slides to the new
        // side over the next frames.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            updateMessage();
        }
    }

    /**
     * Updates the message based on state.
     */
    private void updateMessage() {
        setMessage(enabled ? enabledText : disabledText);
    }

    @Override
    public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Animate toggle
        float targetProgress = enabled ? 1.0f : 0.0f;
        // Moves 20% of the remaining distance each frame, so the speed depends on frame rate:
        // starting from 0 it reads 0.2, 0.36, 0.49. It never reaches 1 exactly, but after 20
        // frames the gap on an 80-pixel travel is under 1 pixel.
        animationProgress = Mth.lerp(0.2f, animationProgress, targetProgress);

        // Toggle background colors
        int bgColor = enabled ? 0xFF4A90D9 : 0xFF505050; // Blue for enabled, dark gray for disabled
        int borderColor = this.isHovered() ? 0xFFFFFFFF : 0xFF808080;

        // Draw outer black fill
        graphics.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);

        // Draw background
        int innerPadding = 2;
        // Inset by 2 so the black fill shows as a frame inside the border.
        graphics.fill(getX() + innerPadding, getY() + innerPadding,
                getX() + width - innerPadding, getY() + height - innerPadding,
                bgColor);

        // Draw border
        drawBorder(graphics, getX(), getY(), width, height, borderColor);

        // Draw toggle handle with slide animation
        int handleSize = height - 6;
        // For a 100x20 switch, the handle is 14 pixels and its left edge runs from x+3 to x+83,
        // leaving 3 pixels clear on either side.
        int handleX = (int) (getX() + innerPadding + 1 +
                (width - handleSize - 2 * innerPadding - 2) * animationProgress);
        // (20 - 14) / 2 puts the handle 3 pixels from the top.
        int handleY = getY() + (height - handleSize) / 2;

        // White handle
        graphics.fill(handleX, handleY,
                handleX + handleSize, handleY + handleSize,
                0xFFFFFFFF);

        // Draw text
        Component text = enabled ? enabledText : disabledText;
        int textWidth = Minecraft.getInstance().font.width(text);
        int textX = getX() + (width - textWidth) / 2;
        // Assumes a text height of 8 pixels, so on a height of 20 the text starts 6 pixels down.
        int textY = getY() + (height - 8) / 2;
        // Drawn last, on top of the handle.
        graphics.drawString(Minecraft.getInstance().font, text, textX, textY, 0xFFFFFFFF, false);
    }

    /**
     * Draws a border around the toggle.
     */
    private void drawBorder(GuiGraphics graphics, int x, int y, int width, int height, int color) {
        // Top
        graphics.fill(x, y, x + width, y + 1, color);
        // Bottom
        graphics.fill(x, y + height - 1, x + width, y + height, color);
        // Left
        graphics.fill(x, y, x + 1, y + height, color);
        // Right
        graphics.fill(x + width - 1, y, x + width, y + height, color);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narration) {
        // Narrates the message, which updateMessage keeps as the ON or OFF text.
        this.defaultButtonNarrationText(narration);
    }
}
