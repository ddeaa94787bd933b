package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

/**
 * What a page's file input asks for; mode 1 picks several files, 0 one.
 */
public class LWebFileChooserParams {
    private final int mode;

    public LWebFileChooserParams(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
