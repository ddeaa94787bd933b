package com.dorvinia.lizhifm.sdk.platformtools.http;

/**
 * A url rewrite from the app config: urls matching the pattern (a regex) are rewritten to "to", which may
 * name groups as $1.
 */
public class UrlReplace {
    public String pattern;
    public String to;

    @Override
    public String toString() {
        return "UrlReplace{pattern=" + pattern + ", to=" + to + "}";
    }
}
