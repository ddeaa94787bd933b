/*
 * Builds web-link share content for a ranking: title, link and cover come from the constructor,
 * and the body is a localized sentence built from the rank value and name. The map is filled once,
 * by getEditShareView for the UI or by the first getShareData, and later calls put the edited
 * input back as text. It also supplies localized share title and message strings while a context
 * is held.
 */
package com.dorvinia.lizhifm.common.managers.share.editor;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.HashMap;

public class UrlShareProvider extends BaseShareProvider {

    protected Context context;

    private View editView;
    private EditText contentInput;
    private boolean viewLoaded;
    private TextView titleText;

    /**
     * getShareData returns this map itself, so callers share the live data.
     */
    private HashMap<String, String> shareData = new HashMap<>(); //分享的数据

    private String rankName;
    private String rankValue;
    private String imageUrl;
    private String linkUrl;
    private String shareTitle;

    public UrlShareProvider(Context context, String name, String value, String imageUrl, String linkUrl, String shareTitle) {
        this.context = context;
        this.editView = View.inflate(context, R.layout.view_edit_share_url, null);
        titleText = (TextView) editView.findViewById(R.id.edit_share_text_url_title);
        this.contentInput = (EditText) editView.findViewById(R.id.edit_share_input_content);

        rankName = name;
        rankValue = value;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
        this.shareTitle = shareTitle;
    }

    @Override
    public View getEditShareView() {
        fillShareData(true);
        viewLoaded = true;
        return editView;
    }

    @Override
    public HashMap<String, String> getShareData(int platform) {
        if (shareData.isEmpty()) {
            fillShareData(false);
        } else if (viewLoaded) {
            String text = contentInput.getText().toString();
            shareData.put("text", text);
        }
        return shareData;
    }

    @Override
    public String getShareTitle() {
        return context != null ? context.getString(R.string.litchi_share_title) : null;
    }

    @Override
    public String getShareMsg() {
        return context != null ? context.getString(R.string.litchi_share_msg) : null;
    }

    @Override
    public void destroy() {
    }

    private void fillShareData(boolean isRefreshUI) {
        // Falls back to the default share image when imageUrl is null, empty or blank.
        String mCoverUrl = DEFAULT_SHARE_URL_IMAGE;
        if (!StringUtils2.isBlankOrNull(imageUrl)) {
            mCoverUrl = imageUrl;
        }

        // rankValue is passed before rankName, so the format's placeholders must follow that
        // order.
        String mContent = context.getString(R.string.qq_and_wechat_share_rank_content, rankValue, rankName);

        //默认的分享打开的界面
        if (isRefreshUI) {
            titleText.setText(shareTitle);
            contentInput.setText(mContent);
        }

        //option Share
        shareData.put("keysharetype", "keyshareurl");
        shareData.put("SHARE_TYPE", "web");
        shareData.put("title", shareTitle);           //分享标题
        // linkUrl fills titleUrl, url and radioIntro alike.
        shareData.put("titleUrl", linkUrl);
        shareData.put("comment", mContent);
        shareData.put("text", mContent);               //内容
        shareData.put("imageUrl", mCoverUrl);  //封面图片
        shareData.put("url", linkUrl);      //分享页url
        shareData.put("radioIntro", linkUrl);              //电台简介
        shareData.put("site", context.getString(R.string.app_name));                 //分享站点名称
        shareData.put("siteUrl", context.getString(R.string.website));    //分享站点连接
        shareData.put("id", String.valueOf(0));

        // Runs last, so every URL key set above goes through the redirect helper.
        redirectUrl(shareData);
    }
}
