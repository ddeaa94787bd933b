/*
 * Starts a link share from a web page's JSON request. url, title, desc and image-url are required
 * keys, and an optional platform id list narrows the platforms offered. Without showTitle or
 * showSubtitle, a provider with an editable text box supplies the data; otherwise the editable
 * share data type is used. The page gets a success result as soon as the share flow starts. The
 * succeeded, canceled and failed handlers can send a further result with the platform name and
 * status, clearing the manager's callback only when it is this object.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import android.text.TextUtils;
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
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;
import com.dorvinia.lizhifm.share.base.providers.ShareViewAndDataProvider;
import com.dorvinia.lizhifm.share.edit.EditableUrlShareData;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareUrlFunction extends ShareCallbackFunction {

    @Override
    public void invoke(BaseActivity activity, LWebView webView, JSONObject jsonParam) throws JSONException {
        super.invoke(activity, webView, jsonParam);
        // getString throws JSONException for a missing key, which leaves invoke before any result
        // is sent to the page.
        String url = jsonParam.getString("url");
        String title = jsonParam.getString("title");
        String desc = jsonParam.getString("desc");
        String imageurl = jsonParam.getString("image-url");
        int[] platforms = null;
        // The key is optional, but when present its value must be an array or getJSONArray throws;
        // an empty array leaves platforms null.
        if (jsonParam.has("platforms")) {
            JSONArray jsonPlatforms = jsonParam.getJSONArray("platforms");
            if (null != jsonPlatforms && jsonPlatforms.length() > 0) {
                platforms = new int[jsonPlatforms.length()];
                for (int i = 0; i < jsonPlatforms.length(); i++) {
                    platforms[i] = jsonPlatforms.getInt(i);
                }
            }
        }

        // Keys that are present but hold empty strings give the failed result with platform
        // "none".
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(title) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(imageurl)) {
            callOnFunctionResultInvokedListener("{\"platform\":\"none\", \"status\":\"failed\"}");
        } else {

            // Either showTitle or showSubtitle being present selects the editable share data, and
            // the missing one is passed as null.
            if (!jsonParam.has("showTitle") && !jsonParam.has("showSubtitle")) {
                ThirdPlatform[] tPlatforms = null;
                if (null != platforms && platforms.length > 0) {
                    tPlatforms = ThirdPlatformHelper.getPlatformManager().getPlatforms(platforms);
                } else {
                    tPlatforms = ThirdPlatformHelper.getPlatformManager().getPlatforms();
                }
                ThirdPlatformHelper.getPlatformManager().share(activity, tPlatforms, new ShareUrlViewAndDataProviderForJs(activity, url, title, desc, imageurl), true);
                // Sent right after share() returns, before any platform is chosen, so it only
                // means the flow started; a callback may later send a second result.
                callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
            } else {
                String showTitle = jsonParam.has("showTitle") ? jsonParam.getString("showTitle") : null;
                String showSubTitle = jsonParam.has("showSubtitle") ? jsonParam.getString("showSubtitle") : null;
                ThirdPlatform[] tPlatforms = null;
                if (null != platforms && platforms.length > 0) {
                    tPlatforms = ThirdPlatformHelper.getPlatformManager().getPlatforms(platforms);
                } else {
                    tPlatforms = ThirdPlatformHelper.getPlatformManager().getPlatforms();
                }
                ThirdPlatformHelper.getPlatformManager().share(activity, tPlatforms, new EditableUrlShareData(activity, showTitle, showSubTitle, imageurl, url, title, desc), false, false);
                // As in the other branch, success here means only that the editable share was
                // started.
                callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
            }
        }
    }

    /**
     * The callback is cleared only while it is still this instance. An unknown platform id reports
     * "none"; otherwise the reply carries the platform name and "success".
     */
    @Override
    public void onShareSucceeded(int platform, ShareViewAndDataProvider shareProvider, String shareData) {
        super.onShareSucceeded(platform, shareProvider, shareData);
        if (ThirdPlatformHelper.getPlatformManager().getOnShareCallback() == this) {
            ThirdPlatformHelper.getPlatformManager().setOnShareCallback(null);
        }
        LzLogger.tag("JSFunction").i("ShareUrlFunction >> onShareSucceeded");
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
        LzLogger.tag("JSFunction").i("ShareUrlFunction >> onShareCanceled");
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
        LzLogger.tag("JSFunction").i("ShareUrlFunction >> onShareFailed");
        ThirdPlatform tPlatform = ThirdPlatformHelper.getPlatformManager().getPlatform(platform);
        callOnFunctionResultInvokedListener("{\"platform\":\"" + (null == tPlatform ? "none" : tPlatform.getName()) + "\", \"status\":\"failed\"}");
    }

    /**
     * Holds the link fields and one inflated edit view, and hands out a single lazily filled map
     * for every platform.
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
         * Becomes true once getEditShareView has run, which switches "text" to the edit box
         * contents.
         */
        private boolean mViewLoaded;

        public ShareUrlViewAndDataProviderForJs(BaseActivity activity, String url, String title, String desc, String imageUrl) {
            mUrl = url;
            mTitle = title;
            mDesc = desc;
            mImageUrl = imageUrl;

            // Inflated up front with a null parent so both child views can be found before either
            // getter is called.
            mMainView = View.inflate(activity, R.layout.view_edit_share_url, null);
            mTitleView = (TextView) mMainView.findViewById(R.id.edit_share_text_url_title);
            mInputContent = (EditText) mMainView.findViewById(R.id.edit_share_input_content);
        }

        @Override
        public HashMap<String, String> getShareData(int platform) {
            // Before anything is loaded, the defaults are filled with text = desc. Once the edit
            // view is shown, "text" follows the user's edited input.
            if (mData.isEmpty()) {
                loadData(false);
            } else if (mViewLoaded) {
                // Clearing the box yields an empty "text"; nothing falls back to desc.
                String content = mInputContent.getText().toString();
                mData.put("text", content);
            }
            return mData;
        }

        @Override
        public View getEditShareView() {
            // Resets the title view, the input box and every map key, so text edited before a
            // repeat call goes back to desc.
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
         * Writes every key on each call; needLoadEdit only adds resetting the views. The link is
         * stored under "titleUrl", "url" and "radioIntro", "id" is fixed at "0", and site and
         * siteUrl are read from app string resources.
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
            // Runs last so it sees the fully filled map.
            redirectUrl(mData);
        }

        /**
         * Builds a chat link card with the title as text and card title, desc as subtitle, the
         * image at aspect 1, and an action holding the link with empty extraData, marked
         * shareable.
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
