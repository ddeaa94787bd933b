package com.dorvinia.lizhifm.share.base.providers;

import android.view.View;

import java.util.HashMap;

/**
 * What one share offers: the panel's title and message, the data each platform shares (keys
 * such as title, text, url, titleUrl, imageUrl, siteUrl), the view of the edit page, and the link
 * card for sharing inside the app.
 */
public interface ShareViewAndDataProvider {

    String getShareTitle();

    String getShareMsg();

    HashMap<String, String> getShareData(int platform);

    HashMap<String, String> getShareDataForLizhiFM();

    View getEditShareView();

    void destroy();
}
