/*
 * Builds one comment row in code: the constructor sets padding and layout params, inflates the
 * layout and attaches three listeners. setData stores the position and comment that every callback
 * passes back, and fills in the name, the text, the formatted time and the like label. Listener
 * calls are skipped while either the listener or the comment is missing.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.items;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.utils.DateFormatter;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.core.model.trend.TrendComment;

/**
 * One comment under a trend: the commenter, the text (with the user it answers), the time and the
 * like count. A tap answers the comment, a long press opens its more dialog and a tap on the like
 * count likes or unlikes it.
 */
public class TrendCommentItem extends LinearLayout {

    public interface OnCommentItemListener {
        void onCommentClicked(int position, TrendComment comment);

        void onCommentLongClicked(int position, TrendComment comment);

        void onCommentLikeClicked(int position, TrendComment comment);
    }

    private final TextView mUserName;
    private final TextView mContent;
    private final TextView mTime;
    private final TextView mLike;
    private int position;
    private TrendComment comment;
    private OnCommentItemListener listener;

    public TrendCommentItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 16 dp at the sides and half of that above and below.
        int padding = ScreenUtils.dpToPx(context, 16.0f);
        setPadding(padding, padding / 2, padding, padding / 2);
        inflate(context, R.layout.view_trend_comment_item, this);
        // Made in code by its provider: the row takes the list's width.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mUserName = (TextView) findViewById(R.id.trend_comment_item_user_name);
        mContent = (TextView) findViewById(R.id.trend_comment_item_content);
        mTime = (TextView) findViewById(R.id.trend_comment_item_time);
        mLike = (TextView) findViewById(R.id.trend_comment_item_like);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && comment != null) {
                    listener.onCommentClicked(position, comment);
                }
            }
        });
        // Returns true only when the listener received the long press, so an unhandled long press
        // is left unconsumed.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null && comment != null) {
                    listener.onCommentLongClicked(position, comment);
                    return true;
                }
                return false;
            }
        });
        // Because the like view is clickable itself, it takes its own taps: a tap on the like
        // count calls onCommentLikeClicked, not onCommentClicked.
        mLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && comment != null) {
                    listener.onCommentLikeClicked(position, comment);
                }
            }
        });
    }

    /**
     * comment must be non-null, since its fields are read directly; a missing user just shows an
     * empty name.
     */
    public void setData(int position, TrendComment comment) {
        this.position = position;
        this.comment = comment;
        mUserName.setText(comment.user != null ? comment.user.name : "");
        // When the comment answers a user with a name, the text goes through the reply format with
        // that name and the content; otherwise the content is shown as is.
        if (comment.toUser != null && comment.toUser.name != null) {
            mContent.setText(getResources().getString(R.string.trend_comment_reply_format, comment.toUser.name, comment.content));
        } else {
            mContent.setText(comment.content);
        }
        mTime.setText(DateFormatter.formatRecentTime(getContext(), comment.createTime));
        // A missing likeInfo counts as 0 likes. A meHasLike of 1 picks the liked string and any
        // other value picks the plain one; both strings get the count as their format argument.
        int likeCount = comment.likeInfo != null ? comment.likeInfo.likeCount : 0;
        mLike.setText(getResources().getString(comment.meHasLike == 1 ? R.string.trend_comment_liked : R.string.trend_comment_like, likeCount));
    }

    public void setTrendCommentItemListener(OnCommentItemListener listener) {
        this.listener = listener;
    }
}
