/*
 * Binds an inflated head view to a VoiceCommentIntro: the anchor's voice name, its like text, and
 * one text line per program comment. The play, reply and comment-area clicks are wired once in the
 * constructor and read the current commentIntro at tap time. They send nothing before
 * setCommentIntro has run or while no listener is set. addReplyComment appends a line locally, and
 * only for the voice now shown.
 */
package com.dorvinia.lizhifm.template.common.views.widget.delegate;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.GeneralComment;
import com.dorvinia.lizhifm.common.base.models.bean.UserVoice;
import com.dorvinia.lizhifm.template.R;
import com.dorvinia.lizhifm.template.common.models.bean.VoiceCommentIntro;

/**
 * Head of the template comment wall: the anchor's voice with play and reply, its like state, and
 * the comments on it (a tap on them opens the comment detail).
 */
public class TemplateCommentHeadViewDelegate {

    public interface OnHeadViewEventListener {
        void onCommentReply(UserVoice userVoice);

        void onEnterCommentDetail(VoiceCommentIntro voQualityComment);

        void onPlayClick(VoiceCommentIntro voQualityComment);
    }

    private final Activity activity;
    private final TextView voiceNameView;
    private final TextView laudStateView;
    private final LinearLayout commentsView;
    /**
     * Set by setCommentIntro; read by the click handlers and by addReplyComment.
     */
    private VoiceCommentIntro commentIntro;
    private OnHeadViewEventListener listener;

    public TemplateCommentHeadViewDelegate(Activity activity, View headView) {
        this.activity = activity;
        voiceNameView = (TextView) headView.findViewById(R.id.anchor_voice_name);
        laudStateView = (TextView) headView.findViewById(R.id.anchor_laud_state);
        commentsView = (LinearLayout) headView.findViewById(R.id.anchor_comments);
        headView.findViewById(R.id.anchor_play_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && commentIntro != null) {
                    listener.onPlayClick(commentIntro);
                }
            }
        });
        headView.findViewById(R.id.anchor_reply_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reply also needs the intro's UserVoice, because that is what the listener
                // receives.
                if (listener != null && commentIntro != null && commentIntro.getUserVoice() != null) {
                    listener.onCommentReply(commentIntro.getUserVoice());
                }
            }
        });
        commentsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && commentIntro != null) {
                    listener.onEnterCommentDetail(commentIntro);
                }
            }
        });
    }

    public void setOnHeadViewEventListener(OnHeadViewEventListener listener) {
        this.listener = listener;
    }

    public void setCommentIntro(VoiceCommentIntro commentIntro) {
        this.commentIntro = commentIntro;
        // commentIntro must not be null here, since getUserVoice is called on it directly.
        UserVoice userVoice = commentIntro.getUserVoice();
        // Missing voice data shows an empty name instead of leaving the previous intro's name.
        voiceNameView.setText(userVoice != null && userVoice.voice != null ? userVoice.voice.name : "");
        // Replaces the lines of any previous intro rather than adding to them.
        commentsView.removeAllViews();
        if (commentIntro.getProgramComments() != null) {
            for (GeneralComment comment : commentIntro.getProgramComments()) {
                // A comment without a user gets an empty name in front of its content.
                addCommentLine(comment.simpleUser != null ? comment.simpleUser.name : "", comment.content);
            }
        }
    }

    /** Shows the user's own reply under the anchor's voice it answers. */
    public void addReplyComment(long voiceId, String content) {
        // Ignored unless the id matches the voice now shown, so a reply sent for an intro that has
        // since been replaced adds no line.
        if (commentIntro != null && commentIntro.getUserVoice() != null && commentIntro.getUserVoice().voice != null
                && commentIntro.getUserVoice().voice.voiceId == voiceId) {
            addCommentLine(activity.getString(R.string.template_comment_reply), content);
        }
    }

    public void updateLaudState(boolean lauded) {
        laudStateView.setText(lauded ? R.string.template_comment_lauded : R.string.template_comment_not_lauded);
    }

    private void addCommentLine(String name, String content) {
        TextView line = new TextView(activity);
        // Name and content go into one formatted string resource, which sets their order and
        // separators.
        line.setText(activity.getString(R.string.template_comment_line, name, content));
        commentsView.addView(line);
    }
}
