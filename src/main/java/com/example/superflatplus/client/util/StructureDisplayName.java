package com.example.superflatplus.client.util;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

/**
 * Utility class for getting human-readable names for structures.
 * Maps registry IDs to user-friendly display names.
 */
public final class StructureDisplayName {
    
    private StructureDisplayName() {}
    
    // Well-known Minecraft structure names
    private static final Map<String, String> DISPLAY_NAMES = createDisplayNameMap();
    /**
     * Keys match DISPLAY_NAMES; a key missing here yields "" from getDescription, or the caller's
     * fallback.
     */
    private static final Map<String, String> DESCRIPTIONS = createDescriptionMap();
    
    private static Map<String, String> createDisplayNameMap() {
        Map<String, String> map = new HashMap<>();
        
        // Overworld structures
        map.put("minecraft:village", "Village");
        map.put("minecraft:pillager_outpost", "Pillager Outpost");
        map.put("minecraft:mansion", "Woodland Mansion");
        map.put("minecraft:jungle_pyramid", "Jungle Temple");
        map.put("minecraft:desert_pyramid", "Desert Temple");
        map.put("minecraft:swamp_hut", "Witch Hut");
        map.put("minecraft:stronghold", "Stronghold");
        map.put("minecraft:monument", "Ocean Monument");
        map.put("minecraft:fortress", "Nether Fortress");
        map.put("minecraft:endcity", "End City");
        map.put("minecraft:buried_treasure", "Buried Treasure");
        map.put("minecraft:shipwreck", "Shipwreck");
        map.put("minecraft:ocean_ruin", "Ocean Ruins");
        map.put("minecraft:mineshaft", "Mineshaft");
        map.put("minecraft:ruined_portal", "Ruined Portal");
        map.put("minecraft:bastion_remnant", "Bastion Remnant");
        map.put("minecraft:ancient_city", "Ancient City");
        map.put("minecraft:trail_ruins", "Trail Ruins");
        
        return map;
    }
    
    private static Map<String, String> createDescriptionMap() {
        Map<String, String> map = new HashMap<>();
        
        map.put("minecraft:village", "Settlements with villagers, houses, and workstations");
        map.put("minecraft:pillager_outpost", "Watchtowers occupied by pillagers");
        map.put("minecraft:mansion", "Large rare structures in dark oak forests");
        map.put("minecraft:jungle_pyramid", "Ancient stone structures in jungles with traps");
        map.put("minecraft:desert_pyramid", "Sandstone temples with hidden treasure chambers");
        map.put("minecraft:swamp_hut", "Small wooden huts where witches spawn");
        map.put("minecraft:stronghold", "Underground structures containing the End Portal");
        map.put("minecraft:monument", "Underwater temples guarded by guardians");
        map.put("minecraft:fortress", "Large Nether structures with blazes and wither skeletons");
        map.put("minecraft:endcity", "Tall structures in the End with valuable loot");
        map.put("minecraft:buried_treasure", "Hidden treasure chests underground");
        map.put("minecraft:shipwreck", "Sunken ships with loot chests");
        map.put("minecraft:ocean_ruin", "Underwater ruins with treasure and drowned");
        map.put("minecraft:mineshaft", "Underground tunnels with minecarts and caves");
        map.put("minecraft:ruined_portal", "Broken Nether portals with treasure");
        map.put("minecraft:bastion_remnant", "Massive Nether structures with piglins");
        map.put("minecraft:ancient_city", "Deep dark structures with sculk and wardens");
        map.put("minecraft:trail_ruins", "Archaeological sites with suspicious gravel");
        
        return map;
    }
    
    /**
     * Gets a human-readable display name for a structure.
     * @param structureKey The registry key (e.g., "minecraft:village")
     * @return A display name or the formatted key if no mapping exists
     */
    public static String getDisplayName(String structureKey) {
        // Check explicit mapping first
        if (DISPLAY_NAMES.containsKey(structureKey)) {
            // Values are fixed non-null literals, so a key found by containsKey always yields a
            // name here.
            return DISPLAY_NAMES.get(structureKey);
        }
        
        // Fall back to title case of the path portion
        String name = structureKey;
        
        // Remove namespace if present
        int colonIndex = name.indexOf(':');
        // Only the first colon counts: "a:b:c" keeps "b:c". A key with no colon is used whole.
        if (colonIndex >= 0) {
            name = name.substring(colonIndex + 1);
        }
        
        // Remove path separators (for mods that use nested paths)
        int lastSlash = name.lastIndexOf('/');
        // "mymod:ruins/big_tower" keeps "big_tower", which becomes "Big Tower".
        if (lastSlash >= 0) {
            name = name.substring(lastSlash + 1);
        }
        
        // Convert to title case
        return toTitleCase(name);
    }
    
