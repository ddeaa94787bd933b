/*
 * Abstract setters must be written by each engine's wrapper, while the ones with empty bodies are
 * optional for it. For the system engine, AndroidWebSettings overrides neither setCacheEnabled,
 * setAppCacheEnabled nor setKitKatOptionEnabled, so those calls do nothing there; it does override
 * setSupportMultipleWindows, the file and content access setters, setTextZoom, setSaveFormData and
 * setWebContentsDebuggingEnabled.
 */
package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

/**
 * Settings of a web page engine. The engine's own wrapper writes each one through; a setting that an engine
 * lacks is left as that engine has it.
 */
public abstract class LWebSettings {

    /**
     * AndroidWebView maps these onto the system enum by name, so a new constant needs a system
     * constant of the same name.
     */
    public enum LayoutAlgorithm {
        NORMAL, SINGLE_COLUMN, NARROW_COLUMNS
    }

    public abstract String getUserAgentString();

    public abstract void setUserAgentString(String userAgentString);

    public abstract void setCacheMode(int mode);

    public abstract void setJavaScriptCanOpenWindowsAutomatically(boolean canOpenWindows);

    public abstract void setLoadWithOverviewMode(boolean overview);

    public abstract void setJavaScriptEnabled(boolean flag);

    public abstract void setDisplayZoomControls(boolean enabled);

    public abstract void setLoadsImagesAutomatically(boolean flag);

    public abstract void setBlockNetworkImage(boolean flag);

    public abstract void setBlockNetworkLoads(boolean flag);

    public abstract void setSupportZoom(boolean support);

    public abstract void setMixedContentMode(int mode);

    public abstract void setBuiltInZoomControls(boolean enabled);

    public abstract void setUseWideViewPort(boolean use);

    public abstract void setDomStorageEnabled(boolean flag);

    /** The text size in percent: 50, 75, 100, 120 or 150. */
    public abstract void setTextSize(int textSize);

    public abstract void setDatabaseEnabled(boolean flag);

    public abstract void setMediaPlaybackRequiresUserGesture(boolean require);

    public abstract void setLayoutAlgorithm(LayoutAlgorithm algorithm);

    public void setCacheEnabled(boolean flag) {
    }

    public void setAppCacheEnabled(boolean flag) {
    }

    public void setSupportMultipleWindows(boolean support) {
    }

    public void setAllowFileAccess(boolean allow) {
    }

    public void setAllowContentAccess(boolean allow) {
    }

    public void setKitKatOptionEnabled(boolean enabled) {
    }

    /**
     * Empty by default; the system wrapper sends both this and setTextSize to the same text zoom.
     */
    public void setTextZoom(int textZoom) {
    }

    public void setWebContentsDebuggingEnabled(boolean enabled) {
    }

    public void setSaveFormData(boolean save) {
    }
}
