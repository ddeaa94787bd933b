/*
 * Shows one post comment as a list row: avatar, name, content, time and like state. setData stores
 * the position and comment and calls bindComment, which fills every child view. The click handlers
 * read these stored fields, so setData must run before a click means anything. Tapping the row or
 * the like area goes to the OnCommentItemListener; tapping the avatar opens the commenter's page
 * by user id. While attached, the view is registered on the default EventBus and redraws its like
 * state when a CommentItem with the same comment id arrives.
 */
package com.dorvinia.lizhifm.station.postinfo.views.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.utils.DateFormatter;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.R2;
import com.dorvinia.lizhifm.station.postinfo.data.CommentItem;
import com.dorvinia.lizhifm.station.postinfo.models.bean.PostComment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostInfoCommentView extends RelativeLayout {

    /**
     * Both are set by setData and read back by the click handlers and the event subscriber.
     */
    public int position;
    public PostComment comment;

    @BindView(R2.id.post_comment_user_head)
    public UserIconHollowImageView mUserIconHollowImageView;
    @BindView(R2.id.post_comment_user_name)
    public EmojiTextView mUserName;
    @BindView(R2.id.post_comment_create_time)
    public TextView mTimeStamp;
    @BindView(R2.id.post_comment_content)
    public EmojiTextView mContent;
    @BindView(R2.id.post_comment_reply_content)
    public EmojiTextView mReplyContent;
    @BindView(R2.id.ic_like)
    public IconFontTextView mIcLike;
    @BindView(R2.id.tv_like_count)
    public TextView mLikeCount;

    /**
     * The view does not change the like state itself. It only passes the requested new state to
     * onCommentLikeClick.
     */
    public interface OnCommentItemListener {
        void onCommentItemClick(View view, int position, long postCommentId, PostComment comment);
        void onCommentLikeClick(int position, PostComment comment, boolean newState);
    }

    private OnCommentItemListener itemListener;

    public void setPostInfoCommentItemListener(OnCommentItemListener inListener) {
        itemListener = inListener;
    }

    public PostInfoCommentView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here, so every instance gets inflation, view binding and the row click
     * listener.
     */
    public PostInfoCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Must run first: it inflates the children and binds the annotated fields that the rest of
        // the view uses.
        initLayout();

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (itemListener != null) {
                    // Reads comment.id directly, so the row must have received a comment through
                    // setData before it is clicked.
                    itemListener.onCommentItemClick(PostInfoCommentView.this, position, comment.id, comment);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check keeps a repeated attach from registering the same view twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops like events from reaching rows that are off screen and
        // drops the bus's reference to this view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick(R2.id.post_comment_user_head)
    public void onClick(UserIconHollowImageView view) {
        LogUtils.debug("UserIconHollowImageView clicked this=%s", this);
        // Opens the page only for a positive user id. A missing comment, user or context, or an id
        // of zero or less, does nothing.
        if(comment != null && comment.user != null
                && getContext() != null && comment.user.userId > 0) {
            RouteLauncher.openPageByLong(getContext(), comment.user.userId);
        }
    }

    /**
     * The icon, the count and the container all route here, so the whole like area acts as one
     * button.
     */
    @OnClick({R2.id.ic_like, R2.id.tv_like_count, R2.id.ll_like_container})
    void onLikeClick() {
        LogUtils.debug("LikeLayout clicked this=%s", this);
        if (comment != null && itemListener != null) {
            // Requests the opposite of the current state: flag 1 (liked) asks for false, and any
            // other flag, such as 0, asks for true.
            itemListener.onCommentLikeClick(position, comment, comment.flag == 1? false : true);
        }
    }

    protected void initLayout() {
        inflate(getContext(), R.layout.item_post_info_comment_list_item, this);
        // Sets full width and wrap-content height only when no layout params exist yet; params
        // already set are kept.
        if (null == getLayoutParams()) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Must follow inflation, since the bound views exist only once the layout has been
        // inflated into this view.
        ButterKnife.bind(this);
    }

    public void bindComment() {
        // With a null comment nothing is touched, so the children keep what they showed before.
        if (comment != null) {
            SimpleUser simpleUser = comment.user;
            if (simpleUser != null) {
                // Only a null path goes straight to the default image. Any other path, including
                // an empty one, goes to the loader, with the default cover as fallback.
                if (simpleUser.portrait != null
                        && simpleUser.portrait.thumb != null
                        && simpleUser.portrait.thumb.file != null) {
                    ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                            .setFallbackResId(R.drawable.default_user_cover)
                            .circleCrop()
                            .build();
                    LZImageLoader.getInstance().displayImage(simpleUser.portrait.thumb.file, mUserIconHollowImageView, options);
                } else {
                    mUserIconHollowImageView.setImageResource(R.drawable.default_user_cover);
                }

                mUserName.setText(simpleUser.name);
            } else {
                // With no user, the avatar and name are reset so a reused row does not keep the
                // previous commenter.
                mUserIconHollowImageView.setImageResource(R.drawable.default_user_cover);
                mUserName.setText("");
            }

            // ClickSpanMovementMethod acts on touches that land on a ClickableSpan and lets other
            // touches fall through.
            mContent.setMovementMethod(ClickSpanMovementMethod.getInstance()); //不加此项单个item无法点击跳转
            // The SPANNABLE buffer type gives the movement method a Spannable to read spans from
            // and to set selection on.
            mContent.setText(buildContent(comment), TextView.BufferType.SPANNABLE);

            // setMovementMethod makes a TextView focusable and clickable. Resetting these
            // afterwards lets taps outside a span reach the row's own click listener, so this
            // order matters.
            mContent.setFocusable(false);
            mContent.setClickable(false);
            mContent.setLongClickable(false);

            // The reply line is always hidden here; the reply target is shown inline in the
            // content instead.
            mReplyContent.setVisibility(GONE);

            // Multiplying by the long literal 1000l does the math in long, turning seconds into
            // milliseconds. For example, 1500000000 becomes 1500000000000.
            mTimeStamp.setText(DateFormatter.formatRecentTime(getContext(), comment.createTime * 1000l));

            updateLikeState();

        }
    }

    private void updateLikeState() {

        // Flag 1 shows the liked icon in the red color. Any other flag shows the unliked icon and
        // its color.
        if (comment.flag == 1) {
            mIcLike.setText(getResources().getString(R.string.ic_laud));
            mIcLike.setTextColor(getResources().getColor(R.color.color_fe5353));
        } else {
            mIcLike.setText(getResources().getString(R.string.ic_unlaud));
            mIcLike.setTextColor(getResources().getColor(R.color.color_000000_30));
        }

        // A zero count is hidden with INVISIBLE, not GONE, so it keeps its space in the layout.
        if (comment != null && comment.laudCount != 0) {
            mLikeCount.setVisibility(VISIBLE);
            mLikeCount.setText(StringUtils2.formatChineseCount(comment.laudCount));
        } else {
            mLikeCount.setVisibility(INVISIBLE);
        }
    }

    /**
     * With no receiver the content is the comment alone. With a receiver, it is a header built
     * from the receiver's name, then the comment, with a clickable span over the header.
     */
    private SpannableStringBuilder buildContent(PostComment comment) {
        SpannableStringBuilder span = new SpannableStringBuilder();

        try {
            if (null == comment.receiveUser) {
                span.append(comment.commentContent);
            } else {
                String headerString = String.format(getResources().getString(R.string.program_comments_default_reply_content), comment.receiveUser == null ? "" : comment.receiveUser.name);
                span.append(headerString).append(comment.commentContent);
                // The span runs from the first "@" in the header to the header's end. For a header
                // "Re @Ann: ", it covers "@Ann: ". If the header has no "@", indexOf gives -1,
                // setSpan throws, and the catch below leaves the text without a span.
                span.setSpan(
                        new ClickableUserSpan(
                                Color.parseColor("#8066625b"),
                                comment.receiveUser.userId),
                        headerString.indexOf("@"),
                        headerString.length(), 0);
            }
        } catch (Exception e) {
            // Errors are only logged; whatever was appended before the failure is still returned
            // and shown.
            LogUtils.error(e);
        }
        return span;
    }

    /**
     * 绑定数据并刷新
     */
    public void setData(int inPosition, PostComment inComment) {
        position = inPosition;
        // Both fields are stored before bindComment, which reads comment.
        comment = inComment;
        bindComment();
    }

    /**
     * Runs on the main thread because it updates views. It redraws from this view's own comment,
     * not item.comment, so the change shows only where that object already holds the new flag and
     * count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeEvent(CommentItem item) {
        if(item != null && item.comment != null && item.comment.id == comment.id) {
            updateLikeState();
        }
    }


    /**
     * Turns taps on ClickableSpans into clicks, with no cursor and no arbitrary selection. One
     * shared instance is created lazily on first use.
     */
    public static class ClickSpanMovementMethod extends BaseMovementMethod {

        private static ClickSpanMovementMethod instance;

        public static ClickSpanMovementMethod getInstance() {
            if (instance == null) {
                instance = new ClickSpanMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean canSelectArbitrarily() {
            return false;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {

            int action = event.getActionMasked();

            // Only down and up are handled: down highlights the span and up clicks it. Other
            // actions, such as move, return false.
            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the touch point into layout coordinates by removing padding and adding
                // scroll. A tap at x=50 with left padding 10 and scrollX 0 gives x=40.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // A zero-width range at the touched offset returns the spans covering that
                // character; only the first is used.
                ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

                if (links.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        links[0].onClick(widget);
                    } else {
                        Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
                    }
                    // Returning true consumes the touch. When no span is hit, the selection is
                    // cleared and false lets the touch continue to other handlers.
                    return true;
                } else {
                    Selection.removeSelection(buffer);
                }
            }
            return false;
        }

        @Override
        public void initialize(TextView widget, Spannable text) {
            // Each text starts with no selection.
            Selection.removeSelection(text);
        }
    }

}
