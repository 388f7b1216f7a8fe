// Stand-in for Forge 50 (not Forge's code): a mod's jar or folder.
package net.minecraftforge.forgespi.locating;

import java.nio.file.Path;

public interface IModFile {
    /** The path of a file inside the mod file, whether or not it exists. */
    Path findResource(String... path);
}
