/*
 * Drives the mod's config screens through the same entry points a player uses. Before each test
 * the config is reset, and HOST.openConfigScreen shows the main menu and writes a screenshot. The
 * helpers find widgets on Minecraft's current screen by the start of their message, then send
 * mouse, key and character events to that screen. The tests check which actions write the config
 * and file and which leave them unchanged.
 */
package com.example.superflatplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.superflatplus.client.GeneralSettingsScreen;
import com.example.superflatplus.client.MainMenuScreen;
import com.example.superflatplus.client.StructureEditScreen;
import com.example.superflatplus.client.UnifiedConfigScreen;
import com.example.superflatplus.client.WorldSettingsScreen;
import com.example.superflatplus.client.components.StructureListWidget;
import com.example.superflatplus.client.components.ToggleSwitch;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The config screens, opened as the Mods list opens them and driven by clicks, keys and typing. */
class ConfigScreensTest {
    /**
     * These are GLFW key codes, as Minecraft's key handlers receive them; 262, used below, is the
     * right arrow.
     */
    private static final int ESCAPE = 256;
    private static final int BACKSPACE = 259;

    @BeforeEach
    void openMainMenu() throws Exception {
        TestGame.resetConfig();
        Path png = TestGame.DIR.resolve("config-screen.png");
        TestGame.HOST.openConfigScreen(png);
        assertTrue(Files.size(png) > 0);
    }

    private static Screen screen() {
        return Minecraft.getInstance().screen;
    }

    private static String title() {
        return screen().getTitle().getString();
    }

    private static List<AbstractWidget> widgets() {
        return screen().children().stream().filter(AbstractWidget.class::isInstance).map(AbstractWidget.class::cast).toList();
    }

    private static AbstractWidget widget(String message) {
        // Prefix matching lets "Chance" find a slider whose message is "Chance: 26". If nothing
        // matches, orElseThrow fails the test.
        return widgets().stream().filter(w -> w.getMessage().getString().startsWith(message)).findFirst().orElseThrow();
    }

    private static void click(double x, double y) {
        Screen screen = screen();
        // Sends both halves of a left click (button 0) at the same point.
        screen.mouseClicked(x, y, 0);
        screen.mouseReleased(x, y, 0);
    }

    private static void press(String message) {
        AbstractWidget button = widget(message);
        click(button.getX() + button.getWidth() / 2.0, button.getY() + button.getHeight() / 2.0);
    }

    /** Clicks a slider where it holds value out of the range min to max. */
    private static void slide(String message, int value, int min, int max) {
        AbstractWidget slider = widget(message);
        // Maps the value onto the track the way vanilla sliders read the mouse, with 4 pixels kept
        // at each end. For a slider 200 wide, the value 150 on a range of 1 to 10000 lands 4 + 192
        // × 149 / 9999 ≈ 6.9 pixels from the left edge.
        click(slider.getX() + 4 + (slider.getWidth() - 8.0) * (value - min) / (max - min), slider.getY() + 5);
    }

    private static void type(String text) {
        for (char c : text.toCharArray()) screen().charTyped(c, 0);
    }

    private static List<ToggleSwitch> toggles() {
        return widgets().stream().filter(ToggleSwitch.class::isInstance).map(ToggleSwitch.class::cast).toList();
    }

    private static void clickWidget(AbstractWidget widget) {
        click(widget.getX() + 1, widget.getY() + 1);
    }

    @Test
    void mainMenuOpensEachCategoryAndDoneReturnsToTheModsList() {
        assertInstanceOf(MainMenuScreen.class, screen());
        press("General Settings");
        assertInstanceOf(GeneralSettingsScreen.class, screen());
        screen().keyPressed(ESCAPE, 0, 0);
        press("World Settings");
        assertInstanceOf(WorldSettingsScreen.class, screen());
        press("Back");
        press("Structure Settings");
        assertInstanceOf(UnifiedConfigScreen.class, screen());
        press("Done");
        assertInstanceOf(MainMenuScreen.class, screen());
        press("Done");
        assertEquals("Mods", title());
    }

