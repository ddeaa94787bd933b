/*
 * Renders one voice entry with its comments: author avatar and name, publish text, a like control
 * with a count, creation time, up to three preview comments and a "more" line. bindItem hands the
 * VoiceCommentIntro to CommentItemHolder.bind, which fills the top part from the UserVoice and
 * then calls bindComments for the preview block. Liking takes two steps. A tap on the like area
 * checks login and network, then asks LaudLayout to toggle. The checked listener then sends the
 * like request, tracks the event and changes the laudedCount stored on the model, so a later bind
 * shows the new number. Play, row and reply taps go to the OnItemClickEventListener.
 */
package com.dorvinia.lizhifm.template.common.views.provider;

import com.dorvinia.lizhifm.common.base.views.ItemViewHolder;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.GeneralComment;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.UserVoice;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.common.base.views.widget.laud.LaudLayout;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.template.R;
import com.dorvinia.lizhifm.template.common.base.analytics.EventTracker;
import com.dorvinia.lizhifm.template.common.base.utils.ChatTimeFormatter;
import com.dorvinia.lizhifm.template.common.base.utils.VoiceActionUtils;
import com.dorvinia.lizhifm.template.common.models.bean.VoiceCommentIntro;

import java.util.List;

public class TemplateCommentItemProvider extends LayoutProvider<VoiceCommentIntro, TemplateCommentItemProvider.CommentItemHolder>
{
    /**
     * Used for strings, colors, toasts, the login screen and time formatting, so it must stay
     * usable while rows are bound or tapped.
     */
    private Context context;
    /**
     * Play and row taps read this at tap time, but the reply button is wired only if this is
     * non-null when the row is bound.
     */
    private OnItemClickEventListener listener;

    public TemplateCommentItemProvider(Context context)
    {
        this.context = context;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent)
    {
        View contentView = inflater.inflate(R.layout.record_template_comment_item, parent, false);
        CommentItemHolder holder = new CommentItemHolder(contentView);
        return holder;
    }

    @Override
    protected void bindItem(@NonNull CommentItemHolder holder, @NonNull VoiceCommentIntro voiceCommentIntro, int position)
    {
        // Null data leaves the holder untouched, including its stored position.
        if (voiceCommentIntro != null)
        {
            holder.setItemPosition(position);
            holder.bind(voiceCommentIntro);
        }
    }

    class CommentItemHolder extends ItemViewHolder
    {
        private View itemLayout;
        private UserIconHollowImageView headImage;
        private TextView userNameView;
        private LinearLayout laudLayout;
        private TextView laudCountView;
        private LaudLayout laudButton;
        private TextView publishTextView;
        private LinearLayout commentLayout;
        private TextView topComment1View, topComment2View, topComment3View;
        /**
         * Array order matches display order, so bindComments fills top1, then top2, then top3.
         */
        private TextView[] topCommentViews;
        private TextView moreCommentView;
        private TextView timeView, retryButton;
        private View dividerLine;
        private View playLayout;

