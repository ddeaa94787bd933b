/*
 * Shows one row of a voice's comment list: the author's avatar and name, a host tag, the comment
 * text (optionally as a reply), its time, and a like button with a count. bindData loads a comment
 * and records its id, author id and like count. The like button's click handler checks the id,
 * login and network before asking LaudLayout to toggle. The checked callback then adjusts the
 * count, forwards to an outside listener, repaints and reports an analytics event. Avatar and
 * content taps also report events, and a content tap opens a page for the serverId given to
 * bindData.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.models.bean.GeneralComment;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.DateFormatter;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.common.base.views.widget.laud.LaudLayout;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventParam;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class SimpleVoiceCommentItemView extends FrameLayout {
    @BindView(R.id.iv_user_image_img)
    UserIconHollowImageView ivUserImageImg;
    @BindView(R.id.tv_laud_count)
    TextView tvLaudCount;
    @BindView(R.id.laud_btn)
    LaudLayout laudBtn;
    @BindView(R.id.ll_laud)
    LinearLayout llLaud;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_comment_time)
    TextView tvCommentTime;
    @BindView(R.id.comment_item)
    RelativeLayout commentItem;
    @BindView(R.id.tv_jockey_tag)
    TextView tvJockeyTag;
    @BindView(R.id.rl_content_layout)
    View contentLayout;

    /**
     * Stays 0 until bindData runs, and the like click handler ignores taps while it is 0 or less.
     */
    private long commentId;
    private long anchorId;
    /**
     * The row's own like count. It changes by one on each checked callback and never goes below 0.
     */
    private int laudCount;
    private final int laudColor = getResources().getColor(R.color.color_fe5353);
    private final int unLaudColor = getResources().getColor(R.color.color_ccc7c0);

    /**
     * Optional outside listener. It is called before this view updates its own count.
     */
    LaudLayout.OnLaudCheckedListener laudListener;

    public SimpleVoiceCommentItemView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SimpleVoiceCommentItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SimpleVoiceCommentItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.player_comment_list_item, this);
        ButterKnife.bind(this);
        // This sets the button's own unliked color, which is separate from the two count text
        // colors.
        laudBtn.setUnLaudColor(getResources().getColor(R.color.color_ffffff_30));
        laudBtn.setLaudTextSize(getResources().getDimensionPixelSize(R.dimen.general_icon_font_size_15));
        laudBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // No comment has been bound yet, so the tap does nothing.
                if (commentId <= 0) {
                    return;
                }
                // A user who is not logged in is sent to the login entry and nothing is toggled.
                if (!SystemUtils.isLoginSession()) {
                    ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivity(getContext());
                    return;
                }
                // When offline, the user gets only a toast and the like state stays unchanged.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.showLongToast(getContext(), getContext().getString(R.string.network_fail));
                } else {
                    laudBtn.performLaud();
                }
            }
        });

        // The lambda's commentId parameter shadows the field. Count example: 5 checked becomes 6,
        // and 0 unchecked becomes -1, which is clamped to 0.
        laudBtn.setOnLaudCheckedListener((commentId, isChecked) -> {
            if (laudListener != null) {
                laudListener.onLaudChecked(commentId, isChecked);
            }
            if (isChecked) {
                laudCount++;
            } else {
                laudCount--;
            }
            laudCount = Math.max(laudCount, 0);
            // Writes the adjusted count back into the field and repaints the count text and its
            // color.
            updateLaudState(commentId, isChecked, laudCount);
            sendLaudEvent(commentId, isChecked);
        });

        // anchorId holds the author recorded by the latest bindData that had a simpleUser.
        ivUserImageImg.setOnClickOtherEvent(new UserIconHollowImageView.OnClickOtherEvent() {
            @Override
            public void onClickEvent() {
                List<EventParam> eventParams = new ArrayList<>(3);
                eventParams.add(new EventParam("anchorId", anchorId));
                eventParams.add(new EventParam("commentId", commentId));
                eventParams.add(new EventParam("page", getContext().getString(
                        com.dorvinia.lizhifm.voicebusiness.R.string.voice_cobub_page_player_voice_info)));
                String commentContentClick = EventTracker.toJsonString(eventParams);
                EventTracker.reportEvent(getContext(), "EVENT_VOICE_COMMENT_PROFILE_CLICK", commentContentClick);
            }
        });
    }


    /**
     * The action text is the "laud click" or "laud cancel" string, chosen by isChecked.
     */
    private void sendLaudEvent(long commentId, boolean isChecked) {
        String action = isChecked ? getContext().getString(com.dorvinia.lizhifm.voicebusiness.R.string.voice_cobub_laud_click) : getContext().getString(
                com.dorvinia.lizhifm.voicebusiness.R.string.voice_cobub_laud_cancel);
        List<EventParam> eventParams = new ArrayList<>(3);
        eventParams.add(new EventParam("actionType", action));
        eventParams.add(new EventParam("commentId", commentId));
        eventParams.add(new EventParam("page", getContext().getString(
                com.dorvinia.lizhifm.voicebusiness.R.string.voice_cobub_page_player_voice_info)));
        String laudClick = EventTracker.toJsonString(eventParams);
        EventTracker.reportEvent(getContext(), "EVENT_VOICE_COMMENT_LIKE_CLICK", laudClick);
    }


    /**
     * A null comment returns early and leaves the previous comment's content shown.
     */
    public void bindData(GeneralComment comment, final long serverId, long radioUserId) {
        if (comment == null) {
            return;
        }
        commentId = comment.id;
        laudCount = comment.laudCount;
        if (comment.simpleUser != null) {
            ivUserImageImg.setUser(comment.simpleUser);
            tvUserName.setText(comment.simpleUser.name);
            // The host tag is shown only when the author's id equals the radioUserId passed in.
            if (radioUserId == comment.simpleUser.userId) {
                tvJockeyTag.setVisibility(View.VISIBLE);
            } else {
                tvJockeyTag.setVisibility(GONE);
            }
            anchorId = comment.simpleUser.userId;
        }
        // In the reply form, both parts are escaped, placed into a resource format string and then
        // parsed as HTML. Plain content is set without parsing, so it needs no escaping.
        if (comment.toUser != null) {
            Spanned html = Html.fromHtml(String.format(getContext().getString(R.string.player_voice_comment_reply),
                    escapeHtml(comment.toUser.name),
                    escapeHtml(comment.content)));
            tvComment.setText(html);
        } else {
            tvComment.setText(comment.content);
        }
        tvCommentTime.setText(DateFormatter.formatChatTime(getContext(), comment.createTime));

        // The listener is replaced on every bind, so it always uses the serverId from the latest
        // call.
        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openComment(serverId);
                sendContentClickEvent();
            }
        });

        // The initial checked state comes from comment.isMyselfLaud, and the count from the value
        // just read.
        updateLaudState(comment.id, comment.isMyselfLaud(), laudCount);
    }

    // User text is inserted into HTML markup, so it must not be parsed as markup itself
    private static String escapeHtml(String text) {
        // Null passes through unchanged; for example "a<b" becomes "a&lt;b".
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    private void sendContentClickEvent() {
        List<EventParam> eventParams = new ArrayList<>(3);
        eventParams.add(new EventParam("commentId", commentId));
        eventParams.add(new EventParam("page", getContext().getString(
                com.dorvinia.lizhifm.voicebusiness.R.string.voice_cobub_page_player_voice_info)));
        String commentContentClick = EventTracker.toJsonString(eventParams);
        EventTracker.reportEvent(getContext(), "EVENT_VOICE_COMMENT_CONTENT_CLICK", commentContentClick);
    }

    /**
     * The page is opened by the serverId captured at bind time, not by the comment id.
     */
    private void openComment(long serverId) {
        RouteLauncher.openPageByLongFlagsInt(getContext(), serverId, true, false, 1);
    }

    public void setOnLaudCheckedListener(LaudLayout.OnLaudCheckedListener laudListener) {
        this.laudListener = laudListener;
    }

    /**
     * Public so outside code can set the state directly. It overwrites laudCount and picks the
     * count color from isChecked.
     */
    public void updateLaudState(long commentId, boolean isChecked, int laudCount) {
        laudBtn.setChecked(commentId, isChecked);
        this.laudCount = laudCount;
        tvLaudCount.setText(String.valueOf(this.laudCount));
        if (isChecked) {
            this.tvLaudCount.setTextColor(laudColor);
        } else {
            this.tvLaudCount.setTextColor(unLaudColor);
        }
    }

    public long getCommentId() {
        return commentId;
    }
}
