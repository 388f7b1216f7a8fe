/*
 * Lets the user edit three global settings: the spacing multiplier, whether end city placement is
 * on, and the end city spawn chance. The constructor copies the config into working fields, and
 * the widget callbacks and Reset change only those fields. Save writes them to the config and
 * returns to the parent screen; Back returns without writing. render redraws labels and values
 * from the working fields each frame, and the chance slider and its label are shown only while the
 * toggle is on.
 */
package com.example.superflatplus.client;

import com.example.superflatplus.SuperflatConfig;
import com.example.superflatplus.client.components.SpacingSlider;
import com.example.superflatplus.client.components.ToggleSwitch;

import java.text.DecimalFormat;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * World Settings configuration screen. Manages global settings like
 * End City Placement and Spacing multiplier.
 */
public class WorldSettingsScreen extends Screen {

    /**
     * May be null; onClose passes it to setScreen unchanged.
     */
    @Nullable
    private final Screen parentScreen;

    // UI components
    private SpacingSlider globalMultiplierSlider;
    /**
     * Widget fields are assigned in init, so onResetClicked relies on init having run first.
     */
    private ToggleSwitch endCityToggle;
    private SpacingSlider endCityChanceSlider;
    private Button saveButton;
    private Button cancelButton;
    private Button resetButton;

    // Working values
    private double workingGlobalMultiplier;
    /**
     * Widget callbacks and Reset change these; only save copies them to the config.
     */
    private boolean workingEndCityEnabled;
    private double workingEndCityChance;

    // Values loaded from config when the screen was opened
    private final double originalGlobalMultiplier;
    private final boolean originalEndCityEnabled;
    private final double originalEndCityChance;

    /**
     * For example, 1.5 formats as "1.50", and PERCENT_FORMAT scales by 100, so 0.25 formats as
     * "25%".
     */
    private static final DecimalFormat MULTIPLIER_FORMAT = new DecimalFormat("0.00");
    private static final DecimalFormat PERCENT_FORMAT = new DecimalFormat("0%");
    private static final int SLIDER_WIDTH = 200;
    private static final int TOGGLE_WIDTH = 100;
    private static final int LABEL_WIDTH = 180;
    /**
     * init and render both use these row constants to place widgets and labels, so a change must
     * suit both.
     */
    private static final int ROW_HEIGHT = 25;
    private static final int ROW_SPACING = 15;

    public WorldSettingsScreen(@Nullable Screen parentScreen) {
        super(Component.literal("World Settings"));
        this.parentScreen = parentScreen;

        // Load original values
        this.originalGlobalMultiplier = SuperflatConfig.GLOBAL_SPACING_MULTIPLIER.get();
        this.originalEndCityEnabled = SuperflatConfig.ENABLE_END_CITY_PLACEMENT.get();
        this.originalEndCityChance = SuperflatConfig.END_CITY_SPAWN_CHANCE.get();

        // Initialize working values
        this.workingGlobalMultiplier = originalGlobalMultiplier;
        this.workingEndCityEnabled = originalEndCityEnabled;
        this.workingEndCityChance = originalEndCityChance;
    }