        public CommentItemHolder(View itemView)
        {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.comment_item_layout);
            headImage = (UserIconHollowImageView) itemView.findViewById(R.id.iv_head_image);
            userNameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            laudLayout = (LinearLayout) itemView.findViewById(R.id.laud_layout);
            laudCountView = (TextView) itemView.findViewById(R.id.laud_count);
            laudButton = (LaudLayout) itemView.findViewById(R.id.laud_btn);
            publishTextView = (TextView) itemView.findViewById(R.id.tv_publish_text);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.ll_comment_layout);
            topComment1View = (TextView) itemView.findViewById(R.id.tv_comment_top1);
            topComment2View = (TextView) itemView.findViewById(R.id.tv_comment_top2);
            topComment3View = (TextView) itemView.findViewById(R.id.tv_comment_top3);
            topCommentViews = new TextView[]{topComment1View, topComment2View, topComment3View};
            moreCommentView = (TextView) itemView.findViewById(R.id.tv_comment_more);
            // Hidden from the start; bindComments shows it only when at least one comment can be
            // displayed.
            commentLayout.setVisibility(View.GONE);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            retryButton = (TextView) itemView.findViewById(R.id.tv_retry_btn);
            dividerLine = itemView.findViewById(R.id.view_line);
            playLayout = itemView.findViewById(R.id.rl_opus_play_layout);

        }


        public void bind(final VoiceCommentIntro voiceCommentIntro)
        {
            if (voiceCommentIntro != null)
            {
                final UserVoice userVoice = voiceCommentIntro.getUserVoice();
                // Without a UserVoice nothing is bound: no text, no comments and no click
                // handlers.
                if (userVoice != null)
                {
                    // Avatar and name come from the user nested inside the UserVoice's user
                    // wrapper, and both levels must be present.
                    if (userVoice.user != null && userVoice.user.user != null)
                    {
                        SimpleUser simpleUser = userVoice.user.user;
                        headImage.setUser(simpleUser);
                        userNameView.setText(simpleUser.name);
                    }
                    if (userVoice.voice != null)
                    {
                        final Voice voice = userVoice.voice;
                        if (voice.detailProperty != null)
                        {
                            //设置voice.detailProperty.text描述
                            String desc = voice.detailProperty.text;
                            // Null or empty text falls back to the default share string, so the
                            // publish line is never left blank.
                            if (TextUtils.isEmpty(desc))
                            {
                                publishTextView.setText(context.getString(R.string.record_share_poster_default_text));
                            }
                            else
                            {
                                publishTextView.setText(desc);
                            }
                        }
                        if (voice.exProperty != null)
                        {
                            long count = voice.exProperty.laudedCount;
                            // The liked state comes from VoiceActionUtils keyed by voiceId, not
                            // from the count; red marks a liked voice and grey an unliked one.
                            boolean laudChecked = VoiceActionUtils.checkLiked(voice.voiceId);
                            laudButton.setChecked(voice.voiceId, laudChecked);
                            if (laudChecked)
                            {
                                laudCountView.setTextColor(context.getResources().getColor(R.color.color_fe5353));
                            }
                            else
                            {
                                laudCountView.setTextColor(context.getResources().getColor(R.color.color_a6a29c));
                            }

                            // A zero or negative count hides the number rather than showing it.
                            if (count > 0)
                            {
                                laudCountView.setVisibility(View.VISIBLE);
                                laudCountView.setText(String.valueOf(count));
                            }
                            else
                            {
                                laudCountView.setVisibility(View.GONE);
                            }

                            laudLayout.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
                                    // A user who is not logged in, or whose stored uid is not
                                    // positive, is sent to the login entry and no like is
                                    // attempted.
                                    if (!sessionDBHelper.isLoggedIn() || sessionDBHelper.getUid() <= 0)
                                    {
                                        ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivity(context);
                                        return;
                                    }

                                    if (NetworkUtils.isNetworkAvailable(context))
                                    {
                                        // Only triggers the toggle; the request, tracking and
                                        // count change are handled in the checked listener below.
                                        laudButton.performLaud();
                                    }
                                    else
                                    {
                                        ToastUtils.showLongToast(context, context.getResources().getString(R.string.network_fail));
                                    }
                                }
                            });
                            laudButton.setOnLaudCheckedListener(new LaudLayout.OnLaudCheckedListener()
                            {

                                @Override
                                public void onLaudChecked(long voiceId, boolean checked)
                                {
                                    // The request is sent for both liking and unliking; the
                                    // checked flag decides only the color, the tracking and the
                                    // direction of the count change.
                                    VoiceActionUtils.sendLikeRequest(voiceId, false);
                                    if (checked)
                                    {
                                        EventTracker.track(context, "EVENT_RECORD_SCRIPTHUB_COMMENT_LAUD");
                                        laudCountView.setTextColor(context.getResources().getColor(R.color.color_fe5353));
                                        // The model is changed in place so that rebinding this row
                                        // shows the updated count. Example: a count of 4 becomes 5
                                        // after a like and shows in red; an unlike from 1 gives 0,
                                        // and the count is hidden.
                                        userVoice.voice.exProperty.laudedCount = userVoice.voice.exProperty.laudedCount + 1;
                                    }
                                    else
                                    {
                                        laudCountView.setTextColor(context.getResources().getColor(R.color.color_a6a29c));
                                        userVoice.voice.exProperty.laudedCount = userVoice.voice.exProperty.laudedCount - 1;
                                    }
                                    if (userVoice.voice.exProperty.laudedCount > 0)
                                    {
                                        laudCountView.setVisibility(View.VISIBLE);
                                        laudCountView.setText(String.valueOf(userVoice.voice.exProperty.laudedCount));
                                    }
                                    else
                                    {
                                        laudCountView.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                        // Formatted from the voice's createTime, so a row without a voice keeps
                        // its previous time text.
                        timeView.setText(ChatTimeFormatter.formatChatTime(context, voice.createTime));
                    }
                    // Runs only when a UserVoice exists; otherwise the comment block keeps its
                    // earlier state.
                    bindComments(voiceCommentIntro);

                    // Handlers are replaced on each bind, so a recycled row reports its current
                    // entry.
                    playLayout.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            if (listener != null)
                                listener.onPlayClick(voiceCommentIntro);
                        }
                    });

                    itemLayout.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            if (listener != null)
                                listener.onEnterCommentDetail(voiceCommentIntro);
                        }
                    });
                }
            }

        }

        /**
         * Shows up to three comments, skipping any that are null, have empty content or have no
         * user. The "more" line depends on the voice's total comment count, not on the size of the
         * list.
         */
        private void bindComments(VoiceCommentIntro voiceCommentIntro)
        {
            List<GeneralComment> comments = voiceCommentIntro.getProgramComments();
            final UserVoice userVoice = voiceCommentIntro.getUserVoice();
            if (!ListUtils.isEmpty(comments))
            {
                commentLayout.setVisibility(View.VISIBLE);
                // All three slots are hidden first so that a recycled row does not keep comments
                // from its previous entry.
                topComment1View.setVisibility(View.GONE);
                topComment2View.setVisibility(View.GONE);
                topComment3View.setVisibility(View.GONE);
                int showCount = 0;
                int num = 3;
                for (GeneralComment comment : comments)
                {
                    if (comment != null && !TextUtils.isEmpty(comment.content) && comment.simpleUser != null)
                    {
                        // A missing name becomes empty text, so the format call and the span
                        // length stay valid.
                        String userName = comment.simpleUser.name != null ? comment.simpleUser.name : "";
                        String contentText = context.getString(R.string.record_comment_username_and_content_text, userName, comment.content);
                        SpannableString spannableStringBuilder = new SpannableString(contentText);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#fe5353"));
                        // The span covers the first userName.length() characters, which colors
                        // just the name only when the format resource begins with it.
                        spannableStringBuilder.setSpan(colorSpan, 0, userName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                        // showCount counts only the comments actually shown. Example: given five
                        // comments where the second has empty content, the slots get the first,
                        // third and fourth, and then the loop stops.
                        topCommentViews[showCount].setText(spannableStringBuilder);
                        topCommentViews[showCount].setVisibility(View.VISIBLE);
                        showCount++;
                        if (showCount == num)
                        {
                            break;
                        }
                    }
                }
                // Every comment was skipped, so the block is hidden again.
                if (showCount == 0)
                {
                    commentLayout.setVisibility(View.GONE);
                }
                // Example: a commentCount of 7 exceeds num (3), so the "more" line is shown with 7
                // filled into the string.
                if (userVoice != null && userVoice.voice != null && userVoice.voice.exProperty != null
                        && userVoice.voice.exProperty.commentCount > num)
                {
                    moreCommentView.setVisibility(View.VISIBLE);
                    moreCommentView.setText(context.getString(R.string.record_comment_count_more, userVoice.voice.exProperty.commentCount));

                }
                else
                {
                    moreCommentView.setVisibility(View.GONE);
                }
            }
            else
            {
                commentLayout.setVisibility(View.GONE);
            }

            // A listener set after this row was bound does not reach the reply button until the
            // row is bound again.
            if (userVoice != null && listener != null)
            {
                retryButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        listener.onCommentReply(userVoice);
                    }
                });
            }
        }
    }

    /**
     * Should be set before rows are bound so that the reply button gets a handler.
     */
    public void setListener(OnItemClickEventListener listener)
    {
        this.listener = listener;
    }


    public interface OnItemClickEventListener
    {
        void onCommentReply(UserVoice userVoice);

        void onPlayClick(VoiceCommentIntro voiceCommentIntro);

        void onEnterCommentDetail(VoiceCommentIntro voiceCommentIntro);
    }
}
