/*
 * Shows one comment row and handles its clicks. The constructor looks up the child views once and
 * wires the listeners; bind then fills in a RecordVoice's avatar, name, emoji-parsed text,
 * formatted time and like count. Clicks open the list player, the login or like flow, or the
 * author's page. The bound record is kept in voice and shared by onClick, the LaudLayout listener
 * and setLaud, so bind has to run before those paths read it. Every like change ends in
 * updateLaudState, which repaints the count text from a count and a checked flag.
 */
package com.dorvinia.lizhifm.template.common.views.widget.delegate;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.RecordVoice;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.widget.MoreTextLayout;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.EmojiHelper;
import com.dorvinia.lizhifm.common.base.views.widget.laud.LaudLayout;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.template.R;
import com.dorvinia.lizhifm.template.common.base.bean.ExtendedBean;
import com.dorvinia.lizhifm.template.common.base.utils.ClickThrottle;
import com.dorvinia.lizhifm.template.common.base.utils.VoiceActionUtils;
import com.dorvinia.lizhifm.template.common.base.utils.ChatTimeFormatter;
import com.dorvinia.lizhifm.template.common.views.activitys.TemplateVoiceListPlayerActivity;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
/*
描述：单条评论
 */
public class CommentViewHolder implements View.OnClickListener {

    /**
     * Used for resources, strings, toasts and launching pages, so it must be able to start
     * activities.
     */
    private Context mContext;
    /**
     * 评论item
     */
    private UserIconHollowImageView userIcon;//用户头像
    private View laudContainer;
    private LaudLayout laudLayout;//点赞按钮（当前使用laudContainer点击）
    private TextView laudCountText;//点赞数量
    private TextView userNameText;//用户名
    private TextView commentTimeText;//评论时间
    private MoreTextLayout contentLayout;//评论内容
    private TextView playText;//播放节目按钮
    private TextView commentCountText;//评论数量
    /**
     * Width in pixels that bind passes to MoreTextLayout when laying out the comment text.
     */
    private int contentWidth;

    public CommentViewHolder(Context context, View parentView) {
        mContext = context;
        // Screen width minus 100dp, e.g. a 1080px screen at density 3 gives 1080 - 300 = 780px.
        contentWidth = DensityUtils2.getScreenWidth(mContext) - DensityUtils2.dpToPx(context, 100.0F);//评论内容宽
        // Views are looked up before bindListeners runs, because that method dereferences every
        // listener target found here.
        findView(parentView);
        bindListeners();
    }

    private void findView(View itemView) {
        // Forces a transparent row background, whatever colour the layout itself declares.
        itemView.findViewById(R.id.comment_item).setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        userIcon = (UserIconHollowImageView) itemView.findViewById(R.id.user_image_img);
        laudContainer = itemView.findViewById(R.id.laud_layout);
        laudLayout = (LaudLayout) itemView.findViewById(R.id.laud_btn);
        laudCountText = (TextView) itemView.findViewById(R.id.laud_count);
        //主播标识(评论列表页面去掉)
        TextView jockeyFlag = itemView.findViewById(R.id.jockey_flag);
        jockeyFlag.setVisibility(View.GONE);

        userNameText = (TextView) itemView.findViewById(R.id.user_name_txt);
        commentTimeText = (TextView) itemView.findViewById(R.id.comment_time_txt);

        // The layout holds two MoreTextLayouts: this one stays hidden, and only the anchor content
        // layout below is shown and filled by bind.
        MoreTextLayout moreTextLayout = itemView.findViewById(R.id.comment_more_layout);
        moreTextLayout.setVisibility(View.GONE);
        contentLayout = (MoreTextLayout) itemView.findViewById(R.id.anchor_comment_content_layout);
        contentLayout.setVisibility(View.VISIBLE);

        playText = (TextView) itemView.findViewById(R.id.opus_play_tv);
        commentCountText = (TextView) itemView.findViewById(R.id.comment_count_tv);
    }

    /**
     * 绑定控件
     */
    private void bindListeners() {
        playText.setOnClickListener(this);
        laudContainer.setOnClickListener(this);
        userIcon.setOnClickListener(this);
        laudLayout.setOnLaudCheckedListener(new LaudLayout.OnLaudCheckedListener() {
            @Override
            public void onLaudChecked(long clubId, boolean flag) {
                // The request uses the id the LaudLayout reports and false as its second argument;
                // the local count below is changed right after, without using any result of the
                // request.
                VoiceActionUtils.sendLikeRequest(clubId, false);
                // Reads the record set by bind and moves its count by one in the direction of
                // flag.
                int count = voice.getLaudCount();
                if (flag) {
                    count++;
                } else {
                    count--;
                }
                // Keeps the count in range: a like never shows less than 1 and an unlike never
                // less than 0, e.g. stored 0 with flag false gives -1, which becomes 0.
                if (count <= 0) {
                    if (flag) {
                        count = 1;
                    } else {
                        count = 0;
                    }
                }
                // Written back to the record, so a later setLaud or rebind starts from the new
                // count.
                voice.setLaudCount(count);
                updateLaudState(count, flag);
            }
        });

    }

