/*
 * Caps text at 20 lines, after trimming it and collapsing every run of newlines into a single one.
 */
package com.dorvinia.lizhifm.livebusiness.common.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextLineLimiter {

    public static String limitLines(String text) {
        String dealText = text.trim();
        Pattern p = Pattern.compile("\n+");
        Matcher m = p.matcher(dealText);
        dealText = m.replaceAll("\n");
        int targetLine = 20;
        int line = 0;
        int limitIndex = -1;
        for (int i = 0; i < dealText.length(); i++) {
            char c = dealText.charAt(i);
            if (c == '\n') {
                line++;
            }
            if (line >= targetLine) {
                limitIndex = i;
                break;
            }
        }
        if (limitIndex >= 0) {
            return dealText.substring(0, limitIndex) + dealText.substring(limitIndex).replace("\n", "");
        } else {
            return dealText;
        }
    }
}
