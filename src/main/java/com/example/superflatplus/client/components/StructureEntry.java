package com.example.superflatplus.client.components;

import com.example.superflatplus.SuperflatConfig;
import com.example.superflatplus.client.StructureEditScreen;
import com.example.superflatplus.client.util.StructureDisplayName;
import com.example.superflatplus.client.util.UIConstants;

import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.network.chat.Component;

/**
 * Represents a single structure entry in the list. Handles rendering and
 * click detection; clicking opens a separate edit screen.
 */
public class StructureEntry extends ObjectSelectionList.Entry<StructureEntry> {
    private final StructureListWidget parent;
    private final String structureKey;
    private final String displayName;
    /**
     * Must be non-null, because renderCollapsed calls isEmpty on it.
     */
    private final String description;

    // Current settings
    private int currentSpacing;
    /**
     * A snapshot kept for display; only reloadFromConfig changes it.
     */
    private int currentSeparation;

    public StructureEntry(StructureListWidget parent, String structureKey, int spacing, int separation) {
        this.parent = parent;
        this.structureKey = structureKey;
        this.displayName = StructureDisplayName.getDisplayName(structureKey);
        this.description = StructureDisplayName.getDescription(structureKey);
        this.currentSpacing = spacing;
        this.currentSeparation = separation;
    }

    @Override
    public void render(GuiGraphics graphics, int index, int top, int left, int width, int height,
            int mouseX, int mouseY, boolean isHovered, float partialTick) {
        // Matches the 24-pixel item height given to the list. The height argument is not used.
        int rowHeight = 24;

        // Row background with color
        int rowColor = UIConstants.getRowColor(index, isHovered, false);
        graphics.fill(left, top, left + width, top + rowHeight, rowColor);

        // Bottom border with hover effect
        int borderColor = isHovered ? 0xFF4A90D9 : 0x30FFFFFF;
        // The border is the last pixel row of the 24-pixel background.
        graphics.fill(left, top + rowHeight - 1,
                left + width, top + rowHeight, borderColor);

        // Content
        int contentLeft = left + 4;
        int contentTop = top + 4;

        // Click indicator on the left
        drawClickIndicator(graphics, contentLeft, contentTop + 4, isHovered);

        // Structure name
        drawStructureName(graphics, contentLeft + 16, contentTop);

        // Always render collapsed state (single column layout)
        renderCollapsed(graphics, contentLeft + 16, contentTop, width);
    }

    /**
     * Draws a click indicator on the left.
     */
    private void drawClickIndicator(GuiGraphics graphics, int x, int y, boolean isHovered) {
        String arrow = "▶"; // Right-pointing triangle
        int color = isHovered ? 0xFF4A90D9 : 0xFFA0A0A0;
        graphics.drawString(Minecraft.getInstance().font, arrow, x, y, color, false);
    }

    /**
     * Draws the structure name with namespace.
     */
    private void drawStructureName(GuiGraphics graphics, int x, int y) {
        graphics.drawString(Minecraft.getInstance().font, displayName, x, y,
                0xFFFFFFFF, false);

        // Show namespace for non-minecraft structures
        String namespace = StructureDisplayName.getNamespace(structureKey);
        // getNamespace must return non-null here.
        if (!namespace.equals("minecraft")) {
            // The namespace follows the name after a 4-pixel gap.
            int nameWidth = Minecraft.getInstance().font.width(displayName);
            graphics.drawString(Minecraft.getInstance().font,
                    " (" + namespace + ")", x + nameWidth + 4,
                    y, 0xFFA0A0A0, false);
        }
    }

