/*
 * Edits the spacing and separation of one structure entry, named by its key, using two sliders,
 * and commits the result only when Done is pressed. The caller supplies the starting values, and
 * the slider callbacks update currentSpacing and currentSeparation. save looks the key up in
 * STRUCTURE_SETTINGS, writes both values, saves the config file, runs the caller's callback and
 * returns to the parent, while Cancel and onClose return without writing. render repeats init's
 * slider geometry to place helper text above the sliders and value labels on them, so the two must
 * change together.
 */
package com.example.superflatplus.client;

import com.example.superflatplus.SuperflatConfig;
import com.example.superflatplus.client.components.SpacingSlider;
import com.example.superflatplus.client.util.StructureDisplayName;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Minimal screen for editing structure spacing and separation
 * Shows structure name and two sliders: Spacing and Separation
 */
public class StructureEditScreen extends Screen {

    /**
     * The config map key, used for the display-name, description and namespace lookups and to find
     * the entry that save writes.
     */
    private final String structureKey;
    private final String displayName;
    private final String description;
    private final int originalSpacing;
    private final int originalSeparation;
    /**
     * Live slider values, seeded from the constructor arguments; they are fields rather than
     * slider state, so a widget rebuild in init keeps the user's unsaved positions.
     */
    private int currentSpacing;
    private int currentSeparation;

    private SpacingSlider spacingSlider;
    private SpacingSlider separationSlider;
    private Button doneButton;
    private Button cancelButton;

    @Nullable
    private final Screen parentScreen;
    /**
     * Runs after the config is written and before the screen switch; save checks it for null
     * first.
     */
    private final Runnable onChangeCallback;

    public StructureEditScreen(@Nullable Screen parentScreen, String structureKey,
                               int spacing, int separation, Runnable onChangeCallback) {
        super(Component.literal("Configure " + StructureDisplayName.getDisplayName(structureKey)));
        this.parentScreen = parentScreen;
        this.structureKey = structureKey;
        this.displayName = StructureDisplayName.getDisplayName(structureKey);
        this.description = StructureDisplayName.getDescription(structureKey);
        this.originalSpacing = spacing;
        this.originalSeparation = separation;
        this.currentSpacing = spacing;
        this.currentSeparation = separation;
        this.onChangeCallback = onChangeCallback;
    }

    @Override
    protected void init() {
        // Clear any existing widgets first to prevent duplicates on resize
        clearWidgets();

        int centerX = width / 2;
        // Calculate responsive slider width (at most 300)
        int sliderWidth = Math.min(300, width - 16);
        // With width 250, sliderWidth is min(300, 234) = 234 and sliderX is 125 - 117 = 8, leaving
        // 8 px margins; from width 316 upward the slider stays 300 px wide.
        int sliderX = centerX - (sliderWidth / 2);

        // Two sliders
        int spacingY = 90;
        // The separation row sits 40 px below the spacing row: 20 px for the slider plus 20 px for
        // the helper text drawn above it.
        int separationY = spacingY + 20 + 20;

        // Spacing slider (1-4096)
        spacingSlider = new SpacingSlider(sliderX, spacingY, sliderWidth,
            "Spacing", 1, 4096, currentSpacing,
            val -> currentSpacing = val);
        addRenderableWidget(spacingSlider);

        // Separation slider (0-4096)
        separationSlider = new SpacingSlider(sliderX, separationY, sliderWidth,
            "Separation", 0, 4096, currentSeparation,
            val -> currentSeparation = val);
        addRenderableWidget(separationSlider);

        // Calculate button positions to prevent overlap
        int buttonY = separationY + 20 + 40;
        int buttonWidth = 70;
        int buttonSpacing = 10;
        
        // Calculate total width of both buttons and center them
        int buttonsWidth = buttonWidth * 2 + buttonSpacing;
        // Two 70 px buttons and a 10 px gap make 150 px, so startX = centerX - 75 puts Done at
        // centerX - 75 and Cancel at centerX + 5, both at y 190.
        int startX = centerX - buttonsWidth / 2;
        
        // Done button
        doneButton = Button.builder(Component.literal("Done"), btn -> save())
                          .bounds(startX, buttonY, buttonWidth, 20)
                          .build();
        addRenderableWidget(doneButton);
        
        // Cancel button
        cancelButton = Button.builder(Component.literal("Cancel"), btn -> onClose())
                          .bounds(startX + buttonWidth + buttonSpacing, buttonY, buttonWidth, 20)
                          .build();
        addRenderableWidget(cancelButton);
    }

