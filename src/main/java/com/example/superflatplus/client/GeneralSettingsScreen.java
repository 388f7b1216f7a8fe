/*
 * Edits two boolean settings, mob spawning and lucky blocks, through a pair of toggle switches and
 * writes them to SuperflatConfig only when Save is pressed. The constructor copies the current
 * config values into working fields. Each toggle's callback updates its working field, and Reset
 * overwrites both working fields and pushes them back into the toggles. Save copies the working
 * fields into the config before returning to the parent screen, while Back returns without
 * writing, so pending changes are dropped. init and render repeat the same row arithmetic, so the
 * labels drawn in render line up with the toggles placed in init.
 */
package com.example.superflatplus.client;

import com.example.superflatplus.SuperflatConfig;
import com.example.superflatplus.client.components.ToggleSwitch;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Screen for configuring general settings like mob spawning and lucky blocks.
 */
public class GeneralSettingsScreen extends Screen {

    @Nullable
    private final Screen parentScreen;

    /**
     * Created anew in each init call; onResetClicked dereferences both toggles, so it can only run
     * after init, which is where the Reset button that calls it is created.
     */
    private ToggleSwitch mobsToggle;
    private ToggleSwitch luckyBlocksToggle;

    private Button saveButton;
    private Button cancelButton;
    private Button resetButton;

    // Working config values
    private boolean workingEnableMobs;
    /**
     * The working values live in fields rather than only in the toggles, so a fresh init rebuilds
     * the toggles from what the user has already picked.
     */
    private boolean workingEnableLuckyBlocks;

    // Original values for comparison
    private final boolean originalEnableMobs;
    private final boolean originalEnableLuckyBlocks;

    /**
     * Row layout: a 150 px label column, a 20 px gap, then a 100 px toggle, 270 px in all; each
     * row is 25 px tall, with 15 px between the two rows.
     */
    private static final int TOGGLE_WIDTH = 100;
    private static final int LABEL_WIDTH = 150;
    private static final int ROW_HEIGHT = 25;
    private static final int ROW_SPACING = 15;

    /**
     * parentScreen may be null; it is handed to setScreen unchanged when this screen closes.
     */
    public GeneralSettingsScreen(@Nullable Screen parentScreen) {
        super(Component.literal("General Settings"));
        this.parentScreen = parentScreen;

        // Store original values
        this.originalEnableMobs = SuperflatConfig.ENABLE_MOBS.get();
        // Config values are read once here and never re-read, so the toggles start from the values
        // current when the screen was built.
        this.originalEnableLuckyBlocks = SuperflatConfig.ENABLE_LUCKY_BLOCKS.get();

        // Initialize working values
        this.workingEnableMobs = originalEnableMobs;
        this.workingEnableLuckyBlocks = originalEnableLuckyBlocks;
    }

    @Override
    protected void init() {
        super.init();

        int centerX = this.width / 2;
        // Centers the 270 px row block: with width 400, centerX is 200 and startX is 200 - 135 =
        // 65, so the toggles sit at x 235 to 335.
        int startX = centerX - (LABEL_WIDTH + 20 + TOGGLE_WIDTH) / 2;
        // Centers two rows plus one gap (65 px) vertically: with height 300, startY is 235 / 2 =
        // 117 and the second row starts at 117 + 40 = 157.
        int startY = (this.height - (ROW_HEIGHT * 2 + ROW_SPACING)) / 2;

        // Enable Mobs Toggle
        int mobsY = startY;
        // The callback keeps workingEnableMobs in step with the switch; nothing reaches the config
        // until save runs.
        mobsToggle = new ToggleSwitch(startX + LABEL_WIDTH + 20, mobsY, TOGGLE_WIDTH, 20,
            workingEnableMobs, v -> this.workingEnableMobs = v);
        addRenderableWidget(mobsToggle);

        // Enable Lucky Blocks Toggle
        int luckyBlocksY = startY + ROW_HEIGHT + ROW_SPACING;
        luckyBlocksToggle = new ToggleSwitch(startX + LABEL_WIDTH + 20, luckyBlocksY, TOGGLE_WIDTH, 20,
            workingEnableLuckyBlocks, v -> this.workingEnableLuckyBlocks = v);
        addRenderableWidget(luckyBlocksToggle);

        // Bottom buttons
        // height - 31 places the 20 px buttons inside the footer band that render fills from
        // height - 35.
        int buttonY = this.height - 35 + 4;

        // Reset button
        resetButton = Button.builder(
            Component.literal("Reset"),
            b -> onResetClicked()
        ).bounds(8, buttonY, 70, 20).build();
        this.addRenderableWidget(resetButton);

        // Save button
        saveButton = Button.builder(
            Component.literal("Save"),
            b -> save()
        ).bounds(centerX - 70 - 4, buttonY, 70, 20).build();
        // Save spans centerX - 74 to centerX - 4 and Back spans centerX + 4 to centerX + 74,
        // leaving an 8 px gap on each side of the center line.
        this.addRenderableWidget(saveButton);

        // Back button
        cancelButton = Button.builder(
            Component.literal("Back"),
            b -> onClose()
        ).bounds(centerX + 4, buttonY, 70, 20).build();
        this.addRenderableWidget(cancelButton);
    }

