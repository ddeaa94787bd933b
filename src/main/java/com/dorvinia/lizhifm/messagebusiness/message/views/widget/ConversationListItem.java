package com.dorvinia.lizhifm.messagebusiness.message.views.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.models.bean.Conversation;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.utils.DateFormatter;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.messagebusiness.common.base.report.MessageEventReporter;
import com.dorvinia.lizhifm.messagebusiness.message.db.QunStorage;
import com.dorvinia.lizhifm.messagebusiness.message.base.notify.ConversationBuilder;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

/**
 * List row for one conversation. bindConversation sets the badge's visibility, scale and
 * background, and the row's background, on every call. State left by an earlier bind does not
 * carry over.
 */
public class ConversationListItem extends FrameLayout {
    @BindView(R.id.title_view)
    TextView titleView;
    @BindView(R.id.time_view)
    TextView timeView;
    @BindView(R.id.state_icon_view)
    IconFontTextView stateIconView;
    @BindView(R.id.content_view)
    TextView contentView;
    @BindView(R.id.unread_count_view)
    TextView unreadCountView;
    @BindView(R.id.message_portrait_view)
    MessagePortraitView portraitContainerLayout;
    private String[] tabNames;

    public ConversationListItem(Context context) {
        super(context);
        init(context, null);
    }

    public ConversationListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ConversationListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_conversation_msg_list_item, this);
        ButterKnife.bind(this);
        setMinimumHeight(DensityUtils2.dpToPx(context, 76f));
        tabNames = getResources().getStringArray(R.array.message_tabs);
    }

    public void bindConversation(Conversation conversation) {
        titleView.setText(conversation.title);
        contentView.setText(Html.fromHtml(conversation.content).toString());
        switch (conversation.sendState) {
            case 1:
                stateIconView.setVisibility(VISIBLE);
                stateIconView.setText(R.string.ic_send_msg_ing2);
                stateIconView.setTextColor(getResources().getColor(R.color.color_8066625b));
                break;
            case 2:
                stateIconView.setVisibility(VISIBLE);
                stateIconView.setText(R.string.ic_no_money_error);
                stateIconView.setTextColor(getResources().getColor(R.color.color_fe5353));
                break;
            default:
                stateIconView.setVisibility(GONE);
                break;
        }

        //个人陌生人要追加回复人昵称
        if (7L == conversation.id) {
            // For id 7 the stored title is not shown; it serves only as the nickname prefix below.
            titleView.setText(R.string.stranger);
            // Direction 2 prefixes the raw content with conversation.title; otherwise the prefix
            // is the signed-in user's name. With no session or no stored user, the Html-stripped
            // text set above stays.
            if (conversation.direction == 2) {
                String nickname = conversation.title;
                contentView.setText(nickname + ": " + conversation.content);
            } else if (SessionDbHolder.getSessionDb().isLoggedIn()) {
                User repliesUser = UserStorage.getInstance().getUser(SessionDbHolder.getSessionDb().getUid());
                if (repliesUser != null) {
                    contentView.setText(repliesUser.name + ": " + conversation.content);
                }
            }
        }

        // Default badge colour by mute state; the id 7 dot overrides it with red.
        unreadCountView.setBackgroundResource(conversation.isMessageFree ? R.drawable.shape_conversation_unread_count_92d8f1_bg : R.drawable.shape_conversation_unread_count_ff0000_bg);
        boolean shouldScale = false;
        if (conversation.id == 7L) {
            // For id 7 the badge is an empty dot scaled to 0.6 rather than a count. shouldScale
            // stops the reset below from undoing that scale.
            if (ConversationBuilder.hasUnreadNewMessage()) {
                unreadCountView.setVisibility(VISIBLE);
                unreadCountView.setText("");
                unreadCountView.setScaleX(0.6f);
                unreadCountView.setScaleY(0.6f);
                unreadCountView.setBackgroundResource(R.drawable.shape_conversation_unread_count_ff0000_bg);
                shouldScale = true;
            } else {
                unreadCountView.setVisibility(GONE);
            }
        } else if (conversation.id == 8L) {
            // Id 8 never shows a badge.
            unreadCountView.setVisibility(GONE);
        } else {
            // Counts above 99 read "99+", e.g. 150 shows "99+". A zero count uses INVISIBLE, not
            // GONE, so the badge keeps its space.
            unreadCountView.setText(String.valueOf(conversation.unreadCount > 99 ? "99+" : conversation.unreadCount));
            unreadCountView.setVisibility(conversation.unreadCount > 0 ? VISIBLE : INVISIBLE);
        }
        // Undoes a 0.6 dot scale left by an earlier bind of this row.
        if (!shouldScale) {
            unreadCountView.setScaleX(1);
            unreadCountView.setScaleY(1);
        }
        timeView.setText(DateFormatter.formatSessionTime(getContext(), conversation.time * 1000L));

        // Non-topped rows are set back to transparent explicitly, since a previous bind may have
        // tinted them.
        setBackgroundColor(conversation.isTopped ? getResources().getColor(R.color.color_0c66625b) : getResources().getColor(android.R.color.transparent));

        sendConversationNotice(conversation);
        bindPortrait(conversation);

        // Id 7 shows the stranger icon instead of conversation.portrait.
        if (7L == conversation.id) {
            portraitContainerLayout.showStrangerIcon();
        } else {
            portraitContainerLayout.loadPortrait(conversation.portrait);
        }
    }

    /**
     * Types 6 and 7 use the conversation id as the user id. Type 5 binds the group's creator,
     * looked up through RxDB. Other types bind no user.
     */
    private void bindPortrait(final Conversation conversation) {
        if (conversation.messageType == 6 || conversation.messageType == 7) {
            portraitContainerLayout.bindUser(conversation.id, tabNames[0]);
            portraitContainerLayout.loadUserPlus(conversation.id);
        } else if (conversation.messageType == 5) {
            // The creator is read from QunStorage through RxDB and bound in onSucceed. On failure
            // only a log line is written and no user is bound.
            RxDB.fetchData(new RxDB.RxGetDBDataListener() {
                @Override
                public Object getData() {
                    return getCreatorId();
                }

                @Override
                public void onSucceed(Object creatorId) {
                    bindCreator((Long) creatorId);
                }

                public Long getCreatorId() {
                    return QunStorage.getInstance().getQun(conversation.id).creator;
                }

                public void bindCreator(Long creatorId) {
                    portraitContainerLayout.bindUser(creatorId, tabNames[0]);
                    portraitContainerLayout.loadUserPlus(creatorId);
                }

                @Override
                public void onFail() {
                    LzLogger.log("get qun creator error");
                }
            });
        }
    }

    /**
     * Exposure is reported only for group (5) and private (6, 7) conversations.
     */
    private void sendConversationNotice(Conversation conversation) {
        switch (conversation.messageType) {
            case 5:
                // 我的消息/群聊
                MessageEventReporter.reportMyMessageListMessageExposure(getContext(), getResources().getString(R.string.group), conversation.id, conversation.content);
                break;
            case 6:
            case 7:
                // 我的消息/私聊
                MessageEventReporter.reportMyMessageListMessageExposure(getContext(), getResources().getString(R.string.personal), conversation.id, conversation.content);
                break;
            default:
                break;
        }
    }
}
