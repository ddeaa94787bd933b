/*
 * Base for share providers: it holds a default share image address, a helper that rewrites the
 * four URL keys of a share map through the redirect utility, and a final in-app share payload
 * built from whatever link-card JSON a subclass supplies.
 */
package com.dorvinia.lizhifm.common.managers.share.editor;

import android.text.TextUtils;

import com.dorvinia.lizhifm.pay.utils.HttpRedirectUtils;
import com.dorvinia.lizhifm.share.base.providers.ShareViewAndDataProvider;

import java.util.HashMap;

/**
 * 分享提供View及内容的基类
 */
public abstract class BaseShareProvider implements ShareViewAndDataProvider {

    //分享默认的图片
    public static String DEFAULT_SHARE_URL_IMAGE = HttpRedirectUtils.redirectUrl("https://cdn.media.example/web_res/share/logo320.jpg");

    /**
     * Rewrites titleUrl, imageUrl, url and siteUrl in place; keys not in the map are skipped, not
     * added.
     */
    public static final void redirectUrl(HashMap<String, String> map) {
        redirectUrl(map, "titleUrl");
        redirectUrl(map, "imageUrl");
        redirectUrl(map, "url");
        redirectUrl(map, "siteUrl");
    }

    @Override
    public final HashMap<String, String> getShareDataForLizhiFM() {
        String linkCardJSON = getLinkCardJson();
        HashMap<String, String> data = null;
        if(!TextUtils.isEmpty(linkCardJSON)){
            data = new HashMap<>();
            data.put("lizhi_link_card", linkCardJSON);
        }
        return data;
    }

    protected String getLinkCardJson(){
        return null;
    }

    private static final void redirectUrl(HashMap<String, String> map, String key) {
        // containsKey tests presence, so a key mapped to null is still passed to the redirect.
        if (map != null && map.containsKey(key)) {
            map.put(key, HttpRedirectUtils.redirectUrl(map.get(key)));
        }
    }
}