    @Test
    void generalSettingsSaveOnlyOnSave() throws Exception {
        press("General Settings");
        clickWidget(toggles().get(0));
        assertTrue(toggles().get(0).isEnabled());
        assertFalse(SuperflatConfig.ENABLE_MOBS.get());
        press("Save");
        assertInstanceOf(MainMenuScreen.class, screen());
        assertTrue(SuperflatConfig.ENABLE_MOBS.get());
        assertTrue(Files.readString(TestGame.configFile()).contains("enableMobs = true"));

        press("General Settings");
        clickWidget(toggles().get(1));
        press("Back");
        assertTrue(SuperflatConfig.ENABLE_LUCKY_BLOCKS.get());

        press("General Settings");
        clickWidget(toggles().get(1));
        press("Reset");
        assertFalse(toggles().get(0).isEnabled());
        assertTrue(toggles().get(1).isEnabled());
        assertTrue(SuperflatConfig.ENABLE_MOBS.get());
        press("Save");
        assertFalse(SuperflatConfig.ENABLE_MOBS.get());
        assertTrue(SuperflatConfig.ENABLE_LUCKY_BLOCKS.get());
    }

    @Test
    void worldSettingsSlidersAndEndCityToggle() throws Exception {
        press("World Settings");
        // The multiplier slider holds the value times 100 (1 to 10000 for 0.01 to 100), so 150
        // saves as 1.5; the chance slider holds a percentage.
        slide("Multiplier", 150, 1, 10000);
        slide("Chance", 25, 0, 100);
        // The right arrow moves the chance slider, which the click above focused, up one step from
        // 25 to 26, and that saves as 0.26.
        screen().keyPressed(262, 0, 0);
        assertEquals("Chance: 26", widget("Chance").getMessage().getString());
        // Turning end-city placement off hides the chance slider, and turning it on shows the
        // slider again.
        clickWidget(toggles().get(0));
        assertFalse(widget("Chance").visible);
        clickWidget(toggles().get(0));
        assertTrue(widget("Chance").visible);
        press("Save");
        assertEquals(1.5, SuperflatConfig.GLOBAL_SPACING_MULTIPLIER.get());
        assertEquals(0.26, SuperflatConfig.END_CITY_SPAWN_CHANCE.get());
        assertTrue(Files.readString(TestGame.configFile()).contains("endCitySpawnChance = 0.26"));

        press("World Settings");
        clickWidget(toggles().get(0));
        // Reset shows the defaults, 100 and 1, in the sliders and turns the toggle back on, but
        // the config keeps 1.5 until Save.
        press("Reset");
        assertEquals("Multiplier: 100", widget("Multiplier").getMessage().getString());
        assertEquals("Chance: 1", widget("Chance").getMessage().getString());
        assertTrue(toggles().get(0).isEnabled() && widget("Chance").visible);
        assertEquals(1.5, SuperflatConfig.GLOBAL_SPACING_MULTIPLIER.get());
        press("Save");
        assertEquals(1.0, SuperflatConfig.GLOBAL_SPACING_MULTIPLIER.get());
        assertTrue(SuperflatConfig.ENABLE_END_CITY_PLACEMENT.get());
        assertEquals(0.01, SuperflatConfig.END_CITY_SPAWN_CHANCE.get());
    }

    /** Clicks the first visible row of the structure list and leaves the editor it opens. */
    private static String firstRow() {
        // (20, 95) is where the first visible row of the structure list sits; a click that opens
        // no editor leaves the list open and returns "no row".
        click(20, 95);
        if (!(screen() instanceof StructureEditScreen)) return "no row";
        String row = title();
        screen().keyPressed(ESCAPE, 0, 0);
        return row;
    }

