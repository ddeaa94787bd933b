/*
 * Builds the share parameters for an image share, with no edit view. getShareData writes every key
 * again on each call, into one reused map. The image falls back to a fixed default address and the
 * title to a string resource. getLinkCardJson builds a chat link card from the raw fields. destroy
 * drops the context and empties the map.
 */
package com.dorvinia.lizhifm.share.edit;

import android.content.Context;
import android.view.View;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.ChatLinkCard;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.managers.share.editor.BaseShareProvider;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.util.HttpRedirectUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 分享图片数据封装
 */
public class ImageShareData extends BaseShareProvider {
    private String url;
    private String title;
    private String message;
    private String imageUrl;
    private Context context;

    /**
     * Computed once per instance by passing a fixed address through
     * HttpRedirectUtils.applyUrlRedirects. It is used whenever imageUrl is null or blank.
     */
    String defaultImageUrl = HttpRedirectUtils.applyUrlRedirects("https://cdn.example/web_res/share/logo320.jpg");

    public ImageShareData(Context mContext, String url, String title, String message, String imageUrl) {
        this.url = url;
        this.title = title;
        this.message = message;
        this.imageUrl = imageUrl;
        this.context = mContext;
    }

    /**
     * The map is reused across calls. Every key except "comment" and "text" is rewritten on each
     * call.
     */
    private HashMap<String, String> shareData = new HashMap<String, String>();

    @Override
    public HashMap<String, String> getShareData(int platform) {

        String imageUrlText = defaultImageUrl;
        String commentText = message;
        if (!StringUtils2.isBlankOrNull(imageUrl)) {
            imageUrlText = imageUrl;
        }
        // Both "imageUrlText" and "imageUrl" receive the same chosen address.
        shareData.put("imageUrlText", imageUrlText);
        shareData.put("imageUrl", imageUrlText);
        // With a null or blank message, neither "comment" nor "text" is put, so they are absent
        // unless an earlier call left them.
        if (!StringUtils2.isBlankOrNull(message)) {
            shareData.put("comment", message);
            shareData.put("text", commentText);
        }
        if (!StringUtils2.isBlankOrNull(title)) {
            shareData.put("title", title);
        } else {
            // An empty title is replaced by the share_by_lizhi string, so "title" is always
            // present.
            shareData.put("title", context.getString(R.string.share_by_lizhi));
        }
        shareData.put("SHARE_TYPE", "image");
        //分享到第三方通用的参数
        shareData.put("site", context.getString(com.dorvinia.lizhifm.share.R.string.app_name));
        shareData.put("siteUrl", context.getString(R.string.website));
        shareData.put("id", String.valueOf(0L));
        return shareData;
    }

    @Override
    protected String getLinkCardJson() {
        ChatLinkCard linkCard = new ChatLinkCard();
        linkCard.text = title;
        linkCard.card = new ChatLinkCard.CardEntity();
        linkCard.card.type = 2;
        linkCard.card.aspect = 1.0d;
        // The card takes imageUrl exactly as given, without the default fallback that getShareData
        // applies.
        linkCard.card.imageUrl = imageUrl;
        linkCard.card.tag = null;
        linkCard.card.title = linkCard.text;
        linkCard.card.subtitle = message;
        linkCard.card.action = new Action();
        linkCard.card.action.type = 7;
        linkCard.card.action.extraData = new JSONObject();
        linkCard.card.action.url = url;
        linkCard.card.action.urlShareable = true;
        return linkCard.toJson().toString();
    }

    @Override
    public View getEditShareView() {
        // Returns null because this share type has no editable view.
        return null;
    }

    @Override
    public String getShareMsg() {
        return message;
    }

    @Override
    public String getShareTitle() {
        return title;
    }

    @Override
    public void destroy() {
        // getShareData needs the context for "title" fallback and "site", so call destroy only
        // after sharing is finished.
        context = null;
        if (shareData != null)
            shareData.clear();
    }
}
