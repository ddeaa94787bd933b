/*
 * Records exposed and clicked ids into two shared static sets, only while the static enabled flag
 * is true; a repeated id is stored once.
 */
package com.dorvinia.lizhifm.voicebusiness.main.card;

import java.util.HashSet;

public class ExposureTracker {

    public static boolean enabled = false;

    public static HashSet<Long> exposureIds = new HashSet<>();

    public static HashSet<Long> clickIds = new HashSet<>();

    public static void recordExposure(long id) {
        if (enabled) {
            exposureIds.add(id);
        }
    }

    public static void recordClick(long id) {
        if (enabled) {
            clickIds.add(id);
        }
    }
}
