/*
 * Builds a recommended-live card page for one tab from a local JSON string instead of loading it.
 * The tab id and title from the arguments are written into a fixed page layout, which is bound
 * through bindJsonModel in card mode.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.fragments;

import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.commonbusiness.page.PageFragment;
import com.dorvinia.lizhifm.lzlogan.LzLogger;

import org.json.JSONException;

@NBSInstrumented
public class RecommendLiveCardFragment extends PageFragment {

    private String tabId;
    private String tabTitle;

    public static RecommendLiveCardFragment newInstance(int pageId, String tabId, String tabTitle) {
        RecommendLiveCardFragment fragment = new RecommendLiveCardFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page_id", pageId);
        bundle.putString("tab_id", tabId);
        bundle.putString("tab_title", tabTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set right after super.onCreate. The page itself is built in showLocalJsonView.
        cardMode = true;
        if (getArguments() != null) {
            // The defaults apply when a key is missing. With no arguments at all, both fields stay
            // null and buildPageJson writes the text null.
            tabId = getArguments().getString("tab_id", "0@type");
            tabTitle = getArguments().getString("tab_title", "热门");
        }
    }

    @Override
    protected void showLocalJsonView() {
        try {
            // A JSONException from parsing is logged, and bindJsonModel is then not called.
            bindJsonModel(NBSJSONObjectInstrumentation.init(buildPageJson()));
        } catch (JSONException e) {
            LzLogger.error(e);
        }

    }

    private String buildPageJson() {
        // The tab title fills both pagename and the single card item's title, and the tab id fills
        // its exId; the values are inserted as they are, without JSON escaping.
        return String.format("{\"pagename\":\"%s\",\"pageid\":0,\"layerout\":{\"items\":[{\"embeddedPage\":{\"pageId\":\"-1\"},\"marginTop\":16,\"type\":\"recommendLiveCardList\",\"items\":[{\"title\":\"%s\",\"exId\":\"%s\"}]}],\"orient\":\"v\",\"type\":\"linelayer\"}}", tabTitle, tabTitle, tabId);
    }

}