    @Override
    protected void init() {
        super.init();

        // render recomputes the same centerX and left edge and uses startY 70, so labels line up
        // with these widgets.
        int centerX = this.width / 2;
        int contentWidth = LABEL_WIDTH + SLIDER_WIDTH + 20;
        int sliderX = centerX - SLIDER_WIDTH / 2;
        int startY = 70;

        // Global Spacing Multiplier Slider (1-10000, representing 0.01x to 100.00x)
        int globalMultiplierY = startY;
        // The slider holds hundredths: a multiplier of 1.5 starts at 150, and moving to 250 sets
        // 2.5. The int cast truncates, so 0.015 starts at 1. A config value above 100.0 is clamped
        // to 10000 on the slider, but the working value keeps the original until the slider moves.
        globalMultiplierSlider = new SpacingSlider(
                sliderX,
                globalMultiplierY,
                SLIDER_WIDTH,
                20,
                "Multiplier",
                1, 10000,
                (int) (workingGlobalMultiplier * 100.0),
                value -> workingGlobalMultiplier = value.intValue() / 100.0);
        this.addRenderableWidget(globalMultiplierSlider);

        // End City Toggle
        int endCityToggleY = globalMultiplierY + 20 + ROW_SPACING;
        // The toggle's x puts its right edge on the slider's right edge: sliderX + 200 - 100.
        endCityToggle = new ToggleSwitch(
                sliderX + SLIDER_WIDTH - TOGGLE_WIDTH, endCityToggleY,
                TOGGLE_WIDTH, 20,
                workingEndCityEnabled,
                value -> {
                    workingEndCityEnabled = value;
                    // Runs after the working flag changes, so the slider's visibility follows the
                    // new state.
                    updateEndCityChanceVisibility();
                });
        this.addRenderableWidget(endCityToggle);

        // End City Chance Slider (shown only when end cities enabled)
        int endCityChanceY = endCityToggleY + ROW_HEIGHT + ROW_SPACING;
        // Percent units: a chance of 0.01 starts at 1, and a slider value of 25 sets 0.25.
        endCityChanceSlider = new SpacingSlider(
                sliderX,
                endCityChanceY,
                SLIDER_WIDTH,
                20,
                "Chance",
                0, 100,
                (int) (workingEndCityChance * 100.0),
                value -> workingEndCityChance = value.intValue() / 100.0);
        this.addRenderableWidget(endCityChanceSlider);

        // Initially update visibility
        updateEndCityChanceVisibility();

        // Buttons at bottom
        int buttonY = this.height - 35 + 4;
        int buttonWidth = 70;
        int buttonSpacing = 8;

        // Reset button (left side)
        resetButton = Button.builder(
                Component.literal("Reset"),
                button -> onResetClicked()).bounds(buttonSpacing, buttonY, buttonWidth, 20).build();
        this.addRenderableWidget(resetButton);

        // Save button (left of center)
        saveButton = Button.builder(
                Component.literal("Save"),
                button -> save())
                .bounds(centerX - buttonWidth - 4, buttonY, buttonWidth, 20)
                .build();
        this.addRenderableWidget(saveButton);

        // Back/Cancel button (right of center)
        cancelButton = Button.builder(
                Component.literal("Back"),
                button -> onClose())
                .bounds(centerX + 4, buttonY, buttonWidth, 20)
                .build();
        this.addRenderableWidget(cancelButton);
    }

    /**
     * Updates the visibility of the end city chance slider based on toggle state.
     */
    private void updateEndCityChanceVisibility() {
        // Guards against a call made before init has created the slider.
        if (endCityChanceSlider != null) {
            // render checks the same flag before drawing the Spawn Chance label, so the slider and
            // its label appear together.
            endCityChanceSlider.visible = workingEndCityEnabled;
        }
    }

    /**
     * Handles Reset button click. Reverts all settings to default values.
     */
    private void onResetClicked() {
        // Reset to default values
        this.workingGlobalMultiplier = 1.0;
        // These defaults are fixed here, not read from the config, and nothing is written until
        // Save.
        this.workingEndCityEnabled = true;
        this.workingEndCityChance = 0.01;

        // Update UI components
        globalMultiplierSlider.setValue((int) (workingGlobalMultiplier * 100.0));
        endCityToggle.setEnabled(workingEndCityEnabled);
        endCityChanceSlider.setValue((int) (workingEndCityChance * 100.0));

        // Update visibility
        updateEndCityChanceVisibility();
    }

    /**
     * Writes the three values to the config in order, then leaves through onClose like Back.
     */
    private void save() {
        // Write working values to config
        SuperflatConfig.GLOBAL_SPACING_MULTIPLIER.set(workingGlobalMultiplier);
        SuperflatConfig.ENABLE_END_CITY_PLACEMENT.set(workingEndCityEnabled);
        SuperflatConfig.END_CITY_SPAWN_CHANCE.set(workingEndCityChance);

        // Return to parent
        onClose();
    }