    /**
     * Renders the entry in collapsed/clickable mode with single column layout.
     */
    private void renderCollapsed(GuiGraphics graphics, int x, int y, int width) {
        // Show spacing/separation info on the right
        String summary = String.format("S:%d s:%d", currentSpacing, currentSeparation);
        int summaryWidth = Minecraft.getInstance().font.width(summary);
        // x already lies 20 pixels right of left, so subtracting 8 + 10 + 16 makes the summary end
        // 14 pixels inside the row's right edge.
        int summaryX = x + width - summaryWidth - 8 - 10 - 16;

        graphics.drawString(Minecraft.getInstance().font, summary, summaryX, y,
                0xFFFFFF88, false);

        // Show truncated description below if available
        if (!description.isEmpty()) {
            // The second line starts 2 pixels below the name.
            int descY = y + Minecraft.getInstance().font.lineHeight + 2;
            // Calculate available width (skip click indicator and leave space for summary)
            int maxDescWidth = summaryX - x - 8;

            // With less than 50 pixels of room, the description is left out rather than shown as a
            // few characters.
            if (maxDescWidth > 50) {
                String truncatedDesc = Minecraft.getInstance().font.plainSubstrByWidth(description, maxDescWidth);
                // A shorter result means the text was cut, so trailing space is trimmed and "..."
                // marks the cut.
                if (truncatedDesc.length() < description.length()) {
                    truncatedDesc = truncatedDesc.trim() + "...";
                }
                graphics.drawString(Minecraft.getInstance().font, truncatedDesc, x, descY,
                        0xFFA0A0A0, false);
            }
        }
    }

    /**
     * Handles mouse clicks on the entry.
     * Opens edit screen when clicked.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Other buttons return false so the list can pass them on.
        if (button != 0)
            return false; // Only handle left click

        // Open options screen when clicked
        openEditScreen();
        // Returning true consumes the click.
        return true;
    }

    /**
     * Opens the separate edit screen for this structure.
     */
    private void openEditScreen() {
        Minecraft mc = Minecraft.getInstance();
        // The current screen becomes the edit screen's parent to return to. With no screen open,
        // nothing happens.
        if (mc != null && mc.screen != null) {
            StructureEditScreen editScreen = new StructureEditScreen(
                    mc.screen,
                    structureKey,
                    currentSpacing,
                    currentSeparation,
                    () -> {
                        // Refresh this entry and the list from config
                        reloadFromConfig();
                        // reloadEntries rebuilds every entry from config as new objects and
                        // applies the search filter again.
                        parent.reloadEntries();
                    });
            mc.setScreen(editScreen);
        }
    }

    /**
     * Reloads values from config (called after returning from edit screen).
     */
    public void reloadFromConfig() {
        var config = SuperflatConfig.STRUCTURE_SETTINGS.get(structureKey);
        // A key missing from the config keeps its current values.
        if (config != null) {
            this.currentSpacing = config.spacing.get();
            this.currentSeparation = config.separation.get();
        }
    }

    /**
     * Checks if the mouse is over this entry.
     * 
     * @param mouseX Mouse X coordinate
     * @param mouseY Mouse Y coordinate
     * @return true if the mouse is over this entry
     */
    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        // Within the list, only the row that the list finds under the mouse
        return parent.isMouseOver(mouseX, mouseY) && super.isMouseOver(mouseX, mouseY);
    }

    @Override
    public Component getNarration() {
        // Screen narration reads this, with the current values.
        return Component.literal(displayName + ", spacing " + currentSpacing + ", separation " + currentSeparation);
    }

    // Getters
    public String getStructureKey() {
        return structureKey;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public int getCurrentSpacing() {
        return currentSpacing;
    }

    public int getCurrentSeparation() {
        return currentSeparation;
    }

    /**
     * Checks equality based on structure key.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        StructureEntry that = (StructureEntry) o;
        // Equality and hashCode use only the key, so two entries for the same structure are equal
        // whatever their values.
        return Objects.equals(structureKey, that.structureKey);
    }

    /**
     * Generates hash code based on structure key.
     */
    @Override
    public int hashCode() {
        return Objects.hash(structureKey);
    }

    /**
     * String representation for debugging.
     */
    @Override
    public String toString() {
        return "StructureEntry{" +
                "structureKey='" + structureKey + '\'' +
                ", displayName='" + displayName + '\'' +
                ", spacing=" + currentSpacing +
                ", separation=" + currentSeparation +
                '}';
    }
}
