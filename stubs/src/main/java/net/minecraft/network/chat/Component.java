// Stand-in for Minecraft 1.20.6 (not the game's code): a text component holding plain text.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static Component literal(String text) {
        return () -> text;
    }

    static Component empty() {
        return literal("");
    }
}
