// Stand-in for Minecraft 1.20.6 (not the game's code): a slider whose value (0 to 1) follows a click or drag
// across it and the arrow keys.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    @Override
    public void onClick(double mouseX, double mouseY) {
        setValueFromMouse(mouseX);
    }

    @Override
    protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) {
        setValueFromMouse(mouseX);
    }

    /** Left (263) and right (262) move the handle by one pixel of its track. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Arrow keys change the value at any time here; the game's slider takes them only after
        // Enter or Space has switched it into changing its value.
        if (keyCode != 263 && keyCode != 262) return false;
        setValue(value + (keyCode == 263 ? -1.0 : 1.0) / (width - 8));
        return true;
    }

    private void setValueFromMouse(double mouseX) {
        setValue((mouseX - (getX() + 4)) / (width - 8));
    }

    private void setValue(double newValue) {
        double old = value;
        value = Mth.clamp(newValue, 0.0, 1.0);
        if (old != value) applyValue();
        updateMessage();
    }

    @Override
    public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBox(graphics, 0xFF404040);
        int handleX = getX() + (int) (value * (width - 8));
        graphics.fill(handleX, getY(), handleX + 8, getY() + height, 0xFFC0C0C0);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narration) {
        defaultButtonNarrationText(narration);
    }
}
