/*
 * Shows one comment notification as a list row. init inflates the row layout into this
 * FrameLayout, binds the child views, and sets the background and minimum height. bindMessage
 * fills the sender's portrait and name, the time, the comment or its deleted notice, and the
 * original content. It then reports an exposure event for the row. A row may be bound many times,
 * and each bind reports again.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.message.CommentNotifyMessage;
import com.dorvinia.lizhifm.common.base.utils.DateFormatter;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.messagebusiness.common.base.report.MessageEventReporter;
import com.dorvinia.lizhifm.messagecenter.R;

/**
 * 评论通知消息item类
 */
public class CommentMsgListItem extends FrameLayout {

    /**
     * Kept for string lookups in bindMessage; it is the context passed to the constructor.
     */
    private Context context;

    /**
     * 标题
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * 通知时间
     */
    @BindView(R.id.tv_time)
    TextView tvTime;
    /**
     * 评论内容
     */
    @BindView(R.id.tv_comment_content)
    TextView tvCommentContent;
    /**
     * 状态为删除时，提示该评论已被删除
     */
    @BindView(R.id.tv_comment_del)
    TextView tvCommentDel;
    /**
     * 评论所关联的原内容
     */
    @BindView(R.id.tv_origin_content)
    TextView tvOriginContent;

    @BindView(R.id.message_portrait_view)
    MessagePortraitView portraitContainerLayout;

    /**
     * Loaded once from a string-array resource; bindMessage passes element 1 to the portrait view.
     */
    private String[] tabNames;

    public CommentMsgListItem(Context context) {
        super(context);
        init(context, null);
    }

    public CommentMsgListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommentMsgListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflation must happen before ButterKnife.bind, because bind looks up the child views inside
     * this view by their IDs.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        inflate(context, R.layout.view_comment_msg_list_item, this);
        // Made in code by its provider: the row takes the list's width.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this);
        tabNames = getResources().getStringArray(R.array.message_tabs);
        setBackground(getResources().getDrawable(R.drawable.lizhi_list_item_selector));
        // ScreenUtils.dpToPx converts 96dp to pixels for the current screen density.
        setMinimumHeight(ScreenUtils.dpToPx(96f));
    }

    public void bindMessage(CommentNotifyMessage commentNotifyMessage) {

        UserPlus commentFrom = commentNotifyMessage.fromUser;
        // If the sender or its user is missing, the portrait and title are left untouched, so they
        // still show whatever an earlier bind set.
        if (commentFrom != null && commentFrom.user != null) {
            portraitContainerLayout.bindUser(commentFrom.user.userId, tabNames[1]);
            portraitContainerLayout.settingUsersIdentity(commentFrom);
            // A portrait is loaded only when the whole chain portrait, then thumb, then file is
            // non-null; otherwise the portrait view keeps its current image.
            if (commentFrom.user.portrait != null && commentFrom.user.portrait.thumb != null && commentFrom.user.portrait.thumb.file != null) {
                portraitContainerLayout.loadPortrait(commentFrom.user.portrait.thumb.file);
            }
            tvTitle.setText(commentFrom.user.name);
        }
        tvTime.setText(DateFormatter.formatMessageTime(getContext(), commentNotifyMessage.timestamp));

        // Exactly one of the two views is visible: status 0 shows the comment, and any other
        // status shows the deleted notice.
        tvCommentContent.setVisibility(commentNotifyMessage.status == 0 ? VISIBLE : GONE);
        tvCommentDel.setVisibility(commentNotifyMessage.status != 0 ? VISIBLE : GONE);
        if (commentNotifyMessage.status == 0) {
            tvCommentContent.setText(commentNotifyMessage.content);
        } else if (commentNotifyMessage.status == 1) {
            tvCommentDel.setText(context.getString(R.string.comment_was_deleted));
        }
        tvOriginContent.setText(commentNotifyMessage.originContent);
        openCommentDetail(commentNotifyMessage);

    }

    /**
     * 统计曝光
     *
     * @param commentNotifyMessage
     */
    private void openCommentDetail(CommentNotifyMessage commentNotifyMessage) {
        UserPlus commentFrom = commentNotifyMessage.fromUser;
        if (commentFrom != null && commentFrom.user != null) {
            MessageEventReporter.reportMyMessageListCommentExposure(getContext(), commentFrom.user.userId, commentNotifyMessage.commentId);
        }
    }
}
