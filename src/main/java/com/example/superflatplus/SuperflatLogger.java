package com.example.superflatplus;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalTime;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * The mod's own log, logs/superflatplus.log under the game directory, started anew on each launch.
 */
public final class SuperflatLogger {
    private static Path logFile;

    private SuperflatLogger() {}

    public static void init() {
        try {
            Path file = FMLPaths.GAMEDIR.get().resolve("logs").resolve("superflatplus.log");
            Files.createDirectories(file.getParent());
            Files.writeString(file, "");
            logFile = file;
            log("Superflat+ log started.");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the message as a line; before init, or when the file cannot be written, it is dropped.
     */
    public static synchronized void log(String message) {
        if (logFile == null) return;
        try {
            Files.writeString(logFile, "[" + LocalTime.now().withNano(0) + "] " + message + System.lineSeparator(),
                    StandardOpenOption.APPEND);
        } catch (IOException e) {
            // The game goes on without the mod's log.
        }
    }
}
