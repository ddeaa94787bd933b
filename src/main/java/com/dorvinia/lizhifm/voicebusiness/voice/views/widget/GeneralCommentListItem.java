/*
 * Renders one comment row in a comment list and keeps it in step with shared comment state. A
 * caller binds the row with setCommentId, which moves the row's NotificationCenter registration to
 * the new comment key and then calls updateViews. updateViews reads the GeneralComment from
 * VoiceCommentCache by id and fills the header, body, floor/time, quoted original, laud count and
 * jockey flag. A laud toggle goes through LaudLayout, whose callback changes the shared comment,
 * posts a notification under its key and then calls OnLaudListener. Every row observing that key,
 * this one included, rebuilds itself in onNotify, and built text is cached on the comment so a
 * recycled row reuses it.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.GeneralComment;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.utils.TimerUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.widget.MoreTextLayout;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.EmojiHelper;
import com.dorvinia.lizhifm.common.base.views.widget.laud.LaudLayout;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventParam;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.models.cache.VoiceCommentCache;

import java.util.ArrayList;
import java.util.List;

public class GeneralCommentListItem extends LinearLayout implements com.dorvinia.lizhifm.common.managers.notification.NotificationObserver {


    /**
     * Section mode from the caller: 1 and 2 show a header from the hot and new string resources,
     * and any other value hides both the header and the divider.
     */
    private int sortType;

    /**
     * Row index in the list. With sortType 2, any row above index 0 shows emptyLineView, and the
     * index is handed back in item-click callbacks.
     */
    private int position;

    private UserIconHollowImageView userIconImage;

    private TextView userNameText;

    private TextView replyContentText;

    private TextView commentTypeText;

    private View emptyLineView;

    private TextView laudCountText;

    private TextView commentTimeText;

    /**
     * Colors for the laud count text: highlightColor when the current user has lauded and
     * normalColor otherwise, both loaded once in the constructor.
     */
    private int highlightColor;

    private int normalColor;

    private MoreTextLayout moreTextLayout;

    private LaudLayout laudButton;

    private LinearLayout laudContainer;

    private View jockeyFlagView;
    /**
     * 声音id
     */
    private long voiceId;

    /**
     * Jockey user id from setJockeyId. When it is above 0 it is compared directly with the
     * commenter, and the Voice lookup in updateJockeyFlag is skipped.
     */
    private long jockeyId;

    /**
     * Only pageType 3 makes a laud toggle report a tracking event.
     */
    private int pageType;

    /**
     * Pixel width that MoreTextLayout uses to measure and collapse the body; it is fixed once at
     * construction.
     */
    private int contentWidth;

    /**
     * Shared instance from VoiceCommentCache, null until a cached comment is found. Writes to its
     * fields (laud state, count, cached text, expanded flag) are seen by every row bound to the
     * same id.
     */
    private GeneralComment comment;

    /**
     * Id this row is bound to and observing in NotificationCenter; it starts at 0.
     */
    private long commentId;

    private OnLaudListener laudListener;

    private OnCommentItemClickListener commentItemClickListener;

    /**
     * Defaults to true, so the jockey flag can show unless a caller turns it off.
     */
    private boolean showJockeyTag = true;

    public GeneralCommentListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        highlightColor = getResources().getColor(R.color.color_fe5353);
        normalColor = getResources().getColor(R.color.color_ccc7c0);
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.view_program_comment_list_item, this);
        initViews();
        // Screen width minus 88dp. For example, at 1080px wide with dpToPx scaling by a density of
        // 3, this gives 1080 − 264 = 816px.
        contentWidth = DensityUtils2.getScreenWidth(getContext()) - DensityUtils2.dpToPx(getContext(), 88.0F);
    }

    public GeneralCommentListItem(Context context) {
        this(context, null);
    }

    public void setPageType(int tageType) {
        this.pageType = tageType;
    }

    public int getPosition() {
        return position;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(int position, long commentId, int sortType, OnLaudListener laudListener,
                             OnCommentItemClickListener commentItemClickListener, long voiceId) {
        // The observer for the old id must be removed before commentId is overwritten. Otherwise a
        // recycled row would keep redrawing on notifications for a comment it no longer shows. On
        // the first bind this removes the key for id 0.
        NotificationCenter.getInstance().removeObserver(GeneralComment.keyForNotificationCenter(this.commentId), this);
        this.commentId = commentId;
        NotificationCenter.getInstance().addObserver(GeneralComment.keyForNotificationCenter(this.commentId), this);
        this.sortType = sortType;
        this.voiceId = voiceId;
        this.position = position;
        this.laudListener = laudListener;
        this.commentItemClickListener = commentItemClickListener;
        // updateViews runs inside this call, so setJockeyId and setShowJockeyTag must be called
        // before setCommentId if the jockey flag is to use their new values on this bind.
        updateViews();
    }

    public void setJockeyId(long jockeyId) {
        this.jockeyId = jockeyId;
    }

    public void setShowJockeyTag(boolean showJockeyTag) {
        this.showJockeyTag = showJockeyTag;
    }

    private void initViews() {
        emptyLineView = findViewById(R.id.comment_empty_line);
        commentTypeText = (TextView) findViewById(R.id.comment_type);
        userIconImage = (UserIconHollowImageView) findViewById(R.id.user_image_img);
        userNameText = (TextView) findViewById(R.id.user_name_txt);
        commentTimeText = (TextView) findViewById(R.id.comment_time_txt);
        moreTextLayout = (MoreTextLayout) findViewById(R.id.comment_more_layout);
        jockeyFlagView = findViewById(R.id.jockey_flag);
        laudButton = (LaudLayout) findViewById(R.id.laud_btn);
        laudCountText = (TextView) findViewById(R.id.laud_count);
        replyContentText = (TextView) findViewById(R.id.replyed_comment_content_txt);
        laudContainer = (LinearLayout) findViewById(R.id.laud_layout);
        // LaudLayout reports every check change through laudCheckedListener, which updates the
        // shared comment and notifies the observers.
        laudButton.setOnLaudCheckedListener(laudCheckedListener);
        laudContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Taps do nothing until a comment is bound and a laud listener is set. A user who
                // is not logged in is stopped before the network check, and the early return still
                // closes the instrumentation bracket.
                if (comment != null && laudListener != null) {
                    if (!laudListener.isLogin()) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    if (NetworkUtils.isNetworkAvailable(getContext())) {
                        laudButton.performLaud();
                    } else {
                        ToastUtils.showLongToast(getContext(), getResources().getString(R.string.network_fail));
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        findViewById(R.id.comment_item).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(commentItemClickListener != null) {
                    // Passes the bound position, id and comment; the comment is null if the cache
                    // had no entry at the last update.
                    commentItemClickListener.onCommentItemClick(GeneralCommentListItem.this, position, commentId, comment);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        moreTextLayout.setOnMoreListener(new MoreTextLayout.OnMoreListener() {
            @Override
            public void onMoreListener(boolean isShow) {
                if (comment != null) {
                    // Stores the expanded state on the shared comment, so that updateViews can
                    // restore it through setContent when the row is bound again.
                    comment.showMoreView = isShow;
                }
            }
        });

    }

    private void updateViews() {
        // If the cache has no comment for this id, the method returns at once and every child view
        // keeps what it showed for the previous binding.
        comment = VoiceCommentCache.getInstance().getComment(commentId);
        if (comment == null) {
            return;
        }

        if (sortType == 1) {
            commentTypeText.setVisibility(View.VISIBLE);
            commentTypeText.setText(R.string.program_comments_hot);
            emptyLineView.setVisibility(View.GONE);
        } else if (sortType == 2) {
            commentTypeText.setVisibility(View.VISIBLE);
            commentTypeText.setText(R.string.program_comments_new);
            // In the new section only the row at position 0 hides the divider.
            if (position > 0) {
                emptyLineView.setVisibility(View.VISIBLE);
            } else {
                emptyLineView.setVisibility(View.GONE);
            }
        } else {
            commentTypeText.setVisibility(View.GONE);
            emptyLineView.setVisibility(View.GONE);
        }

        // the built content is cached on the comment so it is only computed once
        if (comment.mEllipsizeContent == null) {
            SpannableStringBuilder ssb = buildContentSpannable(comment);
            comment.mEllipsizeContent = ssb;
            // On the first build MoreTextLayout works out the collapsed state itself. Later binds
            // go through setContent with the saved showMoreView flag, so a comment the user
            // expanded stays expanded.
            moreTextLayout.setAutoContent(ssb, contentWidth);
        } else {
            moreTextLayout.setContent(comment.mEllipsizeContent, comment.showMoreView, contentWidth);
        }
        // Floor and formatted time are cached too, so formatChatTime runs only while mFloorAndTime
        // is blank. The text then stays as it was first formatted for the life of that comment
        // object.
        if (StringUtils2.isBlankOrNull(comment.mFloorAndTime)) {
            comment.mFloorAndTime = getResources().getString(R.string.general_comment_floor_and_time, comment.floor, TimerUtil.formatChatTime((getContext()), comment.createTime));
        }
        commentTimeText.setText(comment.mFloorAndTime);
        // The quoted original is shown only when originContent is non-blank, with emoji codes
        // converted by parseEmoji.
        if (!StringUtils2.isBlankOrNull(comment.originContent)) {
            String expandReplyContent = buildOriginContent(comment);

            replyContentText.setText(EmojiHelper.getInstance().parseEmoji((CharSequence) expandReplyContent));
            replyContentText.setVisibility(View.VISIBLE);
        } else {
            replyContentText.setVisibility(View.GONE);
        }

        boolean laud = comment.isMyselfLaud();
        if (laud) {
            // A comment the user has lauded never shows a count below 1: a laudCount of 0 or less
            // is raised to 1 on the shared object before it is displayed.
            if (comment.laudCount <= 0) {
                comment.laudCount = 1;
            }
            laudCountText.setTextColor(highlightColor);
        } else {
            laudCountText.setTextColor(normalColor);
        }
        laudButton.setChecked(comment.id, laud);

        // A count of zero or less shows as an empty string rather than "0".
        if (comment.laudCount > 0) {
            laudCountText.setText("" + comment.laudCount);
        } else {
            laudCountText.setText("");
        }

        // Without simpleUser the name and avatar are left untouched, so they keep the previous
        // binding's values.
        if (comment.simpleUser != null) {
            userNameText.setText(comment.simpleUser.name);
            userIconImage.setUser(comment.simpleUser);
        }

        updateJockeyFlag();
    }

    /**
     * Shows jockeyFlagView only when the commenter is the voice's jockey. This needs
     * showJockeyTag, a voiceId above 0 and a simpleUser. The jockey id comes from jockeyId when it
     * is above 0; otherwise it comes from the Voice that VoiceDao returns for voiceId, and a
     * missing Voice hides the flag.
     */
    private void updateJockeyFlag() {
        if (showJockeyTag && voiceId > 0 && comment.simpleUser != null) {
            if (jockeyId > 0) {
                if (comment.simpleUser.userId == jockeyId) {
                    jockeyFlagView.setVisibility(View.VISIBLE);
                } else {
                    jockeyFlagView.setVisibility(View.GONE);
                }
            } else {
                Voice voice = VoiceDao.getInstance().getVoice(voiceId);
                if (voice == null) {
                    jockeyFlagView.setVisibility(View.GONE);
                } else {
                    if (comment.simpleUser.userId == voice.jockeyId) {
                        jockeyFlagView.setVisibility(View.VISIBLE);
                    } else {
                        jockeyFlagView.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            jockeyFlagView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the emoji-parsed body. For a reply, the reply-prefix resource formatted with the
     * target name goes before the content, and a color span is laid from index 2, where the name
     * is expected to start. For example, a name of length 4 gives hintEnd 2 + 1 + 4 = 7, so
     * characters 2 to 6 are colored: the name plus one character after it. No span is added when
     * the name is blank.
     */
    private SpannableStringBuilder buildContentSpannable(GeneralComment comment) {
        SpannableStringBuilder ssb;
        if (comment.toUser == null) {
            ssb = EmojiHelper.getInstance().parseEmoji((CharSequence) comment.content);
        } else {
            ssb = EmojiHelper.getInstance().parseEmoji((CharSequence) (String.format(getResources().getString(R.string.program_comments_default_reply_content), comment.toUser.name) + comment.content));

            if (!StringUtils2.isBlankOrNull(comment.toUser.name)) {
                int hintEnd = 2 + 1 + comment.toUser.name.length();
                // grey color for the replied user's name
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#8066625b")), 2, hintEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ssb;
    }

    /**
     * Returns originContent alone, or, when the comment has a toUser, "@" plus the formatted
     * origin-reply resource plus originContent; the caller parses its emoji.
     */
    private String buildOriginContent(GeneralComment comment) {
        if (comment.toUser == null) {
            return comment.originContent;
        } else {
            return "@" + String.format(getResources().getString(R.string.program_comments_default_origin_reply_content), comment.toUser.name) + comment.originContent;
        }
    }

    /**
     * Applies a laud toggle to the shared comment. It sets or clears the user's laud and moves
     * laudCount by one, may report tracking, clamps the count, posts the comment's notification,
     * and only then calls OnLaudListener. Nothing happens unless a comment and a listener are
     * bound.
     */
    private LaudLayout.OnLaudCheckedListener laudCheckedListener = new LaudLayout.OnLaudCheckedListener() {

        @Override
        public void onLaudChecked(long commentId, boolean isChecked) {
            if (comment != null && laudListener != null) {
                if (isChecked) {
                    comment.setMyselfLaud();
                    comment.laudCount += 1;
                } else {
                    comment.setMyselfUnlaud();
                    comment.laudCount -= 1;
                }
                // playlist comment page
                if (pageType == 3) {
                    String actionType = isChecked ? getContext().getString(R.string.more_popub_text_12) : getContext().getString(R.string.more_popub_text_13);
                    List<EventParam> list = new ArrayList<EventParam>();
                    list.add(new EventParam("actionType", actionType));
                    list.add(new EventParam("commentId", commentId));
                    list.add(new EventParam("page", getContext().getString(R.string.playlist_cobub_post_page_type)));
                    String json = EventTracker.toJsonString(list);
                    EventTracker.reportEvent(getContext(), "EVENT_VOICE_COMMENT_LIKE_CLICK", json);
                }
                // Clamp after the step. Starting from 0, an unlaud gives −1, which becomes 0;
                // starting from −1, a laud gives 0, which becomes 1.
                if (comment.laudCount <= 0) {
                    comment.laudCount = 0;
                    if (isChecked) {
                        comment.laudCount = 1;
                    }
                }
                // Every row bound to this id, this one included, receives the notification in
                // onNotify and reruns updateViews to redraw the count and its color.
                NotificationCenter.getInstance().postNotification(GeneralComment.keyForNotificationCenter(commentId));
                laudListener.onLaudListener(commentId, isChecked);
            }
        }

    };

    @Override
    public Context getObserverContext() {
        return getContext();
    }

    @Override
    public void onNotify(String event, Object obj) {
        // Events for other comment ids are ignored, so only rows bound to this id redraw.
        if (GeneralComment.keyForNotificationCenter(commentId).equals(event)) {
            //只更新当前的回复
            updateViews();
        }
    }

    /**
     * Receives taps on the whole row with the row view, its position, the bound id and the
     * comment, which may be null.
     */
    public interface OnCommentItemClickListener {
        /**
         * 当评论Item被点击时,回调
         */
        void onCommentItemClick(View view, int position, long commentId, GeneralComment comment);
    }

    /**
     * Host callbacks: isLogin gates taps on the laud container, and onLaudListener runs after the
     * shared comment has been updated and the notification posted.
     */
    public interface OnLaudListener {
        public boolean isLogin();

        void onLaudListener(long commentId, boolean isLined);
    }

}
