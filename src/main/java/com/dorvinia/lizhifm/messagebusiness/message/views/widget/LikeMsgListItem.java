/*
 * List row for a like notification, showing the sender's portrait and name, the time and the liked
 * content. initView inflates the layout, binds the views and loads the tab names. bindMessage then
 * fills the row from a LikeNotifyMessage and reports an exposure event for the sender, so the
 * report happens each time the row is bound.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.message.LikeNotifyMessage;
import com.dorvinia.lizhifm.common.base.utils.DateFormatter;
import com.dorvinia.lizhifm.messagebusiness.common.base.report.MessageEventReporter;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.messagecenter.R2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

public class LikeMsgListItem extends FrameLayout {
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.tv_time)
    TextView tvTime;
    @BindView(R2.id.tv_origin_content)
    TextView tvOriginContent;
    @BindView(R2.id.message_portrait_view)
    MessagePortraitView portraitContainerLayout;
    /**
     * Loaded from a string array. bindMessage reads index 3, so the array needs at least four
     * entries.
     */
    private String[] tabNames;

    public LikeMsgListItem(Context context) {
        super(context);
        initView(context, null);
    }

    public LikeMsgListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public LikeMsgListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_like_msg_list_item, this);
        // Made in code by its provider: the row takes the list's width.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this);
        setMinimumHeight(DensityUtils2.dpToPx(context, 76));
        tabNames = getResources().getStringArray(R.array.message_tabs);
        setBackground(getResources().getDrawable(R.drawable.lizhi_list_item_selector));

    }

    public void bindMessage(LikeNotifyMessage notifyMessage) {
        final UserPlus fromUser = notifyMessage.fromUser;
        // With no sender, or a sender without a user, the portrait and title are left as they
        // were, so a reused row keeps the previous sender's values.
        if (fromUser != null && fromUser.user != null) {
            portraitContainerLayout.bindUser(fromUser.user.userId, tabNames[3]);
            portraitContainerLayout.settingUsersIdentity(fromUser);
            // The portrait loads only when the whole thumb path is present; otherwise any earlier
            // image stays.
            if (fromUser.user.portrait != null && fromUser.user.portrait.thumb != null &&
                    fromUser.user.portrait.thumb.file != null) {
                portraitContainerLayout.loadPortrait(fromUser.user.portrait.thumb.file);
            }
            tvTitle.setText(fromUser.user.name);
        }
        // Time and content are always set, even when there is no sender.
        tvTime.setText(DateFormatter.formatMessageTime(getContext(), notifyMessage.timestamp));
        tvOriginContent.setText(notifyMessage.content);
        openUserProfile(notifyMessage);
    }

    /**
     * Reports an exposure for the sender's user id when a sender is present; nothing else happens
     * here.
     */
    private void openUserProfile(final LikeNotifyMessage message) {
        final UserPlus fromUser = message.fromUser;
        if (fromUser != null && fromUser.user != null) {
            MessageEventReporter.reportMyMessageListLoveExposure(getContext(), fromUser.user.userId);
        }
    }
}
