/*
 * Chat input bar for a voice room: an EditText and a send button that sends the trimmed text to
 * the room's chat-room conversation. It tracks inserted @mentions so that deleting a mention's
 * separator removes the whole mention. The class is its own TextWatcher: beforeTextChanged spots
 * the separator about to be deleted and records the mention's range, and afterTextChanged deletes
 * that range and moves the caret to the end. The mentions map is filled by showEditorWithMention,
 * trimmed by the watcher and cleared by the send click. setRoomData must be called first, because
 * the send click does nothing while room is null.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoom;
import com.dorvinia.lizhifm.common.base.holder.chat.ChatMarker;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.R2;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.uitls.MentionKeyUtils;

import io.rong.imlib.model.Conversation;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 房间底部输入框View
 */
public class RoomBottomEditorView extends LinearLayout implements TextWatcher {

    @BindView(R2.id.view_bottom_edit_text)
    EditText viewBottomEditText;
    @BindView(R2.id.view_bottom_send)
    LinearLayout viewBottomSend;
    private VoiceChatRoom room;

    private HashMap<String, String> mentions = new HashMap<>();

    /**
     * Range of a mention whose separator is being deleted; removed in afterTextChanged.
     */
    private int pendingMentionStart = -1;
    /**
     * Both fields at -1 mean nothing is pending. The end is the separator's own index, so the
     * removed range leaves out the separator, which the user's edit has already deleted.
     */
    private int pendingMentionEnd = -1;

    /**
     * 键盘显示监听
     */
    private OnShowOrHideListener onShowOrHideListener;

    public RoomBottomEditorView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public RoomBottomEditorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoomBottomEditorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoomBottomEditorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_room_bottom_editor, this);
        // Binding must follow the inflate call, because the bound ids are looked up among the
        // inflated children; the watcher is attached to the bound EditText afterwards.
        ButterKnife.bind(this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        viewBottomEditText.addTextChangedListener(this);

    }

    public void setEditTextTouchListener(OnTouchListener onTouchListener) {
        viewBottomEditText.setOnTouchListener(onTouchListener);
    }

    public void setOnShowOrHideListener(OnShowOrHideListener onShowOrHideListener) {
        this.onShowOrHideListener = onShowOrHideListener;
    }

    public void setRoomData(VoiceChatRoom room) {
        this.room = room;
    }

    public void showEditor() {
        showEditorWithMention(null);
    }

    public void showEditorWithMention(String userName) {
        // The mention text, focus and keyboard request run 150 ms later, so the listener below is
        // told the editor is shown before any of them happen.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(userName)) {
                    String mention = "@" + userName + "\u2005";
                    mentions.put(MentionKeyUtils.encode(mention.getBytes()), mention);
                    viewBottomEditText.getText().append(mention);
                }

                viewBottomEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(viewBottomEditText, 0);
            }
        },150);

        if (onShowOrHideListener != null) {
            onShowOrHideListener.onShowOrHide(true);
        }
    }

    public void hideEditor() {
        if (onShowOrHideListener != null) {
            onShowOrHideListener.onShowOrHide(false);
        }
    }

    public boolean isSendVisible() {
        return viewBottomSend.getVisibility() == VISIBLE;
    }

    public void setSendVisibility(int visibility) {
        viewBottomSend.setVisibility(visibility);
    }

    public EditText getEditText() {
        return viewBottomEditText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (s!=null && start < s.length() && count > 0
                && s.charAt(start) == '\u2005') {
            for (int i = start; i >= 0; i--) {
                // An '@' whose text up to the separator is not a known key is passed over and the
                // scan keeps going left, so an '@' inside a name does not end the search.
                if (s.charAt(i) == '@') {
                    String key = MentionKeyUtils.encode(s.subSequence(i, start+1).toString().getBytes());
                    if (mentions.get(key) != null) {
                        mentions.remove(key);
                        pendingMentionStart = i;
                        pendingMentionEnd = start;
                        break;
                    }
                }
            }
        }
        LogUtils.debug("[asmith] beforeTextChanged content is : %s,start = %d, after = %d, count = %d", s.toString(), start, after, count);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogUtils.debug("[asmith] onTextChanged content is : %s,start = %d, before = %d, count = %d", s.toString(), start, before, count);

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Continuing the example, the backspace leaves "hi @Ann", and delete(3, 7) leaves "hi ".
        if (pendingMentionStart >= 0) {
            int from = pendingMentionStart;
            int to = pendingMentionEnd;
            // The fields are reset before delete because delete re-enters this watcher. The nested
            // beforeTextChanged sees '@' at the start rather than the separator and records
            // nothing, and the nested afterTextChanged skips this block.
            pendingMentionStart = -1;
            pendingMentionEnd = -1;
            s.delete(from, to);
        }
        // Keeps the caret at the end after every change, including an appended mention and a
        // removed mention.
        Selection.setSelection(viewBottomEditText.getText(), viewBottomEditText.getText().length());
    }

    @OnClick(R2.id.view_bottom_send)
    public void onViewClicked() {
        // The trimmed text is both measured and sent. Input that is only whitespace counts as
        // empty and is ignored, as is any input while room is null.
        String text = viewBottomEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(text) && room != null) {
            // The limit is 420 bytes in the default charset, UTF-8 on Android, so 140 three-byte
            // CJK characters pass and 141 do not. Over-long text only gets a toast, and the text,
            // mentions and editor state are kept.
            if (text.getBytes().length > 420) {
                PayMessageUtils.showLongToast(getContext(), getContext().getString(R.string.send_message_too_long_for_voice_room));
            } else {
                // When this check returns true nothing is sent: a toast is shown and a ChatMarker
                // is posted on EventBus, yet the input is still cleared below.
                if (ServiceLocator.MessageServices.rYMessageUtil.isInvidRongYunConnected()) {
                    PayMessageUtils.showLongToast(getContext(), getContext().getString(R.string.rong_yun_server_disconnected));
                    EventBus.getDefault().post(new ChatMarker());
                } else {
                    // The target id of the chat-room conversation is room.channel, and both
                    // trailing arguments are null.
                    ServiceLocator.MessageServices.rYMessageUtil.sendRYTextMessage(Conversation.ConversationType.CHATROOM, room.channel,
                            text, null, null);
                }
                // The text and the mentions are cleared together so the map matches the empty
                // field. hideEditor only notifies the listener and does not close the keyboard
                // itself.
                viewBottomEditText.setText("");
                mentions.clear();
                hideEditor();
            }
        }
    }


    /**
     * Gets true as soon as showEditorWithMention is called, and false from hideEditor, which the
     * send click calls after a sent or blocked message.
     */
    public interface OnShowOrHideListener {
        void onShowOrHide(boolean isShow);
    }

}
