/*
 * Turns a web page's share request into a native share flow. It reads url, title, desc, image-url,
 * showType and an optional list of platform ids from the JSON parameter. It then starts a link
 * share for showType 0 or an image share for showType 1. If required text is missing, it sends the
 * page a failed result with platform "none" and does not share. The plain link share registers
 * this object as the platform manager's share callback, and the succeeded, canceled and failed
 * handlers answer the page with the platform name and a status. A private provider supplies the
 * link's share fields and an editable text box.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.ChatLinkCard;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.common.managers.share.editor.BaseShareProvider;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;
import com.dorvinia.lizhifm.share.base.providers.ShareViewAndDataProvider;
import com.dorvinia.lizhifm.share.edit.EditableUrlShareData;
import com.dorvinia.lizhifm.share.edit.ImageShareData;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareImageUrlFunction extends ShareCallbackFunction {

    @Override
    public void invoke(BaseActivity activity, LWebView webView, JSONObject jsonParam) throws JSONException {
        super.invoke(activity, webView, jsonParam);
        String url = jsonParam.optString("url");
        String title = jsonParam.optString("title");
        String desc = jsonParam.optString("desc");
        String imageurl = jsonParam.optString("image-url");
        // optInt gives 0 when showType is absent or not a number, so a request without it is
        // handled as a link share.
        int showType = jsonParam.optInt("showType");
        int[] platforms = null;
        // optJSONArray gives null for a missing key or a non-array value; platforms then stays
        // null and every platform is offered later. A non-integer element makes getInt throw, and
        // that exception leaves invoke.
        JSONArray jsonPlatforms = jsonParam.optJSONArray("platforms");
        if (null != jsonPlatforms && jsonPlatforms.length() > 0) {
            platforms = new int[jsonPlatforms.length()];
            for (int i = 0; i < jsonPlatforms.length(); i++) {
                platforms[i] = jsonPlatforms.getInt(i);
            }
        }
        // 0 shares a link, 1 shares an image
        switch (showType) {
            case 0:
                LzLogger.tag("JSFunction")
                        .i(
                                "ShareImageUrlFunction >> invoke shareURL url=%s, title=%s, desc=%s, imageUrl=%s, params=%s, platforms=%s",
                                url, title, desc, imageurl, jsonParam, platforms);
                shareURL(activity, url, title, desc, imageurl, jsonParam, platforms);
                break;
            case 1:
                LzLogger.tag("JSFunction")
                        .i(
                                "ShareImageUrlFunction >> invoke shareImageURL title=%s, desc=%s, imageUrl=%s, params=%s, platforms=%s",
                                title, desc, imageurl, jsonParam, platforms);
                shareImageURL(activity, url, title, desc, imageurl, jsonParam, platforms);
            // Any showType other than 0 or 1 starts nothing and sends no result to the page.
            default:
                break;
        }
    }

    /**
     * Fails only when both desc and image url are empty, so either one alone is enough: desc ""
     * with image "" fails, while desc "hi" with image "" shares. This path does not register this
     * object as the share callback.
     */
    private void shareImageURL(BaseActivity activity, String url, String title, String desc, String imageurl, JSONObject jsonParam, int[] platforms) throws JSONException {
        if (StringUtils2.isEmpty(desc) && StringUtils2.isEmpty(imageurl)) {
            callOnFunctionResultInvokedListener("{\"platform\":\"none\", \"status\":\"failed\"}");
        } else {
            ThirdPlatform[] tPlatforms = null;
            // A null or empty id list falls back to the manager's full platform list.
            if (null != platforms && platforms.length > 0) {
                tPlatforms = ThirdPlatformHelper.getPlatformManager().getPlatforms(platforms);
            } else {
                tPlatforms = ThirdPlatformHelper.getPlatformManager().getPlatforms();
            }
            ThirdPlatformHelper.getPlatformManager().share(activity, tPlatforms, new ImageShareData(activity, url, title, desc, imageurl), false, true);
        }
    }

    /**
     * All four of url, title, desc and image url must be non-empty; an empty title alone sends the
     * failed result with platform "none".
     */
    private void shareURL(BaseActivity activity, String url, String title, String desc, String imageurl, JSONObject jsonParam, int[] platforms) throws JSONException {
        if (StringUtils2.isEmpty(url) || StringUtils2.isEmpty(title) || StringUtils2.isEmpty(desc) || StringUtils2.isEmpty(imageurl)) {
            callOnFunctionResultInvokedListener("{\"platform\":\"none\", \"status\":\"failed\"}");
        } else {
            ThirdPlatform[] tPlatforms = null;
            if (null != platforms && platforms.length > 0) {
                tPlatforms = ThirdPlatformHelper.getPlatformManager().getPlatforms(platforms);
            } else {
                tPlatforms = ThirdPlatformHelper.getPlatformManager().getPlatforms();
            }

            // The editable share data is used as soon as either showTitle or showSubtitle is
            // present, and the absent one is passed as null.
            if (!jsonParam.has("showTitle") && !jsonParam.has("showSubtitle")) {
                // Registered before share() is called so the result of the chosen platform reaches
                // the handlers below.
                ThirdPlatformHelper.getPlatformManager().setOnShareCallback(this);
                ThirdPlatformHelper.getPlatformManager().share(activity, tPlatforms, new ShareUrlViewAndDataProviderForJs(activity, url, title, desc, imageurl), true);
            } else {
                String showTitle = jsonParam.has("showTitle") ? jsonParam.getString("showTitle") : null;
                String showSubTitle = jsonParam.has("showSubtitle") ? jsonParam.getString("showSubtitle") : null;
                ThirdPlatformHelper.getPlatformManager().share(activity, tPlatforms, new EditableUrlShareData(activity, showTitle, showSubTitle, imageurl, url, title, desc), false, false);
            }
        }
    }

    /**
     * The callback is cleared only while it is still this instance, so a callback set by another
     * function is left alone. An id unknown to the manager reports platform "none"; otherwise the
     * reply looks like {"platform":"<name>", "status":"success"}.
     */
    @Override
    public void onShareSucceeded(int platform, ShareViewAndDataProvider shareProvider, String shareData) {
        super.onShareSucceeded(platform, shareProvider, shareData);
        if (ThirdPlatformHelper.getPlatformManager().getOnShareCallback() == this) {
            ThirdPlatformHelper.getPlatformManager().setOnShareCallback(null);
        }
        LzLogger.tag("JSFunction").e("ShareImageUrlFunction >> invoke onShareSucceeded");
        ThirdPlatform tPlatform = ThirdPlatformHelper.getPlatformManager().getPlatform(platform);
        callOnFunctionResultInvokedListener("{\"platform\":\"" + (null == tPlatform ? "none" : tPlatform.getName()) + "\", \"status\":\"success\"}");
    }

    /**
     * Same cleanup and lookup as the success handler, with status "canceled".
     */
    @Override
    public void onShareCanceled(int platform, ShareViewAndDataProvider shareProvider, String shareData) {
        super.onShareCanceled(platform, shareProvider, shareData);
        if (ThirdPlatformHelper.getPlatformManager().getOnShareCallback() == this) {
            ThirdPlatformHelper.getPlatformManager().setOnShareCallback(null);
        }
        LzLogger.tag("JSFunction").e("ShareImageUrlFunction >> invoke onShareCanceled");
        ThirdPlatform tPlatform = ThirdPlatformHelper.getPlatformManager().getPlatform(platform);
        callOnFunctionResultInvokedListener("{\"platform\":\"" + (null == tPlatform ? "none" : tPlatform.getName()) + "\", \"status\":\"canceled\"}");
    }

    /**
     * Same cleanup and lookup as the success handler, with status "failed".
     */
    @Override
    public void onShareFailed(int platform, ShareViewAndDataProvider shareProvider, String shareData) {
        super.onShareFailed(platform, shareProvider, shareData);
        if (ThirdPlatformHelper.getPlatformManager().getOnShareCallback() == this) {
            ThirdPlatformHelper.getPlatformManager().setOnShareCallback(null);
        }
        LzLogger.tag("JSFunction").e("ShareImageUrlFunction >> invoke onShareFailed");
        ThirdPlatform tPlatform = ThirdPlatformHelper.getPlatformManager().getPlatform(platform);
        callOnFunctionResultInvokedListener("{\"platform\":\"" + (null == tPlatform ? "none" : tPlatform.getName()) + "\", \"status\":\"failed\"}");
    }

    /**
     * Holds the link fields and one inflated edit view. It fills mData lazily and returns that
     * same map for every platform.
     */
    private class ShareUrlViewAndDataProviderForJs extends BaseShareProvider {

        private HashMap<String, String> mData = new HashMap<String, String>();
        private View mMainView;
        private TextView mTitleView;
        private EditText mInputContent;
        private String mUrl;
        private String mTitle;
        private String mDesc;
        private String mImageUrl;
        /**
         * Set once getEditShareView has run; from then on getShareData takes "text" from the edit
         * box.
         */
        private boolean mViewLoaded;

        public ShareUrlViewAndDataProviderForJs(BaseActivity activity, String url, String title, String desc, String imageUrl) {
            mUrl = url;
            mTitle = title;
            mDesc = desc;
            mImageUrl = imageUrl;

            // Inflated with a null parent in the constructor, so the title view and the input box
            // exist before getShareData or getEditShareView is called.
            mMainView = View.inflate(activity, R.layout.view_edit_share_url, null);
            mTitleView = (TextView) mMainView.findViewById(R.id.edit_share_text_url_title);
            mInputContent = (EditText) mMainView.findViewById(R.id.edit_share_input_content);
        }

        @Override
        public HashMap<String, String> getShareData(int platform) {
            // The first call, with nothing loaded, fills the defaults with text = desc. Once the
            // edit view is shown, "text" is taken from what the user typed instead.
            if (mData.isEmpty()) {
                loadData(false);
            } else if (mViewLoaded) {
                // An empty edit box gives an empty "text" and does not fall back to desc.
                String content = mInputContent.getText().toString();
                mData.put("text", content);
            }
            return mData;
        }

        @Override
        public View getEditShareView() {
            // Refills both views with title and desc and rewrites every key, "text" included, so a
            // second call resets earlier edits to desc.
            loadData(true);
            mViewLoaded = true;
            return mMainView;
        }

        @Override
        public String getShareMsg() {
            return null;
        }

        @Override
        public String getShareTitle() {
            return null;
        }

        @Override
        public void destroy() {

        }

        /**
         * Each call overwrites every key. needLoadEdit only decides whether the two views are also
         * reset. "titleUrl", "url" and "radioIntro" all carry the link, "id" is always "0", and
         * site and siteUrl come from app string resources.
         */
        private void loadData(boolean needLoadEdit) {
            if (needLoadEdit) {
                mTitleView.setText(mTitle);
                mInputContent.setText(mDesc);
            }

            mData.put("keysharetype", "keyshareurl");
            mData.put("SHARE_TYPE", "web");
            mData.put("title", mTitle);
            mData.put("titleUrl", mUrl);
            mData.put("comment", mDesc);
            mData.put("text", mDesc);
            mData.put("imageUrl", mImageUrl);
            mData.put("url", mUrl);
            mData.put("radioIntro", mUrl);
            mData.put("site", AppContext.getContext().getString(R.string.app_name));
            mData.put("siteUrl", AppContext.getContext().getString(R.string.website));
            mData.put("id", String.valueOf(0));
            // Called after every key is set, so it works on the final map.
            redirectUrl(mData);
        }

        /**
         * Builds a chat link card: the title is both the card text and card title, desc is the
         * subtitle, the image uses aspect 1, and the action carries the link with empty extraData
         * and is marked shareable.
         */
        @Override
        protected String getLinkCardJson() {
            ChatLinkCard chatLinkCard = new ChatLinkCard();
            chatLinkCard.text = mTitle;
            chatLinkCard.card = new ChatLinkCard.CardEntity();
            chatLinkCard.card.type = 2;
            chatLinkCard.card.aspect = 1d;
            chatLinkCard.card.imageUrl = mImageUrl;
            chatLinkCard.card.tag = null;
            chatLinkCard.card.title = chatLinkCard.text;
            chatLinkCard.card.subtitle = mDesc;
            chatLinkCard.card.action = new Action();
            chatLinkCard.card.action.type = 7;
            chatLinkCard.card.action.extraData = new JSONObject();
            chatLinkCard.card.action.url = mUrl;
            chatLinkCard.card.action.urlShareable = true;
            return chatLinkCard.toJson().toString();
        }
    }
}
