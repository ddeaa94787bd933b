/*
 * Configures the shared chat screen for a private conversation, with the target user id taken from
 * the intent that intentFor builds. The overrides give the base class the conversation type, the
 * target id as a string, no target name, history loading and the look of the list items. A static
 * field holds the instance while it is resumed.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.lizhifm.messagebusiness.message.views.widget.MessageListItem;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * One-to-one chat with a user, on the same screen as the group chat. Sent messages carry no card.
 */
public class PrivateChatActivity extends BaseChatActivity {
    public static final String KEY_USER_ID = "user_id";
    /**
     * The private chat in front, non-null only between onResume and onPause.
     */
    public static PrivateChatActivity topInstance;
    /**
     * Zero when the extra is missing, which makes the target id the string "0".
     */
    private long userId;

    public static Intent intentFor(Context context, long userId) {
        IntentBuilder intentBuilder = new IntentBuilder(context, PrivateChatActivity.class);
        intentBuilder.putExtra(KEY_USER_ID, userId);
        return intentBuilder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, which already asks for the target.
        userId = getIntent().getLongExtra(KEY_USER_ID, 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on each resume and cleared in onPause, so with two private chats stacked it names
        // the one in front.
        topInstance = this;
    }

    @Override
    protected void onPause() {
        topInstance = null;
        super.onPause();
    }

    public long getTargetUserId() {
        return userId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rong_yun_chat;
    }

    @Override
    protected boolean onSendMessageError(Message message, RongIMClient.ErrorCode errorCode) {
        // No private-chat specific handling: the base shows its toast.
        return false;
    }

    @Override
    protected Conversation.ConversationType getConversationType() {
        return Conversation.ConversationType.PRIVATE;
    }

    @Override
    protected String getTargetId() {
        return String.valueOf(userId);
    }

    @Override
    protected String getTargetName() {
        return null;
    }

    @Override
    protected MessageListItem.ItemProperties getItemViewConfig() {
        // Builds a new ItemProperties on every call, with the values in the order the constructor
        // takes them. The dp sizes are converted to pixels for this display's density, so on a 2x
        // screen the 100 dp value becomes 200 px.
        return new MessageListItem.ItemProperties(R.layout.view_message_list_item, 14,
                getResources().getColor(R.color.color_ffffff), DensityUtils2.dpToPx(this, 100.0f),
                R.drawable.bg_chat_receive_item, R.drawable.bg_chat_send_item,
                DensityUtils2.dpToPx(this, 22.0f), DensityUtils2.dpToPx(this, 10.0f),
                DensityUtils2.dpToPx(this, 8.0f), DensityUtils2.dpToPx(this, 8.0f),
                DensityUtils2.dpToPx(this, 8.0f), true);
    }

    @Override
    protected boolean isHistoryEnabled() {
        return true;
    }

    @Override
    protected int getChatType() {
        return 1;
    }
}
