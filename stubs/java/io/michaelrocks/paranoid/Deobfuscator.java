package io.michaelrocks.paranoid;

/**
 * Stand-in for the class that the Paranoid build plugin generates with the app's encoded strings.
 * Neither the plugin's output nor the strings are here, and none are decoded: getString returns a
 * placeholder made from the id alone, its number as a string.
 */
public class Deobfuscator {
    public static String getString(int id) {
        return String.valueOf(id);
    }
}
