/*
 * Lists every entry of STRUCTURE_SETTINGS as a clickable, scrollable row sorted by display name,
 * with a search box that narrows the list and a global spacing multiplier slider above it. init
 * builds the widgets and fixes the list band, and only then calls buildRows, because filtering
 * reads both the search box and the band bounds. Clicking a row opens StructureEditScreen for that
 * key with this screen as parent, and that screen does its own config writes. The multiplier is
 * written and saved on every slider change, and closing writes the multiplier and the rows' cached
 * values back before returning to the parent.
 */
package com.example.superflatplus.client;

import com.example.superflatplus.SuperflatConfig;
import com.example.superflatplus.client.components.SpacingSlider;
import com.example.superflatplus.client.util.StructureDisplayName;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class UnifiedConfigScreen extends Screen {

    /**
     * Always two decimals, so 1.5 shows as 1.50.
     */
    private static final DecimalFormat MULTIPLIER_FORMAT = new DecimalFormat("0.00");

    // Collapsed row height: compact single line with display name + params
    private static final int ROW_HEIGHT = 24;
    // Width of the global multiplier slider
    private static final int SLIDER_WIDTH = 250;

    private final Screen parentScreen;

    // Global multiplier (shown at top)
    private double workingGlobalMultiplier;
    private double savedGlobalMultiplier;

    // Search box
    private EditBox searchBox;

    // All structure rows
    private final List<Row> allRows = new ArrayList<>();
    /**
     * The subset of allRows that matches the search text, kept in the same sorted order; drawing,
     * scrolling and click hit tests all work from it.
     */
    private final List<Row> filteredRows = new ArrayList<>();

    // Scroll state
    private int scrollOffset = 0;
    // Layout
    private int listStartY;
    /**
     * Top and bottom y of the scrolling list band, set in init and read by filtering, drawing,
     * scrolling and hit tests.
     */
    private int listEndY;

    public UnifiedConfigScreen(Screen parentScreen) {
        super(Component.literal("Superflat+ Configuration"));
        this.parentScreen = parentScreen;
        // Read once at construction; later init calls keep the working value instead of re-reading
        // the config.
        this.workingGlobalMultiplier = SuperflatConfig.GLOBAL_SPACING_MULTIPLIER.get();
        this.savedGlobalMultiplier = this.workingGlobalMultiplier;
    }

    @Override
    protected void init() {
        // A repeated init, for example on return from the edit screen, starts from a fresh widget
        // set at the top of the list; the search box is recreated, so any typed query is cleared.
        clearWidgets();
        scrollOffset = 0;

        int cx = this.width / 2;

        // Search box
        searchBox = new EditBox(this.font, 12, 36, this.width - 24, 18, Component.literal("Search"));
        searchBox.setHint(Component.literal("Search structures..."));
        addRenderableWidget(searchBox);
        // Focus starts in the search box, so typing filters the list right away.
        setInitialFocus(searchBox);

        // Global multiplier slider (value is the multiplier in hundredths)
        addRenderableWidget(new SpacingSlider(
                cx - SLIDER_WIDTH / 2, 60, SLIDER_WIDTH, "Multiplier", 1, 1000,
                (int)(workingGlobalMultiplier * 100),
                val -> { workingGlobalMultiplier = val / 100.0; saveGlobalMultiplier(); }
        ));

        // Layout
        listStartY = 90;
        // The list band runs from y 90 to the footer, 32 px above the bottom edge, so a click on
        // Done reaches the button rather than a row.
        listEndY = this.height - 32;

        // Done button
        addRenderableWidget(Button.builder(
            Component.literal("Done"), b -> onClose()
        ).bounds(cx - 40, this.height - 26, 80, 20).build());

        // Must run last: refreshFilter reads searchBox and the list band, both set above.
        buildRows();
    }

    /**
     * Rebuilds the rows from the current config each time, so values saved by the edit screen show
     * up once init runs again.
     */
    private void buildRows() {
        allRows.clear();
        for (Map.Entry<String, SuperflatConfig.DensityConfigEntry> e : SuperflatConfig.STRUCTURE_SETTINGS.entrySet()) {
            allRows.add(new Row(e.getKey(), e.getValue()));
        }
        // Sorted by display name rather than by key, using case-sensitive String ordering.
        allRows.sort(Comparator.comparing(r -> r.displayName));
        refreshFilter();
    }

    private void refreshFilter() {
        filteredRows.clear();
        // The query is lowercased and matched against the lowercased display name or against the
        // key as stored; an empty query keeps every row.
        String q = searchBox.getValue().toLowerCase();
        for (Row r : allRows) {
            if (q.isEmpty() || r.displayName.toLowerCase().contains(q) || r.key.contains(q)) {
                filteredRows.add(r);
            }
        }
        // Clamps the scroll so a shorter list leaves no blank space: with height 300 the band is
        // 268 - 90 = 178 px, so 20 rows (480 px) allow at most 302 px of scroll and 7 rows (168
        // px) allow none.
        int maxScroll = Math.max(0, filteredRows.size() * ROW_HEIGHT - (listEndY - listStartY));
        if (scrollOffset > maxScroll) scrollOffset = maxScroll;
    }

    /**
     * Draws the bands and title, the multiplier value and row count, the visible rows, a scrollbar
     * when one is needed, and then every Renderable child on top.
     */
    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        g.fill(0, 0, this.width, this.height, 0xFF000000);
        g.fill(0, 0, this.width, 28, 0xF0202020);
        g.fill(0, this.height - 32, this.width, this.height, 0xF0202020);

        g.drawCenteredString(this.font, this.title, this.width / 2, 9, 0xFFFFFFFF);

        int cx = this.width / 2;
        // Shown as text under the slider; a multiplier of 1.5 becomes '1.50x'.
        g.drawCenteredString(this.font, MULTIPLIER_FORMAT.format(workingGlobalMultiplier) + "x",
                cx, 82, 0xFFFFFF88);

        g.drawString(this.font, filteredRows.size() + " structures", 12, listStartY - 12, 0xFFA0A0A0, false);

        int y = listStartY - scrollOffset;
        for (Row row : filteredRows) {
            // Rows wholly above or below the band are skipped, but y still advances so later rows
            // keep their positions; a row cut by an edge is drawn in full.
            if (y + ROW_HEIGHT <= listStartY || y >= listEndY) { y += ROW_HEIGHT; continue; }
            row.render(g, this.font, this.width, mx, my, y);
            y += ROW_HEIGHT;
        }

        // Scrollbar
        int totalH = filteredRows.size() * ROW_HEIGHT;
        int visH = listEndY - listStartY;
        if (totalH > visH) {
            int barX = this.width - 8;
            // Thumb height is proportional to the visible share, with a 20 px minimum: with visH
            // 178 and totalH 480 it is 31684 / 480 = 66.
            int thumbH = Math.max(20, visH * visH / totalH);
            // Maps scrollOffset from 0..totalH - visH onto the track; at the maximum of 302 the
            // thumb starts at 90 + 302 * 112 / 302 = 202 and ends at 268, the band bottom. The
            // totalH > visH guard keeps the divisor positive.
            int thumbY = listStartY + scrollOffset * (visH - thumbH) / (totalH - visH);
            g.fill(barX, listStartY, barX + 6, listEndY, 0xFF303030);
            g.fill(barX, thumbY, barX + 6, thumbY + thumbH, 0xFF808080);
        }

        // Widgets are drawn after the list, so the search box, slider and Done button stay above
        // any row that extends past the band edges.
        for (GuiEventListener w : children()) {
            if (w instanceof Renderable r) {
                r.render(g, mx, my, pt);
            }
        }
    }

    /**
     * One wheel notch moves 30 px, and a positive sy scrolls toward the top; the offset is clamped
     * to 0..max as in refreshFilter, and the event is always reported as handled.
     */
    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        scrollOffset = Math.max(0, scrollOffset - (int)(sy * 30));
        int maxS = Math.max(0, filteredRows.size() * ROW_HEIGHT - (listEndY - listStartY));
        if (scrollOffset > maxS) scrollOffset = maxS;
        return true;
    }

    @Override
    public boolean mouseClicked(double mx, double my, int btn) {
        // Only clicks inside the list band can hit rows; everything else, including the search
        // box, slider and Done button, goes to the base handler.
        if (my >= listStartY && my < listEndY) {
            int y = listStartY - scrollOffset;
            for (Row row : filteredRows) {
                // Uses the same hit box as the hover test in Row.render: x from 12 to width - 20,
                // one 24 px row tall.
                if (mx >= 12 && mx < this.width - 20 && my >= y && my < y + ROW_HEIGHT) {
                    // Opens the editor with the row's cached values and an empty callback; this
                    // screen shows the saved values because it rebuilds its rows in init when it
                    // is shown again.
                    minecraft.setScreen(new StructureEditScreen(this, row.key, row.spacing, row.separation, () -> {}));
                    return true;
                }
                y += ROW_HEIGHT;
            }
        }
        return super.mouseClicked(mx, my, btn);
    }

    /**
     * Called by the slider callback on every value change, so each drag step writes and saves the
     * config. Slider values 1 to 1000 map to multipliers 0.01 to 10.00, and the start value is the
     * multiplier times 100, truncated, so 1.5 gives 150.
     */
    private void saveGlobalMultiplier() {
        SuperflatConfig.GLOBAL_SPACING_MULTIPLIER.set(workingGlobalMultiplier);
        SuperflatConfig.SPEC.save();
    }

    /**
     * Writes the multiplier and each row's cached spacing and separation back into its config
     * entry, then saves the spec again. The rows hold the values read in buildRows, so this writes
     * back what the config held when the rows were last built.
     */
    private void saveAll() {
        saveGlobalMultiplier();
        for (Row r : allRows) r.save();
        SuperflatConfig.SPEC.save();
    }

    /**
     * Both close paths, Done and Escape, go through saveAll before returning to the parent.
     */
    @Override
    public void onClose() {
        saveAll();
        if (minecraft != null) minecraft.setScreen(parentScreen);
    }

    @Override
    public boolean isPauseScreen() { return false; }

    @Override
    public boolean keyPressed(int kc, int sc, int m) {
        // 256 is GLFW's Escape key code; Escape closes through onClose, so it saves just like
        // Done.
        if (kc == 256) { onClose(); return true; }
        // Keys go to the search box first, and the filter reruns whenever the box consumes one, so
        // the list follows edits such as Backspace.
        if (searchBox.keyPressed(kc, sc, m)) { refreshFilter(); return true; }
        return super.keyPressed(kc, sc, m);
    }

    @Override
    public boolean charTyped(char c, int m) {
        // Typed characters update the search box and refilter the list at once.
        if (searchBox.charTyped(c, m)) { refreshFilter(); return true; }
        return super.charTyped(c, m);
    }

    // ================================================================
    // Inner class: a single structure row (compact, single-line)
    // ================================================================

    static class Row {
        /**
         * Snapshot of one config entry; spacing and separation are copied from cfg when the row is
         * built, and only save copies them back.
         */
        final String key;
        final String displayName;
        final SuperflatConfig.DensityConfigEntry cfg;
        int spacing, separation;

        Row(String key, SuperflatConfig.DensityConfigEntry cfg) {
            this.key = key;
            this.displayName = StructureDisplayName.getDisplayName(key);
            this.cfg = cfg;
            this.spacing = cfg.spacing.get();
            this.separation = cfg.separation.get();
        }

        /**
         * Draws one row at y: a hover highlight or a shade chosen by the parity of spacing, a 1 px
         * bottom line, an arrow, the display name at x 34 and a right-aligned summary.
         */
        void render(GuiGraphics g, Font font, int winWidth, int mx, int my, int y) {
            // Row background
            boolean hover = mx >= 12 && mx < winWidth - 20 && my >= y && my < y + ROW_HEIGHT;
            int bg = hover ? 0xF0505050 : ((spacing % 2 == 0) ? 0xF0282828 : 0xF01E1E1E);
            g.fill(12, y, winWidth - 12, y + ROW_HEIGHT, bg);
            g.fill(12, y + ROW_HEIGHT - 1, winWidth - 12, y + ROW_HEIGHT, 0xFF505050);

            // Arrow indicator (points right = "open sub-screen")
            g.drawString(font, "\u25B6", 18, y + 7, 0xFF909090, false);

            // Display name
            g.drawString(font, displayName, 34, y + 7, 0xFFFFFFFF, false);

            // Parameters on the right side
            String summary = "S:" + spacing + "  s:" + separation;
            int sw = font.width(summary);
            // The summary ends 24 px from the right edge, and reads for example 'S:32  s:8'.
            g.drawString(font, summary, winWidth - 24 - sw, y + 7, 0xFFFFFF88, false);
        }

        /**
         * Copies the cached values into the config entry; saving the file is left to the caller.
         */
        void save() {
            cfg.spacing.set(spacing);
            cfg.separation.set(separation);
        }
    }
}