    /**
     * Gets a brief description for a structure.
     * @param structureKey The registry key
     * @return A description or empty string if none available
     */
    public static String getDescription(String structureKey) {
        // Unknown keys give an empty string, so getDescriptionComponent then builds an empty
        // literal.
        return DESCRIPTIONS.getOrDefault(structureKey, "");
    }
    
    /**
     * Gets a brief description for a structure with a fallback.
     * @param structureKey The registry key
     * @param fallback Fallback description if none exists
     * @return A description or the fallback
     */
    public static String getDescription(String structureKey, String fallback) {
        return DESCRIPTIONS.getOrDefault(structureKey, fallback);
    }
    
    /**
     * Checks if a custom description exists for this structure.
     * @param structureKey The registry key
     * @return true if a description is available
     */
    public static boolean hasDescription(String structureKey) {
        return DESCRIPTIONS.containsKey(structureKey);
    }
    
    /**
     * Gets a display name as a Component for use in GUIs.
     * @param structureKey The registry key
     * @return A Component with the display name
     */
    public static Component getDisplayNameComponent(String structureKey) {
        return Component.literal(getDisplayName(structureKey));
    }
    
    /**
     * Gets a description as a Component for use in tooltips.
     * @param structureKey The registry key
     * @return A Component with the description
     */
    public static Component getDescriptionComponent(String structureKey) {
        return Component.literal(getDescription(structureKey));
    }
    
    /**
     * Extracts the namespace from a structure key.
     * @param structureKey The registry key
     * @return The namespace (e.g., "minecraft") or "unknown" if no colon
     */
    public static String getNamespace(String structureKey) {
        int colonIndex = structureKey.indexOf(':');
        // Requires a colon after index 0. ":x" gives "unknown" here, while getPath still strips
        // its colon.
        if (colonIndex > 0) {
            return structureKey.substring(0, colonIndex);
        }
        return "unknown";
    }
    
    /**
     * Extracts the path from a structure key.
     * @param structureKey The registry key
     * @return The path portion (e.g., "village" from "minecraft:village")
     */
    public static String getPath(String structureKey) {
        int colonIndex = structureKey.indexOf(':');
        // A trailing colon, as in "mymod:", returns the whole key rather than an empty path.
        if (colonIndex >= 0 && colonIndex < structureKey.length() - 1) {
            return structureKey.substring(colonIndex + 1);
        }
        return structureKey;
    }
    
    /**
     * Converts a snake_case or path string to Title Case.
     * @param input The input string
     * @return Title Case string
     */
    private static String toTitleCase(String input) {
        // An empty path, as from "minecraft:", comes back as "".
        if (input == null || input.isEmpty()) {
            return input;
        }
        
        // Replace underscores with spaces
        String result = input.replace('_', ' ');
        
        // Convert to title case
        StringBuilder sb = new StringBuilder();
        boolean capitalizeNext = true;
        
        for (int i = 0; i < result.length(); i++) {
            char c = result.charAt(i);
            
            // Runs of underscores are not collapsed: "a__b" becomes "A  B".
            if (c == ' ') {
                sb.append(' ');
                capitalizeNext = true;
            } else if (Character.isUpperCase(c)) {
                // Keep existing uppercase, splitting camelCase words with a space
                if (i > 0 && sb.length() > 0 && sb.charAt(sb.length() - 1) != ' ') {
                    sb.append(' ');
                }
                sb.append(c);
                // The letters after a kept capital stay as written, so "City" is not changed.
                capitalizeNext = false;
            } else if (capitalizeNext) {
                // Digits pass through toUpperCase unchanged but still end the capital: "2nd_floor"
                // gives "2nd Floor".
                sb.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                sb.append(c);
            }
        }
        
        return sb.toString();
    }
    
    /**
     * Gets a display string with namespace for disambiguation.
     * @param structureKey The registry key
     * @return A string like "Village (minecraft)" or "Modded Structure (mymod)"
     */
    public static String getDisplayNameWithNamespace(String structureKey) {
        // "mymod:big_tower" gives "Big Tower (mymod)". A key without a colon ends in "(unknown)".
        return getDisplayName(structureKey) + " (" + getNamespace(structureKey) + ")";
    }
}
