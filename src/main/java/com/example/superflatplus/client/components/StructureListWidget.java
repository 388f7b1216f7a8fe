package com.example.superflatplus.client.components;

import com.example.superflatplus.SuperflatConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;

/**
 * Main scrollable list widget for structure configuration. Extends
 * ObjectSelectionList
 * to display all configured structures in a scrollable list.
 * Uses single column layout; clicking an entry opens its edit screen.
 * 
 * @see StructureEntry Individual structure entries
 */
public class StructureListWidget extends ObjectSelectionList<StructureEntry> {
    private final Screen parentScreen;
    /**
     * Holds every configured structure, sorted by display name. The visible children are a
     * filtered subset of these same objects.
     */
    private final List<StructureEntry> allEntries;
    /**
     * Stored lower-cased and trimmed. An empty filter shows every entry.
     */
    private String searchFilter = "";

    /**
     * Creates a new structure list widget.
     * 
     * @param minecraft    The Minecraft instance
     * @param width        Width of the list
     * @param height       Height of the list
     * @param y0           Top Y position
     * @param y1           Bottom Y position
     * @param parentScreen Parent screen
     */
    public StructureListWidget(Minecraft minecraft, int width, int height,
            int y0, int y1, Screen parentScreen) {
        // 24 is the item height, and StructureEntry draws 24-pixel rows to match.
        super(minecraft, width, y1 - y0, y0, 24);
        this.parentScreen = parentScreen;
        this.allEntries = new ArrayList<>();

        // Populate entries from config
        populateEntries();
        // Must come after populateEntries, because it copies from allEntries.
        refreshEntries();
    }

    /**
     * Populates the list with structure entries from configuration.
     */
    private void populateEntries() {
        // Cleared first so that a reload does not duplicate entries.
        allEntries.clear();

        // Get all structure settings from config
        var settings = SuperflatConfig.STRUCTURE_SETTINGS;

        // The map's iteration order does not matter, because the list is sorted afterwards.
        for (Map.Entry<String, SuperflatConfig.DensityConfigEntry> entry : settings.entrySet()) {
            String structureKey = entry.getKey();
            SuperflatConfig.DensityConfigEntry configEntry = entry.getValue();

            // Create structure entry with current settings
            StructureEntry listEntry = new StructureEntry(
                    this,
                    structureKey,
                    configEntry.spacing.get(),
                    configEntry.separation.get());

            allEntries.add(listEntry);
        }

        // Sort by display name
        allEntries.sort(Comparator.comparing(StructureEntry::getDisplayName));
    }

    /**
     * Sets the search filter and refreshes the list.
     * 
     * @param filter Search filter string (matches display name or ID)
     */
    public void setSearchFilter(String filter) {
        // filter must be non-null. Both sides are lower-cased with the same default locale, so
        // matching ignores case.
        this.searchFilter = filter.toLowerCase().trim();
        refreshEntries();
    }

    /**
     * Gets the current search filter.
     * 
     * @return Current filter string
     */
    public String getSearchFilter() {
        return searchFilter;
    }

    /**
     * Refreshes the list entries based on current filter.
     */
    public void refreshEntries() {
        // Rebuilt from allEntries every time.
        this.clearEntries();

        for (StructureEntry entry : allEntries) {
            if (matchesFilter(entry)) {
                this.addEntry(entry);
            }
        }
    }

    /**
     * Checks if an entry matches the current search filter.
     * 
     * @param entry The entry to check
     * @return true if the entry matches the filter
     */
    private boolean matchesFilter(StructureEntry entry) {
        if (searchFilter.isEmpty()) {
            return true;
        }

        String displayName = entry.getDisplayName().toLowerCase();
        String structureKey = entry.getStructureKey().toLowerCase();

        // A substring match on either the display name or the full key.
        return displayName.contains(searchFilter) ||
                structureKey.contains(searchFilter);
    }

    /**
     * Gets the total count of all structures (unfiltered).
     * 
     * @return Total number of structures
     */
    public int getTotalStructureCount() {
        return allEntries.size();
    }

    /**
     * Gets the count of filtered (visible) structures.
     * 
     * @return Number of visible structures after filtering
     */
    public int getFilteredCount() {
        // Counts only the entries that passed the filter.
        return getItemCount();
    }

    /**
     * Reloads all entries from the current config.
     * Useful after returning from edit screen.
     */
    public void reloadEntries() {
        populateEntries();
        // New entry objects replace the old ones, and the current filter is kept.
        refreshEntries();
    }

    /**
     * Applies changes to the configuration. Entries are read-only, so this does nothing.
     */
    public void applyChanges() {
    }

    /**
     * Checks if there are any unsaved changes.
     * 
     * @return true if there are changes (currently always false)
     */
    public boolean hasChanges() {
        return false;
    }

    /**
     * Resets any temporary changes in the list.
     */
    public void resetChanges() {
        for (StructureEntry entry : allEntries) {
            // Updates the existing entries in place; the filtered list is not rebuilt.
            entry.reloadFromConfig();
        }
    }

    /**
     * Forces a reload of all entries from config.
     */
    public void resetToDefaults() {
        for (StructureEntry entry : allEntries) {
            entry.reloadFromConfig();
        }
    }

    /**
     * Gets the width available for entries (accounting for scrollbar).
     * 
     * @return Usable width
     */
    public int getRowWidth() {
        // 18 pixels narrower than the widget, leaving room for the scrollbar.
        return this.width - 10 - 8; // Full width with some padding for scrollbar
    }

    /**
     * Gets the right edge position for the scrollbar.
     * 
     * @return Scrollbar X position
     */
    @Override
    protected int getScrollbarPosition() {
        // Places the scrollbar 4 pixels left of the row's right edge, inside the row.
        return this.getRowRight() - 4;
    }

    /**
     * Gets the parent screen.
     * 
     * @return Parent screen
     */
    public Screen getParentScreen() {
        return parentScreen;
    }

    /**
     * Gets the X position where entries start.
     * 
     * @return Entry left edge position
     */
    public int getEntryLeft() {
        return this.getRowLeft();
    }

    /**
     * Gets the width of individual entries.
     * 
     * @return Entry width
     */
    public int getEntryWidth() {
        return getRowWidth();
    }

    /**
     * Scrolls to a specific entry.
     * 
     * @param structureKey Structure key to scroll to
     */
    public void scrollToEntry(String structureKey) {
        StructureEntry entry = getEntryByKey(structureKey);
        if (entry != null) {
            // The index is among the filtered children. An entry hidden by the filter gives -1,
            // and nothing scrolls.
            int index = this.children().indexOf(entry);
            if (index >= 0) {
                // Centres the row: index 10, item height 24 and list height 200 give 240 - 100 +
                // 12 = 152.
                double scrollAmount = index * this.itemHeight - this.height / 2 + this.itemHeight / 2;
                // Rows near the top would give a negative amount, so it is raised to 0.
                this.setScrollAmount(Math.max(0, scrollAmount));
            }
        }
    }

    /**
     * Gets an entry by its structure key.
     * 
     * @param structureKey The structure ID to find
     * @return The StructureEntry or null if not found
     */
    public StructureEntry getEntryByKey(String structureKey) {
        // Searches all entries, including those hidden by the filter; the first match wins.
        for (StructureEntry entry : allEntries) {
            if (entry.getStructureKey().equals(structureKey)) {
                return entry;
            }
        }
        return null;
    }
}
