/*
 * Builds share content for a voice chat room from a room number, an optional password and supplied
 * share data holding a title format, comment text, image and link. The edit view shows the app
 * name as its title and the formatted room title as editable text. fillShareData fills the map
 * either for the UI, when getEditShareView is called, or without UI on the first getShareData;
 * later getShareData calls reuse and update that same map. getLinkCardJson builds a card whose
 * action carries the room number and any password for in-app sharing.
 */
package com.dorvinia.lizhifm.common.managers.share.editor;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.models.bean.ChatLinkCard;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomShareData;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音聊天室的分享
 */
@NBSInstrumented
public class ChatRoomShareProvider extends BaseShareProvider {

    protected Context context;

    private View editView;
    private EditText contentInput;
    private boolean viewLoaded;
    private TextView titleText;

    /**
     * getShareData returns this map itself, not a copy, so callers see and can change the
     * provider's live data.
     */
    private HashMap<String, String> shareData = new HashMap<>(); //分享的数据

    private String roomNumber;
    private String roomPassword;
    private String shareUrl;
    private String titleFormat;
    private String content;
    private String imageUrl;

    public ChatRoomShareProvider(Context context, String roomNumber,String password, ChatRoomShareData chatRoomShareData) {
        this.context = context;
        this.editView = View.inflate(context, R.layout.view_edit_share_url, null);
        titleText = (TextView) editView.findViewById(R.id.edit_share_text_url_title);
        this.contentInput = (EditText) editView.findViewById(R.id.edit_share_input_content);
        this.roomNumber = roomNumber;
        this.roomPassword = password;
        // These fields stay null when no share data is given.
        if (chatRoomShareData != null) {
            this.titleFormat = chatRoomShareData.title;
            this.content = chatRoomShareData.content;
            this.imageUrl = chatRoomShareData.imageUrl;
            this.shareUrl = chatRoomShareData.shareUrl;
        }
    }

    @Override
    public View getEditShareView() {
        fillShareData(true);
        viewLoaded = true;
        return editView;
    }

    @Override
    public HashMap<String, String> getShareData(int platform) {
        // The first call fills the map if no UI did; once the edit view has been shown, the edited
        // text and a freshly formatted title replace the stored ones.
        if (shareData.isEmpty()) {
            fillShareData(false);
        } else if (viewLoaded) {
            String text = contentInput.getText().toString();
            shareData.put("text", text);
            shareData.put("title", String.format(titleFormat, roomNumber));
        }
        // For platforms 23, 6 and 1 the comment is appended on a new line to the stored title and
        // text, e.g. title "Room 1024" with comment "Join" becomes "Room 1024\nJoin".
        if (platform == 23 || platform == 6 || platform == 1) {
            shareData.put("title", shareData.get("title") + "\n" + shareData.get("comment"));
            shareData.put("text", shareData.get("text") + "\n" + shareData.get("comment"));
        }
        return shareData;
    }

    @Override
    public String getShareTitle() {
        return null;
    }

    @Override
    public String getShareMsg() {
        return null;
    }

    @Override
    public void destroy() {
    }

    private void fillShareData(boolean isRefreshUI) {
        // titleFormat gets the room number as its only argument, e.g. format "Room %s" with 1024
        // gives "Room 1024", which is used as both title and text.
        String mShareUrl = shareUrl;
        //分享的内容
        String mContent = String.format(titleFormat, roomNumber);
        //默认的分享打开的界面
        if (isRefreshUI) {
            titleText.setText(context.getString(R.string.app_name));
            contentInput.setText(mContent);
        }

        //option Share
        shareData.put("keysharetype", "key_share_voice_chat_room");
        shareData.put("SHARE_TYPE", "web");
        shareData.put("title", mContent);           //分享标题
        shareData.put("titleUrl", mShareUrl);
        shareData.put("comment", content);
        shareData.put("text", mContent);               //内容
        shareData.put("imageUrl", imageUrl);  //封面图片
        shareData.put("url", mShareUrl);      //分享页url
        // radioIntro holds the share URL, and id is always 0.
        shareData.put("radioIntro", mShareUrl);              //电台简介
        shareData.put("site", context.getString(R.string.app_name));                 //分享站点名称
        shareData.put("siteUrl", context.getString(R.string.website));    //分享站点连接
        shareData.put("id", String.valueOf(0));

        // Runs after every key is set, so all four URL keys go through the redirect helper.
        redirectUrl(shareData);
    }

    @Override
    protected String getLinkCardJson() {
        // The card's text and title are the formatted room title and its subtitle is the comment
        // content; type, aspect and action type are fixed values.
        ChatLinkCard chatLinkCard = new ChatLinkCard();
        chatLinkCard.text = String.format(titleFormat, roomNumber);
        chatLinkCard.card = new ChatLinkCard.CardEntity();
        chatLinkCard.card.type = 2;
        chatLinkCard.card.aspect = 1.0;
        chatLinkCard.card.imageUrl = imageUrl;
        chatLinkCard.card.tag = null;
        chatLinkCard.card.title = chatLinkCard.text;
        chatLinkCard.card.subtitle = content;
        chatLinkCard.card.action = new Action();
        chatLinkCard.card.action.type = 24;
        chatLinkCard.card.action.extraData = new JSONObject();
        try {
            chatLinkCard.card.action.extraData.put("game", 2);
            chatLinkCard.card.action.extraData.put("type", 1);
            chatLinkCard.card.action.extraData.put("roomNumber", roomNumber);
            // The password is added only when non-empty, so without one extraData holds just game,
            // type and roomNumber.
            if(!TextUtils.isEmpty(roomPassword)){
                chatLinkCard.card.action.extraData.put("roomPassword", roomPassword);
            }
        } catch (JSONException e) {
            // A JSON failure is logged and the card is still serialized with whatever extra data
            // was already put.
            LogUtils.error(e);
        }
        JSONObject jsonObject = chatLinkCard.toJson();
        return  !(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject);
    }
}
