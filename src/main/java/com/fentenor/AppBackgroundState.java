package com.fentenor;

/**
 * Whether the app went to the background since the last resume that reloaded the flags.
 */
public class AppBackgroundState {
    private static volatile boolean background;

    public static void markBackground() {
        background = true;
    }

    public static boolean isBackground() {
        return background;
    }

    public static void setBackground(boolean value) {
        background = value;
    }
}