    /**
     * Restores this screen's defaults, mobs off and lucky blocks on, in the working fields and
     * toggles only; the config is untouched until Save.
     */
    private void onResetClicked() {
        // Reset to defaults
        workingEnableMobs = false;
        workingEnableLuckyBlocks = true;

        // Update toggles
        mobsToggle.setEnabled(workingEnableMobs);
        // The toggles were seeded from the working fields in init, so they are given the new
        // values here to show the reset.
        luckyBlocksToggle.setEnabled(workingEnableLuckyBlocks);
    }

    /**
     * Writes both working values into their config entries, then leaves through onClose, which
     * only switches screens.
     */
    private void save() {
        // Save all values to config
        SuperflatConfig.ENABLE_MOBS.set(workingEnableMobs);
        SuperflatConfig.ENABLE_LUCKY_BLOCKS.set(workingEnableLuckyBlocks);

        onClose();
    }

    /**
     * Paints a black backdrop, translucent header and footer bands, the title, row labels and help
     * text, and finally every registered widget, so the widgets draw over the bands.
     */
    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Background
        guiGraphics.fill(0, 0, this.width, this.height, 0xFF000000);
        guiGraphics.fill(0, 0, this.width, 100, 0xF0202020);
        guiGraphics.fill(0, this.height - 35, this.width, this.height, 0xF0202020);

        // Header
        guiGraphics.drawCenteredString(this.font, this.title, this.width / 2, 20, 0xFFFFFFFF);

        // Labels
        int centerX = this.width / 2;
        // This must match the arithmetic in init; if only one side changes, the labels drift away
        // from their toggles.
        int startX = centerX - (LABEL_WIDTH + 20 + TOGGLE_WIDTH) / 2;
        int startY = (this.height - (ROW_HEIGHT * 2 + ROW_SPACING)) / 2;

        // Enable Mobs Label
        int mobsY = startY;
        // The 6 px offset lowers the text into the 20 px toggle height so the label sits level
        // with the switch.
        guiGraphics.drawString(this.font, Component.literal("Enable Mobs:"), startX, mobsY + 6, 0xFFFFFFFF, false);

        // Enable Lucky Blocks Label
        int luckyBlocksY = startY + ROW_HEIGHT + ROW_SPACING;
        guiGraphics.drawString(this.font, Component.literal("Enable Lucky Blocks:"), startX, luckyBlocksY + 6, 0xFFFFFFFF, false);

        // Description text
        int descY = startY + ROW_HEIGHT * 2 + ROW_SPACING + 20;
        // The help text starts at startY + 50 + 15 + 20, 20 px below the second row; with startY
        // 117 it is drawn at y 202, and the second line at 214.
        guiGraphics.drawCenteredString(this.font, Component.literal("Enable Mobs: Allows mob spawning in flat worlds"),
            centerX, descY, 0xFFA0A0A0);
        guiGraphics.drawCenteredString(this.font, Component.literal("Enable Lucky Blocks: Adds lucky block features"),
            centerX, descY + 12, 0xFFA0A0A0);

        // Render all widgets
        for (Renderable widget : renderables) {
            widget.render(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    /**
     * Returns to the parent without touching the config, so Back discards working changes; the
     * null check covers a screen that was never initialised, where minecraft is still unset.
     */
    @Override
    public void onClose() {
        if (minecraft != null) {
            minecraft.setScreen(parentScreen);
        }
    }

    /**
     * Keeps a single-player game running behind this screen instead of pausing it.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
