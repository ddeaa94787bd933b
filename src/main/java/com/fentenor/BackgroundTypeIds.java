/*
 * Maps a background type name ("image", "color", "none_bg") to an id from 10001 to 10003,
 * returning -1 for any other name.
 */
package com.fentenor;

public class BackgroundTypeIds {
    public static int getBackgroundType(String bgTypeStr) {
        int result = -1;
        if (bgTypeStr.equals("image")) {
            result = 10001;
        } else if (bgTypeStr.equals("color")) {
            result = 10002;
        } else if (bgTypeStr.equals("none_bg")) {
            result = 10003;
        }
        return result;
    }
}
