/*
 * Renders a system notification line in the room chat, styled by a numeric type read from the
 * message's extra JSON. Type 1 draws the sender's badges as a non-creator with color_ffc341 text.
 * Type 2 draws them through the creator filter with color_50e3c2 text. Any other type shows only
 * color_50e3c2 text. As in the other text rows, showBadges pads contentText with spaces before the
 * message is appended, so the message starts after the badges.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LZMessage;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserBadge;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserBadgesForVoiceChatRoom;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomUser;
import com.dorvinia.lizhifm.commonbusiness.base.helper.BadgeViewHelper;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendRoomState;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class TextNotificationViewHolder extends BaseVoiceMessageViewHolder {


    TextView contentText;
    LinearLayout badgesLayout;
    /**
     * Badge view pool handed to BadgeViewHelper on every bind; it lives as long as this holder.
     */
    private SparseArray<LinkedList<View>> recycledViews=new SparseArray<>();


    public TextNotificationViewHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected void bindViews() {
        contentText = itemView.findViewById(R.id.content_view);
        badgesLayout = itemView.findViewById(R.id.badges_layout);
    }

    @Override
    public int getLayoutId() {
        // Reuses the same text layout as plain chat messages.
        return R.layout.view_voice_message_text;
    }

    @Override
    public void bind(LZMessage voiceMessage) {

        // Stays empty when the message or its content is missing or is not an
        // InformationNotificationMessage; in those cases nothing is reset or drawn.
        String messageTips = "";
        if (voiceMessage != null) {
            Message ryMessage = voiceMessage.getRyMessage();
            if (ryMessage != null && ryMessage.getContent() != null) {
                MessageContent content = ryMessage.getContent();
                if (content instanceof InformationNotificationMessage) {
                    messageTips = ((InformationNotificationMessage) content).getMessage();
                    // A null message text becomes empty, so append always receives a string.
                    messageTips = messageTips == null ? "" : messageTips;
                    contentText.setText("");

                    // Removes badges left from the holder's previous message.
                    if (badgesLayout.getChildCount() != 0) {
                        badgesLayout.removeAllViews();
                    }
                    // For type 1 the badges are drawn before the colour and the append, so the
                    // padding spaces are in place first.
                    if (getNotificationType(((InformationNotificationMessage) ryMessage.getContent())) == 1) {
                        showUserBadges(ryMessage, false);
                        contentText.setTextColor(context.getResources().getColor(R.color.color_ffc341));

                        contentText.append(messageTips);
                    } else if (getNotificationType(((InformationNotificationMessage) ryMessage.getContent())) == 2) {
                        // isCreator true makes showBadges narrow the already filter-0 badges
                        // further with filter 3.
                        showUserBadges(ryMessage, true);
                        contentText.setTextColor(context.getResources().getColor(R.color.color_50e3c2));
                        contentText.append(messageTips);
                    } else {
                        // Any other type, including 0 for a missing or unreadable extra, shows no
                        // badges.
                        contentText.setTextColor(context.getResources().getColor(R.color.color_50e3c2));
                        contentText.append(messageTips);
                    }

                }
            }
        }
    }

    /**
     * Looks up the sender in VoiceFriendRoomState and draws their filter-0 badges. It does nothing
     * without a sender id or when the sender is not in the room state. parseLong throws
     * NumberFormatException on a non-numeric id.
     */
    private void showUserBadges(Message ryMessage, boolean isCreator) {
        if (ryMessage != null && ryMessage.getSenderUserId() != null) {
            long senderUserId = Long.parseLong(ryMessage.getSenderUserId());
            VoiceChatRoomUser senderUser = VoiceFriendRoomState.getInstance().getUser(senderUserId);

            if (senderUser != null) {
                this.showBadges(UserBadgesForVoiceChatRoom.filterUserBadgesForVoiceChatRoom(senderUser.userBadges, UserBadgesForVoiceChatRoom.createUserBadgesForVoiceChatRoomFilter(0)), isCreator);
            }
        }
    }

    // Reads the "type" field from the message extra JSON; 0 when absent.
    public int getNotificationType(InformationNotificationMessage informationNotificationMessage) {
        int mNotificationType = 0;
        // A null or empty extra returns 0 without parsing.
        if (!TextUtils.isEmpty(informationNotificationMessage.getExtra())) {
            try {
                JSONObject mJsonObject = NBSJSONObjectInstrumentation.init(informationNotificationMessage.getExtra());
                if (mJsonObject.has("type")) {
                    // For example, an extra of {"type":2} returns 2. A value that is not numeric
                    // throws JSONException, which is logged, and 0 is returned.
                    mNotificationType = mJsonObject.getInt("type");
                }
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }
        return mNotificationType;
    }

    /**
     * Binds the badge views into badgesLayout, then replaces contentText with spaces as wide as
     * the badges. When isCreator is true, the list is narrowed with filter 3, which needs it to
     * hold UserBadgesForVoiceChatRoom items.
     */
    private void showBadges(List<? extends UserBadge> userBadges, boolean isCreator) {
        if (isCreator) {
            List<UserBadgesForVoiceChatRoom> creatorBadges = UserBadgesForVoiceChatRoom.filterUserBadgesForVoiceChatRoom((List<UserBadgesForVoiceChatRoom>) userBadges, UserBadgesForVoiceChatRoom.createUserBadgesForVoiceChatRoomFilter(3));
            BadgeViewHelper.bindUserBadges(this.context.getApplicationContext(), creatorBadges, badgesLayout, 0, recycledViews,14);

        } else {
            BadgeViewHelper.bindUserBadges(this.context.getApplicationContext(), userBadges, badgesLayout, 0, recycledViews,14);
        }
        // Fills the text with spaces so the message starts after the badges.
        try {
            int maxWidth = DensityUtils2.getScreenWidth(this.context);
            int width = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST);
            this.badgesLayout.measure(width, width);
            float spaceWidth = this.contentText.getPaint().measureText(" ");
            // Badge width over the width of one space, truncated. For example, 130 px of badges
            // and 12 px spaces give 10, and the array adds one more.
            int spaceSize = (int) (this.badgesLayout.getMeasuredWidth() / spaceWidth);
            if (spaceSize > 0) {
                char[] spaces = new char[spaceSize + 1];
                Arrays.fill(spaces, ' ');
                this.contentText.setText(spaces, 0, spaces.length);
            } else {
                // Zero-width badges leave the text empty before the message is appended.
                this.contentText.setText("");
            }
        } catch (Exception e) {
            // A failure while measuring is only printed; the caller still appends the message.
            e.printStackTrace();
        }
    }

}
