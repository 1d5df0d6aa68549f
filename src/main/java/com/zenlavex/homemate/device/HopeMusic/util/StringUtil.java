package com.zenlavex.homemate.device.HopeMusic.util;

/**
 * Text checks of the music screens (and the screens that share them).
 */
public class StringUtil {
    private StringUtil() {
    }

    /**
     * null, "" and text of blanks only are empty.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
