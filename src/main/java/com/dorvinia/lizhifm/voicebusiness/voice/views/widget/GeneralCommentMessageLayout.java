/*
 * Reply panel for answering a comment from a message notification. setProgramCommentMessage binds
 * a GeneralCommentMessage: it picks replyType from the message type, shows the source name, builds
 * a fixed reply prefix from the sender's name, and fills the editor with that prefix plus any
 * draft saved for the comment. A TextWatcher keeps the prefix at the start of the text, and
 * getReplyContent strips it off again. Sending and dismissing both go through that stripped text,
 * and dismiss also saves it as the draft and hides the keyboard and emoji panel.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.GeneralCommentMessage;
import com.dorvinia.lizhifm.common.base.utils.SessionUtils;
import com.dorvinia.lizhifm.common.base.utils.SoftKeyboardUtil;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.EmojiHelper;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiMsgEditor;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;

/**
 * 特定发送类型，主要用于处理消息中的回复， 比较通用， 建议所有回复的类型均为该类型
 */
public class GeneralCommentMessageLayout extends LinearLayout {

    /**
     * Set only for message types 1, 2 and 3. Any other type keeps the value from the previous
     * bind, which is 0 at first.
     */
    private int replyType;

    private GeneralCommentMessage message;

    private OnMessageSendListener sendListener;

    private TextView programNameText;

    private TextView jumpToTextView;

    private TextView jumpToView;

    /**
     * Prefix the editor text must start with. It is empty when the message has no sender or after
     * reset, and then the TextWatcher stops enforcing it.
     */
    private String replyPrefix;

    private EmojiMsgEditor editor;

