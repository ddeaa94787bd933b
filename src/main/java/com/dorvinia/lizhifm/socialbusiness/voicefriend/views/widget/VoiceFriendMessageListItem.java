/*
 * Displays one chat message row in a voice-friend room and turns taps and long presses into
 * listener calls. Each constructor inflates the same layout, binds its views, and prepares a text
 * paint and the screen width. The click and long-click handlers ask the message utility for the
 * message's type code and branch on it. Types 0 and 6 report their sender, and link-card messages
 * report their card type. Notification messages either open a stored link or report the sender,
 * depending on a type in their JSON extra. Both handlers do nothing while no message is set, and a
 * null listener makes the matching calls no-ops.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.listeners.message.IMessageListItem;
import com.dorvinia.lizhifm.common.base.models.bean.ChatLinkCard;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LinkCardMessage;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.R2;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class VoiceFriendMessageListItem extends FrameLayout implements IMessageListItem {

    @BindView(R2.id.content_view)
    TextView mContentView;

    @BindView(R2.id.badges_layout)
    LinearLayout mBadgesLayout;

    @BindView(R2.id.content_layout)
    FrameLayout contentLayout;

    @BindView(R2.id.invite_room_layout)
    RelativeLayout inviteRoomLayout;


    @BindView(R2.id.invite_user_avatar)
    RoundImageView inviteUserAvatar;

    @BindView(R2.id.invite_content)
    TextView inviteContent;

    @BindView(R2.id.layout_emotion_result)
    LinearLayout mGameEmotionResultLayout;


    @BindView(R2.id.normal_msg_layout)
    ConstraintLayout normalMsgLayout;

    @BindView(R2.id.red_packet_msg_layout)
    RelativeLayout redPacketMsgLayout;
    @BindView(R2.id.red_packet_msg_title)
    TextView redPacketMsgTitle;
    @BindView(R2.id.red_packet_msg_from)
    TextView redPacketMsgFrom;
    @BindView(R2.id.red_packet_img)
    ImageView redPacketImg;

    @BindView(R2.id.invite_tips)
    TextView inviteTips;
    @BindView(R2.id.red_packet_msg_tips)
    TextView redPacketMsgTips;

    /**
     * 标准 点击消息处理接口
     */
    private onMessageListItemClickListener clickListener;

    /**
     * 标准 长按消息处理接口
     */
    private OnMessageListItemLongClickListener longClickListener;

    /**
     * 消息
     */
    private Message message;

    private String jumpUrl;

    private Paint textPaint;
    private int screenWidth;

    /**
     * All three constructors run the same setup; the one- and two-argument forms do not chain to
     * each other, and the one-argument form passes no attributes.
     */
    public VoiceFriendMessageListItem(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public VoiceFriendMessageListItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public VoiceFriendMessageListItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attributeSet) {
        inflate(context, R.layout.view_voice_friend_message_list_item, this);
        ButterKnife.bind(this);
        // The paint takes the general_font_size_14 dimension converted to pixels, and the screen
        // width is read once per view.
        textPaint = new Paint();
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.general_font_size_14));
        screenWidth = DensityUtils2.getScreenWidth(getContext());
    }

    @OnLongClick(R2.id.content_layout)
    public boolean onViewLongClick() {
        // Returning false here leaves the long press unhandled. For any set message the method
        // returns true, consuming the press even when no listener runs.
        if (message == null) {
            return false;
        }

        // Types 0 and 6 pass the name from the content's own user info, not from the sender lookup
        // that the click path uses. Other types do nothing.
        switch (ServiceLocator.MessageServices.rYMessageUtil.getRyMsgType(message)) {
            case 0:
                UserInfo userInfo = null;
                if (message.getContent() != null) {
                    userInfo = message.getContent().getUserInfo();
                }
                if (longClickListener != null && userInfo != null && userInfo.getName() != null) {
                    longClickListener.onUserMsgLongClick(userInfo.getName());
                }
                break;
            case 6:
                UserInfo redEnvelopers = null;
                if (message.getContent() != null) {
                    redEnvelopers = message.getContent().getUserInfo();
                }
                if (longClickListener != null && redEnvelopers != null && redEnvelopers.getName() != null) {
                    longClickListener.onUserMsgLongClick(redEnvelopers.getName());
                }
                break;
            default:
                break;
        }
        return true;
    }

    @OnClick({R2.id.content_layout,  R2.id.invite_room_layout, R2.id.red_packet_msg_layout})
    public void onViewClicked(View view) {
        // The content, invite and redPacketMsgLayout views all land here. The branch depends on
        // the message type, not on which view was tapped.
        if (message == null) {
            return;
        }
        switch (ServiceLocator.MessageServices.rYMessageUtil.getRyMsgType(message)) {
            case 0: {
                // The sender id string is parsed to a long: "12345" becomes 12345L, while a
                // non-numeric id makes Long.parseLong throw.
                UserInfo userInfo = ServiceLocator.MessageServices.rYMessageUtil.getMessageSender(message);
                if (clickListener != null && userInfo != null && userInfo.getUserId() != null) {
                    clickListener.onUserMsgClick(Long.parseLong(userInfo.getUserId()));
                }
                break;
            }
            case 1: {
                // Type 1 content is cast to InformationNotificationMessage, so messages of that
                // type must carry such content. Extra type 1 opens jumpUrl with an empty second
                // argument, and extra type 2 reports the message's own sender id. Any other value
                // does nothing, including the 0 returned when the type is absent.
                if (getNotificationType((InformationNotificationMessage) message.getContent()) == 1) {
                    RouteLauncher.openPageByTwoStrings(getContext(), jumpUrl, "");
                } else if (getNotificationType((InformationNotificationMessage) message.getContent()) == 2) {
                    if (clickListener != null) {
                        clickListener.onUserMsgClick(Long.parseLong(message.getSenderUserId()));
                    }
                }
                break;
            }
            case 6: {
                UserInfo userInfo = ServiceLocator.MessageServices.rYMessageUtil.getMessageSender(message);
                if (clickListener != null && userInfo != null && userInfo.getUserId() != null) {
                    clickListener.onUserMsgClick(Long.parseLong(userInfo.getUserId()));
                }
                break;
            }
            case 5: {
                // A link-card click needs a listener, a sender name, non-null content and a parsed
                // card with its card part. If any of these is null, the click stops without a
                // call.
                UserInfo userInfo = ServiceLocator.MessageServices.rYMessageUtil.getMessageSender(message);
                if (clickListener != null && userInfo != null && userInfo.getName() != null) {
                    LinkCardMessage linkCardMessage = (LinkCardMessage) message.getContent();
                    if (linkCardMessage != null) {
                        ChatLinkCard chatLinkCard = ChatLinkCard.parseJson(linkCardMessage.getLinkCard());
                        if (chatLinkCard != null && chatLinkCard.card != null) {
                            clickListener.onLinkCardMsgClick(message, chatLinkCard.card.type, userInfo.getName());
                        }
                    }
                }
            }
            // This break sits after the block but still ends case 5, so it does not fall into
            // default.
            break;
            default: {
                break;
            }
        }
    }

    @Override
    public void setNewMsgTipsVisibility(int visibility) {

    }


    /**
     * 获取通知消息的类型
     */
    public int getNotificationType(InformationNotificationMessage informationNotificationMessage) {
        // Reads an integer "type" from the notification's JSON extra. It returns 0 when the extra
        // is null or empty, has no "type" key, or fails to parse; the JSONException is logged.
        // Example: extra {"type":2} gives 2. The argument itself must not be null.
        try {
            if (!TextUtils.isEmpty(informationNotificationMessage.getExtra())) {
                JSONObject object = NBSJSONObjectInstrumentation.init(informationNotificationMessage.getExtra());
                if (object.has("type")) {
                    return object.getInt("type");
                }
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return 0;
    }

    /**
     * Replaces any earlier listener; passing null turns clicks into no-ops.
     */
    public void setOnMessageListItemClickListener(onMessageListItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnMessageListItemLongClickListener(OnMessageListItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public interface onMessageListItemClickListener {
        void onUserMsgClick(long userId);

        void onLinkCardMsgClick(Message message, int cardType, String senderName);
    }

    public interface OnMessageListItemLongClickListener {
        void onUserMsgLongClick(String userName);
    }

    private SparseArray<LinkedList<View>> viewCache = new SparseArray<>();

}
