package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

/**
 * What a touch on the page hit, as the engine reports it.
 */
public abstract class HitTestResult {
    public abstract int getType();

    public abstract String getExtra();

    /** The type that the engine gives when it can't tell. */
    public abstract int getUnknownType();
}
