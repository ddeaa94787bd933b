/*
 * Translates a view attribute name to its integer id through a chain of exact, case-sensitive
 * string comparisons. A name not in the chain yields -1, and a null name throws
 * NullPointerException because equals is called on it.
 */
package com.fentenor;

public class ViewAttributeIds {
    /**
     * Each id from 1000 to 1036 is used exactly once, but not in the order of the checks. For
     * example, "bottom" (1006) is tested before "left" (1004), so the mapping can be reversed but
     * not read off by position.
     */
    public static int getAttributeId(String attrStr) {
        int result = -1;
        if (attrStr.equals("background")) {
            result = 1000;
        } else if (attrStr.equals("alpha")) {
            result = 1001;
        } else if (attrStr.equals("top")) {
            result = 1003;
        } else if (attrStr.equals("bottom")) {
            result = 1006;
        } else if (attrStr.equals("left")) {
            result = 1004;
        } else if (attrStr.equals("right")) {
            result = 1005;
        } else if (attrStr.equals("paddingTop")) {
            result = 1007;
        } else if (attrStr.equals("paddingBottom")) {
            result = 1008;
        } else if (attrStr.equals("paddingLeft")) {
            result = 1009;
        } else if (attrStr.equals("paddingRight")) {
            result = 1010;
        } else if (attrStr.equals("gravity")) {
            result = 1011;
        } else if (attrStr.equals("visibility")) {
            // Although tested late in the chain, "visibility" takes 1002, the id between alpha's
            // 1001 and top's 1003.
            result = 1002;
        } else if (attrStr.equals("text")) {
            result = 1012;
        } else if (attrStr.equals("text_color")) {
            result = 1013;
        } else if (attrStr.equals("text_size")) {
            result = 1014;
        } else if (attrStr.equals("text_style")) {
            // "text_style" takes 1032, after stepsize's 1031, not the id next to text_size's 1014.
            result = 1032;
        } else if (attrStr.equals("ellipsize")) {
            result = 1015;
        } else if (attrStr.equals("maxlines")) {
            result = 1016;
        } else if (attrStr.equals("width")) {
            result = 1017;
        } else if (attrStr.equals("height")) {
            result = 1018;
        } else if (attrStr.equals("text_gravity")) {
            result = 1019;
        } else if (attrStr.equals("image")) {
            result = 1020;
        } else if (attrStr.equals("orientation")) {
            result = 1021;
        } else if (attrStr.equals("hint")) {
            result = 1022;
        } else if (attrStr.equals("numpicker_max")) {
            result = 1023;
        } else if (attrStr.equals("numpicker_min")) {
            result = 1024;
        } else if (attrStr.equals("checked")) {
            result = 1025;
        } else if (attrStr.equals("indeterminate")) {
            result = 1026;
        } else if (attrStr.equals("progress")) {
            result = 1027;
        } else if (attrStr.equals("progress_max")) {
            result = 1028;
        } else if (attrStr.equals("numberstars")) {
            result = 1029;
        } else if (attrStr.equals("rating")) {
            result = 1030;
        } else if (attrStr.equals("stepsize")) {
            result = 1031;
        } else if (attrStr.equals("text_selectable")) {
            result = 1033;
        } else if (attrStr.equals("scrollBarFadingEnbled")) {
            result = 1034;
        } else if (attrStr.equals("translationX")) {
            result = 1035;
        } else if (attrStr.equals("translationY")) {
            // Comparisons stop at the first match, so "translationY" costs all 37 equals calls,
            // and so does any unknown name before -1 is returned.
            result = 1036;
        }
        return result;
    }
}
