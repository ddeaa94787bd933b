/*
 * Builds the share parameters for a web link and provides an edit view whose text box starts out
 * holding the description. getShareData fills its map once, on first use, and returns the same map
 * on every call. After getEditShareView has filled the view, later getShareData calls refresh only
 * "text" from the edit box. getLinkCardJson builds a chat link card from the head title, the image
 * (or a default image) and the current edit-box text, and uses the message when that text is
 * empty.
 */
package com.dorvinia.lizhifm.share.edit;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.ChatLinkCard;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.managers.share.editor.BaseShareProvider;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.HashMap;

import org.json.JSONObject;

public class EditableUrlShareData extends BaseShareProvider {
    //绑定的主视图
    private View mainView;
    //标题View
    private TextView titleView;
    //正文View
    private EditText inputContent;

    private HashMap<String, String> shareData = new HashMap<String, String>();
    /**
     * Becomes true only in getEditShareView. Until then, getShareData never reads the edit box.
     */
    private boolean viewLoaded;
    private String url;
    private String title;
    private String message;
    private String imageUrl;
    private String headTitle;
    private String desc;
    protected Context context;

    public EditableUrlShareData(Context context, String title, String message, String imageUrl,
                                String url, String headTitle, String desc) {
        this.context = context;
        // The view is inflated here, not in getEditShareView, so getLinkCardJson can read the edit
        // box even if the edit view was never requested.
        mainView = View.inflate(this.context, R.layout.view_edit_share_url, null);
        titleView = (TextView) mainView.findViewById(R.id.edit_share_text_url_title);
        inputContent = (EditText) mainView.findViewById(R.id.edit_share_input_content);

        this.url = url;
        this.title = title;
        this.message = message;
        this.imageUrl = imageUrl;
        this.headTitle = headTitle;
        this.desc = desc;
    }

    @Override
    public HashMap<String, String> getShareData(int platform) {
        // Fills the map only once. Once the edit view is shown, only "text" is refreshed from the
        // edit box so user edits are picked up.
        if (shareData.isEmpty()) {
            //调用默认方式只load最少的数据
            loadData(false);
        } else if (viewLoaded) {
            //调用此方式为了动态获取用户编辑的数据
            String content = inputContent.getText().toString();
            shareData.put("text", content);
        }
        return shareData;
    }

    @Override
    public View getEditShareView() {
        // loadData(true) rewrites every key, including "text". Calling this again resets both the
        // edit box and the map to the original description and drops any earlier edits.
        loadData(true);
        viewLoaded = true;
        return mainView;
    }

    private void loadData(boolean isLoadView) {
        //只有在被调用生成视图时才会填数据
        if (isLoadView) {
            // The title and edit box are filled only on the view path. getShareData's first call
            // leaves them untouched.
            titleView.setText(headTitle);
            this.inputContent.setText(desc);
        }
        //SHARE_TYPE类型
        shareData.put("keysharetype", "keyshareurl");
        shareData.put("SHARE_TYPE", "web");
        //初始化字段
        shareData.put("title", headTitle);
        shareData.put("titleUrl", url);
        shareData.put("comment", desc);
        shareData.put("text", desc);
        // A null or blank image falls back to the inherited DEFAULT_SHARE_URL_IMAGE. The link card
        // makes the same choice.
        if (StringUtils2.isBlankOrNull(imageUrl)) {
            shareData.put("imageUrl", DEFAULT_SHARE_URL_IMAGE);
        } else {
            shareData.put("imageUrl", imageUrl);
        }
        //分享到第三方通用的参数
        shareData.put("url", url);
        // Here "radioIntro" carries the link itself, not the description.
        shareData.put("radioIntro", url);
        //分享到第三方通用的参数
        shareData.put("site", context.getString(com.dorvinia.lizhifm.share.R.string.app_name));
        shareData.put("siteUrl", context.getString(R.string.website));
        shareData.put("id", String.valueOf(0L));

        // redirectUrl, inherited from BaseShareProvider, receives the map only after every key has
        // been set.
        redirectUrl(shareData);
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
    protected String getLinkCardJson() {
        ChatLinkCard linkCard = new ChatLinkCard();
        linkCard.text = headTitle;
        linkCard.card = new ChatLinkCard.CardEntity();
        linkCard.card.type = 2;
        linkCard.card.aspect = 1.0d;
        linkCard.card.imageUrl = StringUtils2.isBlankOrNull(imageUrl) ? DEFAULT_SHARE_URL_IMAGE : imageUrl;
        linkCard.card.tag = null;
        linkCard.card.title = linkCard.text;
        // Reads the live edit-box text, so the card reflects user edits. An empty box falls back
        // to message below.
        linkCard.card.subtitle = this.inputContent.getText().toString();
        if (StringUtils2.isEmpty(linkCard.card.subtitle)) {
            linkCard.card.subtitle = message;
        }
        linkCard.card.action = new Action();
        linkCard.card.action.type = 7;
        linkCard.card.action.extraData = new JSONObject();
        linkCard.card.action.url = url;
        linkCard.card.action.urlShareable = true;
        return linkCard.toJson().toString();
    }

    @Override
    public void destroy() {

    }
}
