package com.example.superflatplus.client.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * A custom slider widget for spacing and separation values.
 * Uses AbstractSliderButton and displays as "Label: value".
 */
public class SpacingSlider extends AbstractSliderButton {
    private final int minValue;
    private final int maxValue;
    private final Consumer<Integer> onChange;
    private final String label;
    /**
     * Kept within minValue..maxValue. It is the integer mirror of the base class's 0.0-1.0
     * position held in value.
     */
    private int currentValue;
    /**
     * While this is true, applyValue still updates currentValue but skips onChange. It is set
     * around each callback and by setValueSilent.
     */
    private boolean isUpdating = false;

    /**
     * Creates a new spacing slider.
     * 
     * @param x            X position
     * @param y            Y position
     * @param width        Width in pixels
     * @param height       Height in pixels (typically 20)
     * @param label        Label prefix (e.g., "Spacing", "Separation")
     * @param minValue     Minimum slider value
     * @param maxValue     Maximum slider value
     * @param currentValue Initial value
     * @param onChange     Callback when value changes
     */
    public SpacingSlider(int x, int y, int width, int height,
            String label, int minValue, int maxValue,
            int currentValue, Consumer<Integer> onChange) {
        // normalizeValue is static because it runs before the fields are assigned. The empty
        // message is replaced by updateMessage once label is set.
        super(x, y, width, height, Component.literal(""), normalizeValue(currentValue, minValue, maxValue));
        this.label = label;
        this.minValue = minValue;
        this.maxValue = maxValue;
        // An initial value outside the range is shown at the nearest bound, and onChange is not
        // called for it.
        this.currentValue = clamp(currentValue, minValue, maxValue);
        this.onChange = onChange;
        updateMessage();
    }

    /**
     * Creates a new spacing slider with default height.
     */
    public SpacingSlider(int x, int y, int width,
            String label, int minValue, int maxValue,
            int currentValue, Consumer<Integer> onChange) {
        this(x, y, width, 20, label, minValue, maxValue, currentValue, onChange);
    }

    /**
     * Creates a spacing slider with standard layout.
     */
    public static SpacingSlider createSpacingSlider(int x, int y, int width,
            int currentValue, Consumer<Integer> onChange) {
        // Spacing starts at 1 and separation at 0; both top out at 4096.
        return new SpacingSlider(x, y, width, 20, "Spacing", 1, 4096, currentValue, onChange);
    }

    /**
     * Creates a separation slider with standard layout.
     */
    public static SpacingSlider createSeparationSlider(int x, int y, int width,
            int currentValue, Consumer<Integer> onChange) {
        return new SpacingSlider(x, y, width, 20, "Separation", 0, 4096, currentValue, onChange);
    }

    @Override
    protected void updateMessage() {
        // Display as "Label: value"
        setMessage(Component.literal(label + ": " + currentValue));
    }

    /**
     * The base class calls this when the slider position changes through the mouse or the keys.
     */
    @Override
    protected void applyValue() {
        // Calculate the new value from slider position
        int newValue = getValueFromSlider();

        // Only trigger onChange when value actually changes to avoid infinite loops
        if (newValue != currentValue) {
            // Assigned before the callback so that getValue inside the callback returns the new
            // value.
            currentValue = newValue;

            // Prevent infinite loop with recursive calls
            if (onChange != null && !isUpdating) {
                isUpdating = true;
                // The finally block clears the flag even if the callback throws; otherwise every
                // later change would skip onChange.
                try {
                    onChange.accept(currentValue);
                } finally {
                    isUpdating = false;
                }
            }
        }
    }

    @Override
    public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // AbstractSliderButton handles rendering with slider handle
        super.renderWidget(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Gets the current value.
     * 
     * @return Current value
     */
    public int getValue() {
        return currentValue;
    }

    /**
     * Sets the value programmatically.
     * 
     * @param value New value (will be clamped to min/max)
     */
    public void setValue(int value) {
        // Writes the base position directly instead of through the base setter, so neither
        // applyValue nor onChange runs. An unchanged value does nothing.
        int clampedValue = clamp(value, minValue, maxValue);
        if (clampedValue != currentValue) {
            currentValue = clampedValue;
            // Update slider position without triggering callback
            this.value = normalizeValue(currentValue, minValue, maxValue);
            updateMessage();
        }
    }

    /**
     * Sets the value without triggering the onChange callback.
     * Use this during initialization or when updating from external sources.
     * 
     * @param value New value (will be clamped to min/max)
     */
    public void setValueSilent(int value) {
        // setValue never calls onChange, so the flag only matters for applyValue calls made while
        // it is set.
        isUpdating = true;
        try {
            setValue(value);
        } finally {
            isUpdating = false;
        }
    }

    /**
     * Gets the minimum value.
     * 
     * @return Minimum value
     */
    public int getMinValue() {
        return minValue;
    }

    /**
     * Gets the maximum value.
     * 
     * @return Maximum value
     */
    public int getMaxValue() {
        return maxValue;
    }

    /**
     * Gets the label prefix.
     * 
     * @return Label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Checks if the slider is at minimum value.
     * 
     * @return true if at minimum
     */
    public boolean isAtMinimum() {
        return currentValue == minValue;
    }

    /**
     * Checks if the slider is at maximum value.
     * 
     * @return true if at maximum
     */
    public boolean isAtMaximum() {
        return currentValue == maxValue;
    }

    /**
     * Converts slider position (0.0-1.0) to actual value.
     */
    private int getValueFromSlider() {
        double range = maxValue - minValue;
        // With a range of 1..10000, a position of 0.5 gives 1 + 4999.5, which rounds to 5001.
        return (int) Math.round(minValue + (value * range));
    }

    /**
     * Converts actual value to slider position (0.0-1.0).
     */
    private static double normalizeValue(int value, int min, int max) {
        // An empty or inverted range maps to 0.0 instead of dividing by zero.
        if (max <= min)
            return 0.0;
        // With a range of 1..10000, a value of 150 gives 149 / 9999, about 0.0149.
        return (double) (clamp(value, min, max) - min) / (max - min);
    }

    /**
     * Clamps a value to the given range.
     */
    private static int clamp(int value, int min, int max) {
        return Mth.clamp(value, min, max);
    }

    /**
     * Gets a formatted display value with units.
     * 
     * @return Formatted value string
     */
    public String getFormattedValue() {
        return currentValue + " chunks";
    }

    /**
     * Gets the tooltip text for the slider.
     * 
     * @return Tooltip component
     */
    public Component getTooltipComponent() {
        return Component.literal(label + ": " + currentValue + "\nRange: " + minValue + " - " + maxValue + " chunks");
    }

    /**
     * Adjusts the value by the given delta.
     */
    public void adjustValue(int delta) {
        // setValue clamps the sum, so an overshoot stops at the bound.
        setValue(currentValue + delta);
    }

    /**
     * Adjusts the value by a percentage of the range.
     * 
     * @param percent Percentage (0.0-1.0)
     */
    public void adjustValueByPercent(double percent) {
        int range = maxValue - minValue;
        // With a range of 1..10000, 0.1 gives round(999.9) = 1000 steps. A negative percent moves
        // the value down.
        int delta = (int) Math.round(range * percent);
        adjustValue(delta);
    }
}