    /**
     * Last record passed to bind, null until the first non-null bind.
     */
    private RecordVoice voice;

    //事件点击
    @Override
    public void onClick(View v) {
        // Each enter is matched by one onClickEventExit: the early returns call it themselves, and
        // the call at the end covers every other path.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        //播放
        if (id == R.id.opus_play_tv) {
            // The event carries no data from this row; only its type reaches EventBus subscribers,
            // and it is posted before the player starts with the bound record.
            EventBus.getDefault().post(new ExtendedBean());
            TemplateVoiceListPlayerActivity.start(mContext, voice);
        } else if (id == R.id.laud_layout) {
            //点赞
            // 如果是游客用户，需要登录
            if (!ClickThrottle.isSessionActive()) {
                // Without an active session the tap opens the host login entrance and no like is
                // attempted.
                ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivity(mContext);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // The like is toggled only with a network available; otherwise a long toast is shown
            // and the like state stays as it was.
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                laudLayout.performLaud();
            } else {
                ToastUtils.showLongToast(mContext, mContext.getString(R.string.network_fail));
            }
        } else if (id == R.id.user_image_img) {
            //用户界面
            if (voice == null || voice.getUserId() == 0) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            RouteLauncher.openPageByLong(mContext, voice.getUserId());
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * A null record leaves the views and the previously bound voice untouched; the displayed time
     * comes from the time argument, not from the record.
     */
    public void bind(RecordVoice record, long time) {
        if (record != null) {
            voice = record;
            //头像
            userIcon.setUserUrl(record.getPortraitUrl());
            //用户名称
            userNameText.setText(record.getUserName());
            //点赞按钮和点赞数量
            boolean flag = VoiceActionUtils.checkLiked(record.getVoiceId());
            // The liked state comes from VoiceActionUtils, looked up by voice id, not from the
            // record itself.
            laudLayout.setChecked(record.getVoiceId(), flag);
            updateLaudState(record.getLaudCount(), flag);
            //评论文本
            String publishText = record.getPublishText();
            // Null or empty text falls back to a default string resource, so the content layout
            // never gets an empty body.
            if (TextUtils.isEmpty(publishText)) {
                publishText = mContext.getString(R.string.record_share_poster_default_text);
            }
            // Emoji codes become spans first, and the result is laid out against contentWidth
            // computed in the constructor.
            SpannableStringBuilder spanText = EmojiHelper.getInstance().parse((CharSequence) publishText);
            contentLayout.setAutoContent(spanText, contentWidth);
            commentTimeText.setText(ChatTimeFormatter.formatChatTime(mContext, time));
        }
    }

    //点赞状态更改
    private void updateLaudState(int count, boolean checked) {
        // Colour follows only the checked flag and visibility only the count, e.g. checked with
        // count 0 gets the liked colour but hides the number, and unchecked with count 3 shows
        // "3".
        if (checked) {
            laudCountText.setTextColor(mContext.getResources().getColor(R.color.color_fe5353));
        } else {
            laudCountText.setTextColor(mContext.getResources().getColor(R.color.color_a6a29c));
        }
        if (count > 0) {
            laudCountText.setVisibility(View.VISIBLE);
            laudCountText.setText(String.valueOf(count));
        } else {
            laudCountText.setVisibility(View.GONE);
        }

    }

    /**
     * 设置点赞更新点赞数量
     */
    public void setLaud(boolean checked) {
        // Applies a like change from outside without sending a request; it does nothing before
        // bind. The count moves by one with no range check, e.g. 0 with checked false stores -1
        // and the number is hidden.
        if (voice != null) {
            int count = voice.getLaudCount();
            if (checked) {
                count++;
            } else {
                count--;
            }
            voice.setLaudCount(count);
            // The LaudLayout is synced as well, so its checked state matches the count text.
            laudLayout.setChecked(voice.getVoiceId(), checked);
            updateLaudState(count, checked);
        }
    }


    /**
     * 设置评论数量
     */
    public void setCommentCount(int count) {
        // Counts of 0 or less leave the text unchanged, so any value shown earlier stays visible.
        if (count > 0) {
            commentCountText.setText(mContext.getString(R.string.record_comment_detail_total_count, count));
        }
    }
}