    /**
     * Writes the slider values into the matching config entry, saves the spec, notifies the caller
     * and returns to the parent. If the key has no entry, nothing is written, but the file is
     * still saved and the callback still runs.
     */
    private void save() {
        // Save values to config
        SuperflatConfig.DensityConfigEntry entry = SuperflatConfig.STRUCTURE_SETTINGS.get(structureKey);
        if (entry != null) {
            entry.spacing.set(currentSpacing);
            entry.separation.set(currentSeparation);
        }
        
        // Save the config file
        SuperflatConfig.SPEC.save();
        
        // Trigger callback and close
        if (onChangeCallback != null) {
            onChangeCallback.run();
        }
        // Leaves directly rather than through onClose; the screen switch is the same.
        if (minecraft != null) {
            minecraft.setScreen(parentScreen);
        }
    }

    @Override
    public void onClose() {
        // Close WITHOUT saving (cancel changes)
        if (minecraft != null) {
            minecraft.setScreen(parentScreen);
        }
    }

    /**
     * Draws the backdrop, title, optional namespace line, wrapped description and slider helper
     * text, then the widgets, then the current numbers at the right end of each slider.
     */
    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Background
        guiGraphics.fill(0, 0, width, height, 0xFF000000);
        guiGraphics.fill(0, 0, width, 100, 0xF0202020);
        guiGraphics.fill(0, height - 35, width, height, 0xF0202020);

        int centerX = width / 2;
        int titleY = 20;

        // Draw title
        guiGraphics.drawCenteredString(font, this.title, centerX, titleY, 0xFFFFFFFF);

        // Draw namespace below title (if not minecraft namespace)
        String namespace = StructureDisplayName.getNamespace(structureKey);
        // The namespace line appears only for keys outside the minecraft namespace, one text line
        // plus 2 px below the title.
        if (!namespace.equals("minecraft")) {
            guiGraphics.drawCenteredString(font, "(" + namespace + ")", centerX, 
                titleY + font.lineHeight + 2, 0xFFA0A0A0);
        }

        // Draw description text (if available)
        if (!description.isEmpty()) {
            // Description lines start at y 45 and advance by the font's line height plus 2 px
            // each.
            int descY = 45;
            // Wraps to the screen width less 16 px, the same margins the sliders use.
            String[] lines = splitDescription(description, width - 16);
            for (String line : lines) {
                guiGraphics.drawCenteredString(font, line, centerX, descY, 0xFFA0A0A0);
                descY += font.lineHeight + 2;
            }
        }

        // Draw explanatory text above each slider
        int sliderWidth = Math.min(300, width - 16);
        // Repeats init's slider geometry each frame, so the helper text at spacingY - 12 and
        // separationY - 12 stays aligned after a resize.
        int sliderX = centerX - (sliderWidth / 2);
        int spacingY = 90;
        int separationY = spacingY + 20 + 20;
        
        // Draw description text above spacing slider
        guiGraphics.drawString(font, "Spacing: average distance between generation attempts",
            sliderX, spacingY - 12, 0xFFA0A0A0, false);
        
        // Draw description text above separation slider  
        guiGraphics.drawString(font, "Separation: minimum guaranteed distance between structures",
            sliderX, separationY - 12, 0xFFA0A0A0, false);

        // Render widgets (sliders + buttons), before the value labels that lie on the sliders
        for (Renderable widget : renderables) {
            widget.render(guiGraphics, mouseX, mouseY, partialTick);
        }

        // Draw dedicated value labels for both sliders (showing current values)
        // Spacing value label
        guiGraphics.drawString(font, String.valueOf(currentSpacing),
            sliderX + sliderWidth - font.width(String.valueOf(currentSpacing)) - 5,
            spacingY + 6, 0xFFFFFF88, false);

        // Separation value label  
        guiGraphics.drawString(font, String.valueOf(currentSeparation),
            sliderX + sliderWidth - font.width(String.valueOf(currentSeparation)) - 5,
            separationY + 6, 0xFFFFFF88, false);
    }

    /**
     * Splits a description into multiple lines based on available width
     */
    private String[] splitDescription(String desc, int maxWidth) {
        // Text that already fits is returned as one line, without splitting.
        if (font.width(desc) <= maxWidth) {
            return new String[] { desc };
        }

        List<String> lines = new ArrayList<>();
        // Greedy wrap over space-separated words: each word joins the current line unless the
        // joined text would be wider than maxWidth.
        String[] words = desc.split(" ");
        StringBuilder currentLine = new StringBuilder();

        for (String word : words) {
            String testLine = currentLine.length() == 0 ? word : currentLine + " " + word;
            // A line is flushed only if it already holds text, so a single word wider than
            // maxWidth still gets a line of its own and overflows. Example: if 'a b' fits but 'a b
            // c' does not, the result is 'a b' then 'c'.
            if (font.width(testLine) > maxWidth && currentLine.length() > 0) {
                lines.add(currentLine.toString());
                currentLine = new StringBuilder(word);
            } else {
                currentLine = new StringBuilder(testLine);
            }
        }

        // Flushes the last partial line, which the loop never adds on its own.
        if (currentLine.length() > 0) {
            lines.add(currentLine.toString());
        }

        return lines.toArray(new String[0]);
    }
}
