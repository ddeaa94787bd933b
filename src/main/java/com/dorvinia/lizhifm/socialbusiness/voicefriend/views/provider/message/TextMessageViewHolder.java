/*
 * Renders a plain room chat line: the sender's room badges followed by "name: text" in white. bind
 * resets the reused holder and looks up the sender in VoiceFriendRoomState to draw badges. Drawing
 * the badges also pads contentText with spaces as wide as them, and the name and message are then
 * appended so they start after the badges. Content that is not a TextMessage gets badges but no
 * text.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider.message;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LZMessage;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserBadge;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserBadgesForVoiceChatRoom;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomUser;
import com.dorvinia.lizhifm.commonbusiness.base.helper.BadgeViewHelper;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendRoomState;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class TextMessageViewHolder extends BaseVoiceMessageViewHolder {

    TextView contentText;
    LinearLayout badgesLayout;
    /**
     * Badge view pool handed to BadgeViewHelper on every bind; it lives as long as this holder.
     */
    private SparseArray<LinkedList<View>>recycledViews=new SparseArray<>();

    public TextMessageViewHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected void bindViews() {
        contentText = itemView.findViewById(R.id.content_view);
        badgesLayout = itemView.findViewById(R.id.badges_layout);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_voice_message_text;
    }

    @Override
    public void bind(LZMessage voiceMessage) {
        if(voiceMessage!=null){
            Message ryMessage=voiceMessage.getRyMessage();
            if(ryMessage!=null){
                // Clears the text and badges from the holder's previous message before anything
                // new is drawn.
                contentText.setText("");
                badgesLayout.removeAllViews();
                if(ryMessage.getSenderUserId()!=null){
                    // A sender id that is not a decimal long makes parseLong throw
                    // NumberFormatException, which bind does not catch.
                    long senderUserId = Long.parseLong(ryMessage.getSenderUserId());
                    VoiceChatRoomUser user=VoiceFriendRoomState.getInstance().getUser(senderUserId);
                    if(user!=null){
                        // Only filter-0 badges, drawn as a non-creator. This must come before the
                        // append below, because showBadges replaces the text with padding.
                        showBadges(UserBadgesForVoiceChatRoom.filterUserBadgesForVoiceChatRoom(user.userBadges, UserBadgesForVoiceChatRoom.createUserBadgesForVoiceChatRoomFilter(0)), false);
                    }
                }
                if(ryMessage.getContent()!=null){
                    MessageContent content = ryMessage.getContent();
                    UserInfo userInfo=null;

                    if(ryMessage.getContent()!=null){
                        userInfo = content.getUserInfo();
                    }
                    // Only TextMessage content gets a name and body; other types leave just the
                    // padding spaces.
                    if(content instanceof TextMessage){
                        contentText.setTextColor(context.getResources().getColor(R.color.color_ffffff));
                        String messageTips=((TextMessage) content).getContent();
                       // Uses the mystery_man string when no UserInfo is attached.
                       String userName = userInfo != null ? userInfo.getName() : context.getString(R.string.mystery_man);
                        // Appending keeps the badge padding; for example, eleven spaces followed
                        // by "user: hello".
                        contentText.append(userName + ":" + " " + messageTips);
                    }

                }

            }
        }
    }

    /**
     * Binds the badge views into badgesLayout, then replaces contentText with spaces as wide as
     * the badges. When isCreator is true, the list is narrowed with filter 3, which needs it to
     * hold UserBadgesForVoiceChatRoom items.
     */
    private void showBadges(List<? extends UserBadge> userBadges,boolean isCreator) {
        if (isCreator) {
            List<UserBadgesForVoiceChatRoom> creatorBadges = UserBadgesForVoiceChatRoom.filterUserBadgesForVoiceChatRoom((List<UserBadgesForVoiceChatRoom>) userBadges, UserBadgesForVoiceChatRoom.createUserBadgesForVoiceChatRoomFilter(3));
            BadgeViewHelper.bindUserBadges(this.context.getApplicationContext(), creatorBadges, badgesLayout, 0,recycledViews,14);

        } else {
            BadgeViewHelper.bindUserBadges(this.context.getApplicationContext(), userBadges, badgesLayout, 0,recycledViews,14);
        }
        // Fills the text with spaces so the message starts after the badges.
        try {
            int maxWidth= DensityUtils2.getScreenWidth(this.context);
            int width=View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST);
            this.badgesLayout.measure(width,width);
            float spaceWidth = this.contentText.getPaint().measureText(" ");
            // Badge width over the width of one space, truncated. For example, 100 px of badges
            // and 9.5 px spaces give 10, and one extra space is added below.
            int spaceSize=(int)(this.badgesLayout.getMeasuredWidth()/spaceWidth);
            if (spaceSize > 0) {
                char[] spaces=new char[spaceSize+1];
                Arrays.fill(spaces, ' ');
                this.contentText.setText(spaces, 0, spaces.length);
            }else{
                // Zero-width badges leave the text empty.
                this.contentText.setText("");
            }
        } catch (Exception e) {
            // A failure while measuring is only printed and the text keeps its current value.
            e.printStackTrace();
        }
    }


}