    /**
     * Dismisses first, then waits 80ms before reporting the event and opening the source page by
     * generalId and replyType. With no bound message it only dismisses.
     */
    private OnClickListener jumpClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            dismiss();
            if (message != null) {
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        UmsAgent.b(getContext(), "EVENT_MY_MESSAGE_COMMENT_CHECK");
                        RouteLauncher.openPageByLongFlagsInt(getContext(), message.generalId,
                                true, false, replyType);
                    }
                }, 80);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    public GeneralCommentMessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.popu_comment_notification_reply_view, this);
        programNameText = (TextView) findViewById(R.id.program_name_tv);
        jumpToTextView = (TextView) findViewById(R.id.jump_to_text_tv);
        jumpToView = (TextView) findViewById(R.id.jump_to_tv);
        editor = (EmojiMsgEditor) findViewById(R.id.edit_layout);
        editor.setClearContentImmediateProperty(false);
        jumpToView.setOnClickListener(jumpClickListener);
        jumpToTextView.setOnClickListener(jumpClickListener);
        // Tapping the panel background closes it through dismiss, which also saves the draft.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        
        editor.setOnSendListener(new com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiMsgEditor.OnSendListener() {

            @Override
            public void onSend(CharSequence text) {
                // The text passed in is ignored. The content is reread from the editor with the
                // prefix removed, and nothing is sent when it is blank or when no message or
                // listener is bound.
                String replyContent = getReplyContent();
                if(!StringUtils2.isBlankOrNull(replyContent) && sendListener != null && message != null) {
                    sendListener.onSendClick(replyContent, message.generalId, message.commentId, replyType);
                }
            }
        });
        editor.setOnEditTextChangeListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When an edit breaks the prefix, the editor is set back to the prefix alone, so
                // text typed after it is replaced as well.
                if (!StringUtils2.isBlankOrNull(replyPrefix)) {
                    String text = getText();
                    if (text == null || !text.startsWith(replyPrefix)) {
                        editor.setText(replyPrefix, true);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public GeneralCommentMessageLayout(Context context) {
        this(context, null);
    }

    public void setProgramCommentMessage(GeneralCommentMessage message, OnMessageSendListener listener) {
        this.message = message;
        this.sendListener = listener;
        if(this.message != null) {
            switch (this.message.type) {
                case 1:
                    replyType = 1;
                    if(this.message.program != null) {
                        programNameText.setText(getResources().getString(R.string.msg_notification_comment_reply_program_from_voice, this.message.program.name));
                    }
                    break;
                case 2:
                    replyType = 2;
                    if (this.message.special != null) {
                        programNameText.setText(getResources().getString(R.string.msg_notification_comment_reply_program_from_special, this.message.special.title));
                    }
                    break;
                case 3:
                    replyType = 3;
                    if (this.message.playlist != null) {
                        programNameText.setText(getResources().getString(R.string.msg_notification_comment_reply_program_from_playlist, this.message.playlist.name));
                    }
                    break;
                default:
                    break;
            }
            
            editor.setHint(getResources().getString(R.string.program_comments_hint));
            if(this.message.fromUser != null) {
                // The prefix is the formatted reply resource plus two spaces. Its byte length in
                // the platform default charset is passed to setExtraBytes.
                replyPrefix = String.format(getResources().getString(R.string.program_comments_default_reply_content_1), this.message.fromUser.name);
                replyPrefix += "  ";
                if (!StringUtils2.isBlankOrNull(replyPrefix)) {
                    editor.getEditTextView().setExtraBytes(replyPrefix.getBytes().length);
                }
            } else {
                replyPrefix = "";
                editor.getEditTextView().setExtraBytes(0);
            }
            // A draft saved by dismiss for this comment id is restored after the prefix; without a
            // draft the editor holds just the prefix.
            String text = SessionUtils.getSessionContent(this.message.commentId, SessionUtils.getStatusCode(false, true));
            if(StringUtils2.isBlankOrNull(text)) {
                editor.setText(EmojiHelper.getInstance().parseEmoji((CharSequence) replyPrefix), true);
            }  else {
                editor.setText(EmojiHelper.getInstance().parseEmoji((CharSequence) (replyPrefix + text)), true);
            }
        }
    }

    /**
     * Makes the panel visible and opens the soft keyboard on the editor.
     */
    public void show() {
        setVisibility(View.VISIBLE);
        SoftKeyboardUtil.showKeyboard(editor.getEditTextView());
    }
    
    /**
     * Returns 0 when no message is bound.
     */
    public long getCommentId() {
        if(message != null) {
            return message.commentId;
        }
        return 0;
    }
    
    /**
     * Clears the text, the prefix and the extra byte count; the bound message and replyType are
     * kept.
     */
    public void reset() {
        replyPrefix = "";
        if(editor != null) {
            editor.clearText();
            editor.getEditTextView().setExtraBytes(0);
        }
    }

    private String getText() {
        Editable editText = editor.getEditText();
        String text = "";
        if (editText != null) {
            text = editText.toString();
        }
        return text;
    }

    /**
     * Trims the whole text and then cuts the prefix off by its length. If the text equals the
     * prefix, trim removes at least the two trailing spaces, so the text is shorter than the
     * prefix and the result stays null. Without a prefix the text is taken untrimmed. Any blank
     * result becomes null.
     */
    private String getReplyContent() {
        String replyContent = null;
        Editable editText = editor.getEditText();
        String text = "";
        if(editText != null) {
            text = editText.toString();
        }

        if (!StringUtils2.isBlankOrNull(replyPrefix) && !StringUtils2.isBlankOrNull(text)) {
            String textStrim = text.trim();
            if (textStrim.length() >= replyPrefix.length()) {
                replyContent = textStrim.substring(replyPrefix.length());
            }
        } else {
            replyContent = text;
        }
        if (!StringUtils2.isBlankOrNull(replyContent)) {
            return replyContent;
        }
        return null;
    }

    /**
     * Returns false and does nothing unless the panel is visible. Otherwise it saves the stripped
     * reply, possibly null, as the draft for the comment and hides the keyboard and emoji panel.
     * It calls onDismissListener at once, while the switch to GONE runs 50ms later.
     */
    public boolean dismiss() {
        if (getVisibility() == View.VISIBLE) {
            if (message != null) {
                SessionUtils.saveSession(getReplyContent(), message.commentId, SessionUtils.getStatusCode(false, true));
            }
            SoftKeyboardUtil.hideKeyboard(editor.getEditTextView(), true);
            editor.hideEmojiPanel();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                }
            }, 50);
            if(sendListener != null) {
                sendListener.onDismissListener();
            }
            return true;
        }
        return false;
    }

    public interface OnMessageSendListener {
        /**
         * 回复点击
         */
        void onSendClick(String content, long generalId, long commentId, int replyType);

        void onSendListener(String content, long generalId, long commentId, boolean success);
        /**
         * dismiss
         */
        void onDismissListener();
    }

}
