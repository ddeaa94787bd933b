/*
 * Supplies a page fragment that renders a layout built in code rather than fetched content:
 * onCreate picks the tab id and title, showLocalJsonView formats them into a one-item vertical
 * layout, parses it and binds it, and onStop clears the report data kept under that tab id.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.os.Bundle;
import android.support.annotation.ColorInt;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.commonbusiness.page.PageFragment;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.page.json.utils.LiveCardListReportHelper;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class FriendsLiveCardFragment extends PageFragment {
    private String tabId;
    private String tabTitle;

    public static FriendsLiveCardFragment newInstance(int pageId, @ColorInt int backgroundColor) {
        FriendsLiveCardFragment fragment = new FriendsLiveCardFragment();
        Bundle args = new Bundle();
        args.putInt("page_id", pageId);
        args.putInt("background_color_res", backgroundColor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardMode = true;
        if (getArguments() != null) {
            // newInstance stores neither tab_id nor tab_title, so instances built by it use the
            // defaults 7@type and the friends tab string.
            tabId = getArguments().getString("tab_id", "7@type");
            tabTitle = getArguments().getString("tab_title", getString(R.string.nav_bar_tab_friends));
        }
    }

    @Override
    protected void showLocalJsonView() {
        try {
            // The values are inserted without JSON escaping, so a title containing a double quote
            // gives text that fails to parse, lands in the catch and leaves nothing bound.
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(buildPageJson());
            bindJsonModel(jsonObject);
        } catch (JSONException e) {
            LzLogger.error(e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LiveCardListReportHelper.getInstance().clearData(tabId);
    }

    private String buildPageJson() {
        String pageJson = "{\"pagename\":\"%s\",\"pageid\":0,\"layerout\":{\"items\":[{\"embeddedPage\":{\"pageId\":\"-1\"},\"marginTop\":16,\"type\":\"lzpaiRecommendLiveCardList\",\"items\":[{\"title\":\"%s\",\"exId\":\"%s\"}]}],\"orient\":\"v\",\"type\":\"linelayer\"}}";
        // tabTitle fills both the page name and the item title, and tabId fills exId; with the
        // defaults exId becomes 7@type.
        return String.format(pageJson, tabTitle, tabTitle, tabId);
    }
}
