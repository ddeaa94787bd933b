/*
 * Adapts the Tencent X5 WebSettings to the engine-neutral LWebSettings API. All setters but two
 * forward their argument unchanged; text size and layout algorithm are converted through the two
 * private mapping methods at the bottom. Values are written straight into the engine's settings
 * object, with nothing cached here, and toString reads the live values back for logging.
 */
package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

import com.tencent.smtt.sdk.WebSettings;

class X5WebSettings extends LWebSettings {

    /**
     * The engine's own settings object. X5WebView.getSettings builds a new wrapper around it on
     * each call, so several wrappers may write to the same settings.
     */
    WebSettings webSettings;

    X5WebSettings(WebSettings settings) {
        webSettings = settings;
    }

    @Override
    public String getUserAgentString() {
        return webSettings.getUserAgentString();
    }

    @Override
    public void setUserAgentString(String userAgentString) {
        webSettings.setUserAgentString(userAgentString);
    }

    @Override
    public void setCacheMode(int mode) {
        // The mode passes through as a raw int, so callers must use cache-mode constants the X5
        // engine accepts.
        webSettings.setCacheMode(mode);
    }

    @Override
    public void setJavaScriptCanOpenWindowsAutomatically(boolean canOpenWindows) {
        webSettings.setJavaScriptCanOpenWindowsAutomatically(canOpenWindows);
    }

    @Override
    public void setLoadWithOverviewMode(boolean overview) {
        webSettings.setLoadWithOverviewMode(overview);
    }

    @Override
    public void setJavaScriptEnabled(boolean flag) {
        webSettings.setJavaScriptEnabled(flag);
    }

    @Override
    public void setDisplayZoomControls(boolean enabled) {
        webSettings.setDisplayZoomControls(enabled);
    }

    @Override
    public void setLoadsImagesAutomatically(boolean flag) {
        webSettings.setLoadsImagesAutomatically(flag);
    }

    @Override
    public void setBlockNetworkImage(boolean flag) {
        webSettings.setBlockNetworkImage(flag);
    }

    @Override
    public void setBlockNetworkLoads(boolean flag) {
        webSettings.setBlockNetworkLoads(flag);
    }

    @Override
    public void setSupportZoom(boolean support) {
        webSettings.setSupportZoom(support);
    }

    @Override
    public void setMixedContentMode(int mode) {
        // Like the cache mode, this int is not translated; it must already be a value the X5
        // engine recognizes.
        webSettings.setMixedContentMode(mode);
    }

    @Override
    public void setBuiltInZoomControls(boolean enabled) {
        webSettings.setBuiltInZoomControls(enabled);
    }

    @Override
    public void setUseWideViewPort(boolean use) {
        webSettings.setUseWideViewPort(use);
    }

    @Override
    public void setDomStorageEnabled(boolean flag) {
        webSettings.setDomStorageEnabled(flag);
    }

    @Override
    public void setTextSize(int textSize) {
        // The percentage goes through toWebTextSize: 120 becomes LARGER, while 110 falls back to
        // NORMAL.
        webSettings.setTextSize(toWebTextSize(textSize));
    }

    @Override
    public void setDatabaseEnabled(boolean flag) {
        webSettings.setDatabaseEnabled(flag);
    }

    @Override
    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        webSettings.setMediaPlaybackRequiresUserGesture(require);
    }

    @Override
    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        // The neutral enum is mapped to the X5 LayoutAlgorithm; any constant without a match ends
        // up as NORMAL.
        webSettings.setLayoutAlgorithm(toWebLayoutAlgorithm(algorithm));
    }

    @Override
    public String toString() {
        // Every value is read from the engine at call time, so the string shows the current state,
        // including changes made through other wrappers. TextSize shows the engine's own value,
        // not the percentage passed to setTextSize.
        return "mX5WebSettings set parma like this > " +
                "JavaScriptEnabled："+ webSettings.getJavaScriptEnabled() +
                ";LoadsImagesAutomatically："+ webSettings.getLoadsImagesAutomatically() +
                ";BlockNetworkImage："+ webSettings.getBlockNetworkImage() +
                ";LayoutAlgorithm："+ webSettings.getLayoutAlgorithm() +
                ";SupportZoom："+ webSettings.supportZoom() +
                ";BuiltInZoomControls："+ webSettings.getBuiltInZoomControls() +
                ";UseWideViewPort："+ webSettings.getUseWideViewPort() +
                ";DomStorageEnabled："+ webSettings.getDomStorageEnabled() +
                ";DatabaseEnabled："+ webSettings.getDatabaseEnabled() +
                ";LoadWithOverviewMode："+ webSettings.getLoadWithOverviewMode() +
                ";TextSize："+ webSettings.getTextSize();
    }

    /**
     * Switches over the neutral enum, so a null algorithm throws NullPointerException. The three
     * matching constants map by name, and any other constant takes the default branch, giving
     * NORMAL.
     */
    private static WebSettings.LayoutAlgorithm toWebLayoutAlgorithm(LWebSettings.LayoutAlgorithm algorithm) {
        // Every branch below reassigns this, so the initial NORMAL only marks the fallback.
        WebSettings.LayoutAlgorithm layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL;
        switch (algorithm) {
            case NORMAL:
                layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL;
                break;
            case SINGLE_COLUMN:
                layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN;
                break;
            case NARROW_COLUMNS:
                layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS;
                break;
            default:
                layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL;
                break;
        }

        return layoutAlgorithm;
    }

    /**
     * Only the exact percentages 50, 75, 100, 120 and 150 map to a matching X5 size. Anything
     * else, such as 110 or 0, becomes NORMAL.
     */
    private static WebSettings.TextSize toWebTextSize(int size) {
        WebSettings.TextSize textSize = WebSettings.TextSize.NORMAL;
        switch (size) {
            case 50:
                textSize = WebSettings.TextSize.SMALLEST;
                break;
            case 75:
                textSize = WebSettings.TextSize.SMALLER;
                break;
            case 100:
                textSize = WebSettings.TextSize.NORMAL;
                break;
            case 120:
                textSize = WebSettings.TextSize.LARGER;
                break;
            case 150:
                textSize = WebSettings.TextSize.LARGEST;
                break;
            default:
                textSize = WebSettings.TextSize.NORMAL;
                break;
        }
        return textSize;
    }
}