    @Test
    void structureListFiltersScrollsAndOpensEditors() throws Exception {
        press("Structure Settings");
        assertEquals("Configure Ancient Cities", firstRow());
        // The typing below expects an empty search box each time the list returns from an editor:
        // "zz" is typed into an empty box, and two backspaces clear it before "nether_f".
        type("vill");
        assertEquals("Configure Villages", firstRow());
        type("zz");
        assertEquals("no row", firstRow());
        screen().keyPressed(BACKSPACE, 0, 0);
        screen().keyPressed(BACKSPACE, 0, 0);
        type("nether_f");
        assertEquals("Configure Nether Fossils", firstRow());
        // One scroll step down moves the first visible row from Ancient Cities to Buried
        // Treasures.
        screen().mouseScrolled(100, 150, 0, -1);
        assertEquals("Configure Buried Treasures", firstRow());

        // This screen's multiplier slider runs from 1 to 1000 and writes the config and the file
        // at once, so 200 gives 2.0.
        slide("Multiplier", 200, 1, 1000);
        assertEquals(2.0, SuperflatConfig.GLOBAL_SPACING_MULTIPLIER.get());
        assertTrue(Files.readString(TestGame.configFile()).contains("globalSpacingMultiplier = 2.0"));
        // A value written behind the screen's back does not survive leaving it: after Escape, the
        // villages spacing is again the 34 the screen held.
        SuperflatConfig.STRUCTURE_SETTINGS.get("minecraft:villages").spacing.set(99);
        screen().keyPressed(ESCAPE, 0, 0);
        assertInstanceOf(MainMenuScreen.class, screen());
        assertEquals(34, SuperflatConfig.STRUCTURE_SETTINGS.get("minecraft:villages").spacing.get());
    }

    @Test
    void structureEditorWritesOnDoneOnly() throws Exception {
        press("Structure Settings");
        type("villages");
        // With the filter set to villages, the first row opens the villages editor, which shows
        // the saved values.
        click(20, 95);
        assertEquals("Spacing: 34", widget("Spacing").getMessage().getString());
        assertEquals("Separation: 8", widget("Separation").getMessage().getString());
        slide("Spacing", 50, 1, 4096);
        slide("Separation", 12, 0, 4096);
        press("Done");
        assertInstanceOf(UnifiedConfigScreen.class, screen());
        SuperflatConfig.DensityConfigEntry villages = SuperflatConfig.STRUCTURE_SETTINGS.get("minecraft:villages");
        assertEquals(50, villages.spacing.get());
        assertEquals(12, villages.separation.get());
        assertTrue(Files.readString(TestGame.configFile()).contains("spacing = 50"));

        type("villages");
        click(20, 95);
        assertEquals("Spacing: 50", widget("Spacing").getMessage().getString());
        slide("Spacing", 70, 1, 4096);
        // Cancel and Escape both leave without writing, so 70 and 80 are dropped and 50 stays.
        press("Cancel");
        type("villages");
        click(20, 95);
        slide("Spacing", 80, 1, 4096);
        screen().keyPressed(ESCAPE, 0, 0);
        assertEquals(50, villages.spacing.get());
    }

    @Test
    void structureListWidgetListsFiltersAndReloadsAfterEditing() {
        Screen parent = screen();
        StructureListWidget list = new StructureListWidget(Minecraft.getInstance(), 300, 240, 40, 200, parent);
        assertEquals(18, list.children().size());
        list.setSearchFilter("VILL");
        assertEquals(List.of("minecraft:villages"), list.children().stream().map(e -> e.getStructureKey()).toList());
        // A click at y 205 is below 200 and is refused; a click at y 45 hits the only row left
        // after the case-insensitive filter and opens its editor.
        assertFalse(list.mouseClicked(50, 205, 0));
        assertTrue(list.mouseClicked(50, 45, 0));
        assertEquals("Configure Villages", title());
        slide("Spacing", 40, 1, 4096);
        press("Done");
        // Done returns to the parent given to the list, and the list then holds the edited spacing
        // while keeping its filter.
        assertEquals(parent, screen());
        assertEquals(40, list.getEntryByKey("minecraft:villages").getCurrentSpacing());
        assertEquals(1, list.children().size());
    }
}
