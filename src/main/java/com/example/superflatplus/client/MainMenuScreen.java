/*
 * Acts as a hub that lays out three stacked category buttons and a Done button, and hands control
 * to a child screen for each category. Each child is built with this screen as its parent, so
 * closing the child comes back here, while Done returns to whatever screen opened this one. No
 * config is read or written here; the child screens handle that.
 */
package com.example.superflatplus.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Main configuration menu with three category buttons.
 */
public class MainMenuScreen extends Screen {

    @Nullable
    private final Screen parentScreen;

    // Button dimensions
    private static final int BUTTON_WIDTH = 200;
    /**
     * Three 30 px buttons with two 10 px gaps give a 110 px column, 200 px wide.
     */
    private static final int BUTTON_HEIGHT = 30;
    private static final int BUTTON_SPACING = 10;

    public MainMenuScreen(@Nullable Screen parentScreen) {
        super(Component.literal("Superflat+ Configuration"));
        this.parentScreen = parentScreen;
    }

    @Override
    protected void init() {
        super.init();

        int centerX = this.width / 2;
        // Centers that column: with height 300, startY is (300 - 110) / 2 = 95, so the buttons
        // start at y 95, 135 and 175.
        int startY = (this.height - (BUTTON_HEIGHT * 3 + BUTTON_SPACING * 2)) / 2;
        // Centers the buttons horizontally: with width 400 they span x 100 to 300.
        int buttonX = centerX - (BUTTON_WIDTH / 2);

        // General Settings button
        Button generalButton = Button.builder(
            Component.literal("General Settings"),
            b -> openGeneralSettings()
        ).bounds(buttonX, startY, BUTTON_WIDTH, BUTTON_HEIGHT).build();
        this.addRenderableWidget(generalButton);

        // World Settings button
        Button worldButton = Button.builder(
            Component.literal("World Settings"),
            b -> openWorldSettings()
        ).bounds(buttonX, startY + BUTTON_HEIGHT + BUTTON_SPACING, BUTTON_WIDTH, BUTTON_HEIGHT).build();
        this.addRenderableWidget(worldButton);

        // Structure Settings button
        Button structureButton = Button.builder(
            Component.literal("Structure Settings"),
            b -> openStructureSettings()
        ).bounds(buttonX, startY + (BUTTON_HEIGHT + BUTTON_SPACING) * 2, BUTTON_WIDTH, BUTTON_HEIGHT).build();
        this.addRenderableWidget(structureButton);

        // Close button at bottom
        int bottomY = this.height - 35 + 4;
        // Done is 70 px wide, centered on the screen and placed 31 px above the bottom, inside the
        // footer band that render draws from height - 35.
        Button closeButton = Button.builder(
            Component.literal("Done"),
            b -> onClose()
        ).bounds(centerX - 35, bottomY, 70, 20).build();
        this.addRenderableWidget(closeButton);
    }

    /**
     * Each open method passes this screen as the parent, so the child's close path returns here;
     * the null check skips the switch if this screen was never initialised.
     */
    private void openGeneralSettings() {
        if (minecraft != null) {
            minecraft.setScreen(new GeneralSettingsScreen(this));
        }
    }

    private void openWorldSettings() {
        if (minecraft != null) {
            minecraft.setScreen(new WorldSettingsScreen(this));
        }
    }

    /**
     * Structure Settings opens UnifiedConfigScreen, the searchable list of per-structure spacing
     * and separation entries.
     */
    private void openStructureSettings() {
        if (minecraft != null) {
            minecraft.setScreen(new UnifiedConfigScreen(this));
        }
    }

    /**
     * Draws the backdrop and bands first and the widgets last, so the buttons appear above the
     * bands.
     */
    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Background
        guiGraphics.fill(0, 0, this.width, this.height, 0xFF000000);
        guiGraphics.fill(0, 0, this.width, 100, 0xF0202020);
        guiGraphics.fill(0, this.height - 35, this.width, this.height, 0xF0202020);

        // Header
        guiGraphics.drawCenteredString(this.font, this.title, this.width / 2, 20, 0xFFFFFFFF);

        // Subtitle
        Component subtitle = Component.literal("Select a category to configure:");
        // The subtitle sits at y 40, below the title at 20 and inside the 100 px header band.
        guiGraphics.drawCenteredString(this.font, subtitle, this.width / 2, 40, 0xFFFFFFFF);

        // Render all widgets
        for (Renderable widget : renderables) {
            widget.render(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    /**
     * Done leads here; the parent may be null and is passed to setScreen as is.
     */
    @Override
    public void onClose() {
        if (minecraft != null) {
            minecraft.setScreen(parentScreen);
        }
    }

    /**
     * Keeps a single-player game running while the menu is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
