package io.michaelrocks.paranoid;

/**
 * Stand-in for the class that the Paranoid build plugin generates with the encoded strings: it
 * decodes nothing, getString returns the id's number as a string.
 */
public class Deobfuscator {
    public static String getString(int id) {
        return String.valueOf(id);
    }
}
