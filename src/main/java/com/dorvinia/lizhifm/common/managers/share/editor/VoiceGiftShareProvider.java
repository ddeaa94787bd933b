/*
 * Builds share data for a voice gift purely from the constructor arguments, without reading stored
 * records. fillShareData writes gift-specific keys (cover, title, subtitle) and the common share
 * keys into the inherited shareData, then passes the map to redirectUrl. getEditShareView also
 * puts the combined text into the editor. getShareData builds the map lazily; once the view has
 * been shown, it takes "text" from the editor.
 */
package com.dorvinia.lizhifm.common.managers.share.editor;

import android.content.Context;
import android.view.View;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.HashMap;

public class VoiceGiftShareProvider extends BaseEditShareProvider {

    private long mProgramId;
    private String mCoverUrl;
    private String mTitle;
    private String mSubTitle;
    private String mShareUrl;

    public VoiceGiftShareProvider(Context appContext, long programId, String coverUrl, String title, String subTitle, String shareUrl) {
        super(appContext);
        mProgramId = programId;
        mCoverUrl = coverUrl;
        mTitle = title;
        mSubTitle = subTitle;
        mShareUrl = shareUrl;
    }

    @Override
    public View getEditShareView() {
        // The fill runs before viewLoaded is set, so getShareData only starts using the editor
        // text after this call.
        fillShareData(true);
        viewLoaded = true;
        return editView;
    }

    private void fillShareData(boolean isNeedFillUI) {
        try {
            // Only the id is checked. A non-positive id leaves shareData empty, so getShareData
            // retries on every call.
            if (mProgramId <= 0) {
                LogUtils.error("ShareYongXinShuoViewAndDataProvider exception:no program Id");
                return;
            }


            // Title and subtitle are joined with one space, for example "Gift" and "for you" give
            // "Gift for you". A null part appears as the text "null" through string concatenation.
            String shareSubTitle = mTitle + " " + mSubTitle;

            shareData.put("keysharetype", "key_share_voice_gift");
            shareData.put("key_cover_url", mCoverUrl);
            shareData.put("key_title", mTitle);
            shareData.put("key_sub_title", mSubTitle);

            shareData.put("title", mTitle);
            shareData.put("titleUrl", mShareUrl);
            shareData.put("comment", mSubTitle);
            shareData.put("text", shareSubTitle);
            if (isNeedFillUI) {
                contentInput.setText(shareSubTitle);
            }
            // An empty cover falls back to DEFAULT_SHARE_URL_IMAGE here, while "key_cover_url"
            // above keeps the raw value.
            shareData.put("imageUrl", StringUtils2.isEmpty(mCoverUrl) ? DEFAULT_SHARE_URL_IMAGE : mCoverUrl);
            shareData.put("url", mShareUrl);
            shareData.put("radioIntro", mSubTitle);
            shareData.put("site", appContext.getString(R.string.app_name));
            shareData.put("siteUrl", appContext.getString(R.string.website));
            shareData.put("id", String.valueOf(mProgramId));
            shareData.put("SHARE_TYPE", "web");
            redirectUrl(shareData);
        } catch (Exception e) {
            // Failures are logged through LzLogger and swallowed, possibly leaving shareData
            // partly filled.
            LzLogger.error(e);
        }
    }

    @Override
    public HashMap<String, String> getShareData(int platform) {
        if (shareData.isEmpty()) {
            fillShareData(false);
        } else if (viewLoaded) {
            // Once the edit view is shown, "text" is replaced on every call by the current
            // editor content. The returned map is a copy, so callers cannot change shareData.
            String sharetext = contentInput.getText().toString();
            shareData.put("text", sharetext);
        }
        return new HashMap<String, String>(shareData);
    }

    /**
     * Gift shares offer no title (empty string) and no message (null).
     */
    @Override
    public String getShareTitle() {
        return "";
    }

    @Override
    public String getShareMsg() {
        return null;
    }
}