    /**
     * Fills the whole screen with opaque black, then the top and bottom panels, then text. Widgets
     * are drawn last by the loop below, so they appear above the panels.
     */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Dark solid background
        graphics.fill(0, 0, this.width, this.height, 0xFF000000);

        // Panel backgrounds
        graphics.fill(0, 0, this.width, 100, 0xF0202020);
        // A 35-pixel bottom strip behind the buttons placed in init.
        graphics.fill(0, this.height - 35, this.width, this.height, 0xF0202020);

        // Title
        graphics.drawCenteredString(this.font, this.title, this.width / 2, 20, 0xFFFFFFFF);

        int centerX = this.width / 2;
        int labelX = centerX - SLIDER_WIDTH / 2;
        int startY = 70;

        // ===== Global Spacing Multiplier =====
        int globalMultiplierY = startY;
        // Each label sits 12 pixels above its slider's top, here at y 58.
        graphics.drawString(this.font,
                Component.literal("Global Spacing Multiplier:"),
                labelX, globalMultiplierY - 12, 0xFFFFFFFF, false);

        // Current value display
        String multiplierDisplay = MULTIPLIER_FORMAT.format(workingGlobalMultiplier) + "x";
        // Right-aligns the value to the slider's right edge: x = labelX + 200 - text width.
        graphics.drawString(this.font,
                Component.literal(multiplierDisplay),
                labelX + SLIDER_WIDTH - this.font.width(multiplierDisplay),
                globalMultiplierY - 12, 0xFFFFFF88, false);

        // ===== End City Placement =====
        int endCityToggleY = globalMultiplierY + 20 + ROW_SPACING;
        graphics.drawString(this.font,
                Component.literal("End City Placement:"),
                labelX, endCityToggleY + 6, 0xFFFFFFFF, false);

        // End City Chance section (only if enabled)
        if (workingEndCityEnabled) {
            // Matches init: the toggle is at 70 + 35 = 105, and the chance slider at 105 + 40 =
            // 145.
            int endCityChanceY = endCityToggleY + ROW_HEIGHT + ROW_SPACING;
            graphics.drawString(this.font,
                    Component.literal("Spawn Chance:"),
                    labelX, endCityChanceY - 12, 0xFFFFFFFF, false);

            // Current value display
            String chanceDisplay = PERCENT_FORMAT.format(workingEndCityChance);
            graphics.drawString(this.font,
                    Component.literal(chanceDisplay),
                    labelX + SLIDER_WIDTH - this.font.width(chanceDisplay),
                    endCityChanceY - 12, 0xFFFFFF88, false);
        }

        // Description text
        int descriptionY = endCityToggleY + ROW_HEIGHT + ROW_SPACING + 20 + 20;
        // descriptionY is 105 + 25 + 15 + 40 = 185, which is 20 pixels below the chance slider's
        // bottom edge at 165.
        graphics.drawCenteredString(this.font,
                Component.literal("Global Multiplier: Affects ALL structure spacing"),
                centerX, descriptionY, 0xFFA0A0A0);
        graphics.drawCenteredString(this.font,
                Component.literal("0.5x = Twice as many structures | 2.0x = Half as many"),
                centerX, descriptionY + 12, 0xFFA0A0A0);

        // Render widgets
        for (Renderable renderable : this.renderables) {
            // Draws every widget added through addRenderableWidget, including the hidden chance
            // slider, whose own render skips drawing while it is not visible.
            renderable.render(graphics, mouseX, mouseY, partialTick);
        }
    }

    @Override
    public void onClose() {
        // Return to parent screen
        if (this.minecraft != null) {
            // With no minecraft instance set, the screen stays open.
            this.minecraft.setScreen(parentScreen);
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false asks the game not to pause while this screen is shown.
        return false;
    }
}
