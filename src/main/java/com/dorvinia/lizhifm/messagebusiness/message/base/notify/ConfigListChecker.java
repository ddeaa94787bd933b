/*
 * Checks whether a name appears in a comma-separated list read from the app config's extra entry
 * 1007. A missing or non-string entry is treated as an empty string, splitting turns it into a
 * list, and membership is an exact, case-sensitive equals against each element.
 */
package com.dorvinia.lizhifm.messagebusiness.message.base.notify;

import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;

public class ConfigListChecker {
    private static final String[] emptyNames = new String[]{"", "", ""};

    /**
     * Returns true on the first element equal to trueName; equals is called on the list element,
     * so a null trueName never matches.
     */
    public static boolean containsInConfigList(String trueName) {
        boolean isContain = false;
        Object stringFromExtra = AppConfig.getInstance().getExtra(1007);
        String tempString = "";
        if (stringFromExtra instanceof String) {
            tempString = (String) stringFromExtra;
        }
        String[] names = splitConfigList(tempString);
        if (names == null) {
            names = emptyNames;
        }

        for (String name : names) {
            if (name.equals(trueName)) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    /**
     * Returns null for empty input so the caller substitutes its fallback. split keeps inner empty
     * items and does no trimming, so "a,,b" gives three elements and " b" does not match "b".
     */
    private static String[] splitConfigList(String stringFromExtra) {
        String[] names = null;
        try {
            if (!StringUtils2.isEmpty(stringFromExtra)) {
                names = stringFromExtra.split(",");
            }
        } catch (Exception e) {
        }
        return names;
    }
}
