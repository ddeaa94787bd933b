/*
 * Builds the chat input bar: a text editor with a send button, plus an emoji keyboard and a grid
 * of extra function options that share one container below the editor, opened or collapsed by
 * changing its height. init inflates and binds the layout, and wires a text watcher that swaps the
 * send button with the more button. attachToActivity then hooks up the emoji keyboard, GIF sending
 * and a one-time soft keyboard height measurement, and detachFromActivity undoes these steps.
 * Every send path ends in the OnSendBtnClickListener with a message string, optional codes and a
 * type. Option items live in a list with one entry per function id and are shown through an inner
 * adapter.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.melink.bqmmsdk.bean.BQMMGif;
import com.melink.bqmmsdk.bean.Emoji;
import com.melink.bqmmsdk.sdk.BQMM;
import com.melink.bqmmsdk.sdk.BQMMMessageHelper;
import com.melink.bqmmsdk.sdk.IBqmmSendMessageListener;
import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.melink.bqmmsdk.ui.keyboard.IGifButtonClickListener;
import com.melink.bqmmsdk.widget.BQMMSendButton;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LZBQMMGif;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.ChatExtendedFunction;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.messagebusiness.common.base.report.MessageEventReporter;
import com.dorvinia.lizhifm.messagebusiness.message.base.notify.RongMessageUtil;
import com.dorvinia.lizhifm.messagebusiness.message.managers.bqmmgif.BqmmGifManager;
import com.dorvinia.lizhifm.messagebusiness.message.managers.bqmmgif.IBqmmSendGifListener;
import com.dorvinia.lizhifm.messagebusiness.message.db.storage.ChatExtendedFunctionStorage;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

@NBSInstrumented
public class ChatMsgEditorView extends LinearLayout implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    @BindView(R.id.editor_content)
    FixBytesBQMMEditView                         editorContent;
    @BindView(R.id.editor_emoji_btn)
    IconFontTextView                             editorEmojiBtn;
    @BindView(R.id.editor_emoji_btn_layout)
    FrameLayout                                  editorEmojiBtnLayout;
    @BindView(R.id.editor_emoji_keyboard)
    BQMMKeyboard                                 editorEmojiKeyboard;
    @BindView(R.id.editor_keyboard_layout)
    FrameLayout                                  editorKeyboardLayout;
    @BindView(R.id.editor_send_btn)
    BQMMSendButton                               editorSendBtn;
    @BindView(R.id.editor_more_circle_btn_layout)
    FrameLayout                                  editorMoreCircleBtnLayout;
    @BindView(R.id.more_options_view)
    GridView                                     moreOptionsView;
    @BindView(R.id.editor_more_btn_newest_count_view)
    TextView                                     editorMoreBtnNewestCountView;


    /**
     * Gates the text watcher: while false, typing no longer enables, shows or hides the send
     * button; setSendBtnEnabled writes it.
     */
    private boolean                              sendBtnEnabled       = true;
    /**
     * Height in pixels of the emoji panel; starts at 250dp and is replaced by the measured soft
     * keyboard height in onGlobalLayout, so both keyboards take the same space.
     */
    private int                                  keyboardHeight       = 0;
    /**
     * Backing list for moreOptionsAdapter, kept to one entry per function.id by addOrReplaceItem;
     * changes reach the grid only after notifyDataSetChanged.
     */
    private List<MoreOptionItem>                 moreOptionItems      = new ArrayList<>();
    private OnSendBtnClickListener               sendBtnClickListener;
    private MoreOptionsAdapter                   moreOptionsAdapter   = new MoreOptionsAdapter();
    private OnMoreOptionItemClickListener        moreOptionItemClickListener;
    /**
     * Emoji keyboard instance, non-null only between an attachToActivity call with emoji enabled
     * and detachFromActivity.
     */
    private BQMM                                 bqmm;
    private Conversation.ConversationType        conversationType;
    private String                               targetId;


    /**
     * Click reports from the emoji and more buttons use these values, so they must be set before
     * those clicks; a targetId that does not parse to a positive number turns the reports off.
     */
    public void setTargetIdAndConversationType(String strTargetId, Conversation.ConversationType imConversationType) {
        targetId = strTargetId;
        conversationType = imConversationType;
    }

    public ChatMsgEditorView(Context context) {
        super(context);
        init(context, null);
    }

    public ChatMsgEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, null);
    }

    public ChatMsgEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, null);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChatMsgEditorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_chat_msg_editor, this);
        ButterKnife.bind(this);
        keyboardHeight = DensityUtils2.dpToPx(context, 250.0f);
        editorContent.setRightMargin(DensityUtils2.dpToPx(context, 8.0f));
        editorContent.setShowLeftWordsWhenLessThanZero(true);
        editorSendBtn.setEnabled(false);
        editorContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A tap on the editor collapses whichever bottom panel is open, delayed by 150 ms.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideEmojiKeyboard();
                    }
                }, 150);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        editorContent.addTextChangedListener(new TextWatcher() {

            // Length of the text after the previous change, used to tell typing from deleting, so
            // the over-limit toast appears only while the text grows.
            int lastLength = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (sendBtnEnabled) {
                    // Send is offered only for non-blank text within the limit; for example, text
                    // made only of spaces trims to length 0 and shows the more button instead.
                    if (s.toString().trim().length() > 0 && editorContent.getLeftWordsCount() >= 0) {
                        editorSendBtn.setEnabled(true);
                        editorSendBtn.setVisibility(VISIBLE);
                        editorMoreCircleBtnLayout.setVisibility(INVISIBLE);
                    } else {
                        editorSendBtn.setEnabled(false);
                        editorSendBtn.setVisibility(INVISIBLE);
                        editorMoreCircleBtnLayout.setVisibility(VISIBLE);
                        // Example: over the limit, the text grows from 20 to 21 characters with
                        // getLeftWordsCount() at -1, so the toast shows; deleting back to 20 shows
                        // none, since lastLength (21) is not below 20.
                        if (lastLength < s.length()) {
                            if (editorContent.getLeftWordsCount() < 0) {
                                ToastUtils.showLongToast(getContext(), getContext().getString(R.string.almost_input_how_much_words, editorContent.getMaxWordsCount()));
                            }
                        }
                    }
                }
                // Updated even while sendBtnEnabled is false, so the growth check stays correct
                // once sending is enabled again.
                lastLength = s.length();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        moreOptionsView.setNumColumns(4);
        // Four equal columns; on a 1080 px wide screen each column is 270 px.
        moreOptionsView.setColumnWidth(DensityUtils2.getScreenWidth(context) / 4);
        moreOptionsView.setAdapter(moreOptionsAdapter);
    }

    /**
     * Destroys any earlier emoji instance first, so repeated calls keep only one; pair each call
     * with detachFromActivity, which removes the layout listener added here.
     */
    public void attachToActivity(Activity activity) {
        if (bqmm != null) {
            bqmm.destroy();
        }
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        if (RongMessageUtil.emojiEnabled) {
            // The emoji SDK gets the editor, keyboard and send button, and reports finished
            // messages through the listener set below.
            bqmm = BQMM.getInstance();
            bqmm.setEditView(editorContent);
            bqmm.setKeyboard(editorEmojiKeyboard, new IGifButtonClickListener() {
                @Override
                public void didClickGifTab() {
                    focusAndShowSoftInput(editorContent);
                    // After a tap on the GIF tab, the editor gets focus and the soft input, and
                    // trending GIFs are requested 300 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BqmmGifManager.getInstance().showTrending();
                        }
                    }, 300);

                }
            });
            bqmm.setSendButton(editorSendBtn);
            bqmm.load();
            bqmm.setBqmmSendMsgListener(new IBqmmSendMessageListener() {

                /**
                 * 发送单个表情回调
                 *
                 * @param emoji
                 *            被点击的表情
                 */
                @Override
                public void onSendFace(Emoji emoji) {
                    JSONArray messageData = BQMMMessageHelper.getFaceMessageData(emoji);
                    String messageString = BQMMMessageHelper.getFaceMessageString(emoji);
                    sendFaceMsg(messageString, messageData, "facetype");
                }

                /**
                 * 发送混合消息回调
                 *
                 * @param mixData
                 *            所要发送的消息中包含的对象列表(可以包含文字, 表情, 和各种表情图标)
                 * @param onlyEmojiType
                 *            是否为只包含表情类型(只包含表情)
                 */
                @Override
                public void onSendMixedMessage(List<Object> mixData, boolean onlyEmojiType) {
                    String messageString = BQMMMessageHelper.getMixedMessageString(mixData);
                    // Emoji-only messages go out with their code array as emojitype; if the mix
                    // holds any text, the combined string is sent as plain text with null codes
                    // and type.
                    if (onlyEmojiType) {
                        JSONArray messageData = BQMMMessageHelper.getMixedMessageData(mixData);
                        sendFaceMsg(messageString, messageData, "emojitype");
                    } else {
                        sendTextMsg(messageString);
                    }
                }
            });
            BqmmGifManager.getInstance().init();
            BqmmGifManager.getInstance().setSendGifListener(new IBqmmSendGifListener() {
                @Override
                public void onSendBQMMGif(BQMMGif bqmmGif) {
                    // The SDK GIF is copied into the app's own bean and serialized to JSON, and
                    // that string becomes the message body; afterwards the panel and the soft
                    // input both close.
                    LZBQMMGif lzbqmmGif = LZBQMMGif.copyFrom(bqmmGif);
                    Gson gson = new Gson();
                    String gifStr = NBSGsonInstrumentation.toJson(gson, lzbqmmGif);
                    LogUtils.debug("ChatMsgEditorView onSendBQMMGif, gifMessage:%s", gifStr);
                    sendGifMsg(gifStr);
                    hideEmojiKeyboard();
                    hideSoftInput();
                }
            });
            editorEmojiBtnLayout.setVisibility(VISIBLE);
        } else {
            // With emoji off, the send button is not handed to the SDK, so this view listens to it
            // itself and onClick sends the raw text.
            editorEmojiBtnLayout.setVisibility(GONE);
            editorSendBtn.addOnClickListener(this);
        }
    }

    /**
     * Each send helper drops the message silently when no OnSendBtnClickListener is set.
     */
    private void sendGifMsg(String messageString) {
        LogUtils.info("ChatMsgEditorView sendGifMsg msgString = %s", messageString);
        if (sendBtnClickListener != null) {
            // 7: message type code of a GIF message
            sendBtnClickListener.onSendBtnClick(messageString, null, String.valueOf(7));
        }
    }

    private void sendFaceMsg(String messageString, JSONArray msgCodes, String msgType) {
        LogUtils.info("ChatMsgEditorView sendFaceText msgString = %s, msgCodes = %s, msgType = %s", messageString, msgCodes, msgType);
        if (sendBtnClickListener != null) {
            sendBtnClickListener.onSendBtnClick(messageString, msgCodes, msgType);
        }
    }

    private void sendTextMsg(String messageString) {
        LogUtils.info("ChatMsgEditorView sendText msgString = %s", messageString);
        if (sendBtnClickListener != null) {
            sendBtnClickListener.onSendBtnClick(messageString, null, null);
        }
    }

    public void refreshNewestCounts() {
        if (moreOptionItems.size() > 0) {
            for (MoreOptionItem item : moreOptionItems) {
                if (item.function.isNewTimestamp) {
                }
            }
        }
    }

    /**
     * Reverses attachToActivity: removes the layout listener, clears the GIF callback and destroys
     * the emoji instance, so a later attach starts fresh.
     */
    public void detachFromActivity(Activity activity) {
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
        BqmmGifManager.getInstance().setSendGifListener(null);
        if (bqmm != null) {
            bqmm.destroy();
            bqmm = null;
        }
    }

    /**
     * Used by the GIF tab; unlike showEditorSoftInput, it passes no show flags.
     */
    private void focusAndShowSoftInput(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    @Override
    public void onGlobalLayout() {
        // Measuring needs an Activity context to reach the window; otherwise keyboardHeight keeps
        // its 250dp default.
        if (getContext() instanceof Activity) {
            Activity context = (Activity) getContext();
            Rect r = new Rect();
            context.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int allheight = context.getWindow().getDecorView().getRootView().getHeight();
            // notShowHeight is the part of the root view below the visible frame, meaning the soft
            // keyboard plus any bar outside the display, and screenHeight is that bar alone (root
            // height minus display height).
            int notShowHeight = allheight - r.bottom;
            Point point = new Point();
            context.getWindowManager().getDefaultDisplay().getSize(point);
            int screenHeight = allheight - point.y;
            LogUtils.info("ChatMsgEditorView onGlobalLayout soft keyboard height = %d", notShowHeight);
            // Once the soft keyboard is measured, reuse its height for the bottom panels
            if (notShowHeight > screenHeight) {
                // Example: root height 2000, visible bottom 1200 and display height 1900 give
                // notShowHeight 800 and screenHeight 100, so keyboardHeight becomes 700.
                keyboardHeight = notShowHeight - screenHeight;
                // The listener is removed after the first measurement, so the height is taken once
                // per attach; hideEmojiKeyboard then collapses the container.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);

                hideEmojiKeyboard();
            }
        }
    }

    /**
     * True whenever the shared container is open, whether it shows the emoji keyboard or the
     * options grid; a closed container has height 0, an open one at least 120dp.
     */
    public boolean isEmojiKeyboardShown() {
        return editorKeyboardLayout.getLayoutParams().height > 10;
    }

    public void hideEmojiKeyboard() {
        // A zero height collapses the whole container, so the options grid disappears too;
        // switching back to resize mode lets the soft input shrink the window again.
        editorKeyboardLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        if (getContext() instanceof Activity) {
            Activity context = (Activity) getContext();
            context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        editorEmojiKeyboard.setVisibility(INVISIBLE);
        editorEmojiBtn.setText(R.string.ic_emoji_1);
    }

    public void showEmojiKeyboard() {
        // Pan mode stops the window from resizing while the panel takes the keyboard's place.
        editorKeyboardLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight));
        if (getContext() instanceof Activity) {
            Activity context = (Activity) getContext();
            context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        editorEmojiKeyboard.setVisibility(VISIBLE);
        editorEmojiBtn.setText(R.string.ic_keyboard);
        editorEmojiKeyboard.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.enter_bottomtotop));
    }

    public void hideMoreOptions() {
        editorKeyboardLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        if (getContext() instanceof Activity) {
            Activity context = (Activity) getContext();
            context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        moreOptionsView.setVisibility(INVISIBLE);
    }

    public void showMoreOptions() {
        // The options grid uses a fixed 120dp height instead of keyboardHeight.
        editorKeyboardLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils2.dpToPx(getContext(), 120.0f)));
        if (getContext() instanceof Activity) {
            Activity context = (Activity) getContext();
            context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        moreOptionsView.setVisibility(VISIBLE);
        moreOptionsView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.enter_bottomtotop));
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editorContent.getWindowToken(), 0);
    }

    public void showEditorSoftInput() {
        editorContent.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses SHOW_FORCED, unlike focusAndShowSoftInput, which passes 0.
        imm.showSoftInput(editorContent, InputMethodManager.SHOW_FORCED);
    }

    @OnClick({R.id.editor_emoji_btn, R.id.editor_emoji_circle_btn, R.id.editor_more_btn})
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // The send button reaches this branch through the listener attachToActivity adds when
        // emoji is off; it sends the raw editor text with null codes and type, then clears the
        // editor, which fires the watcher and brings back the more button.
        if (id == R.id.editor_send_btn) {
            if (sendBtnClickListener != null) {
                sendBtnClickListener.onSendBtnClick(editorContent.getText().toString(), null, null);
            }
            editorContent.setText("");
        } else if (id == R.id.editor_emoji_btn || id == R.id.editor_emoji_circle_btn) {
            // Three cases: if the container is closed, open the emoji panel and hide the soft
            // input; if it is open on the grid, switch to the emoji panel in place; if the emoji
            // panel is already visible, bring back the soft input and collapse the container 150
            // ms later.
            if (!isEmojiKeyboardShown()) {
                showEmojiKeyboard();
                moreOptionsView.setVisibility(INVISIBLE);
                hideSoftInput();
            } else {
                moreOptionsView.setVisibility(INVISIBLE);
                if (editorEmojiKeyboard.getVisibility() != VISIBLE) {
                    showEmojiKeyboard();
                } else {
                    showEditorSoftInput();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideEmojiKeyboard();
                        }
                    }, 150);
                }
            }
            // Reports are sent only when targetId parses to a positive number; the list type is
            // group for group chats and personal for every other conversation type.
            if (DeviceUtils.parseLongOrDefault(targetId) > 0) {
                String listType;
                if (conversationType == Conversation.ConversationType.GROUP) {
                    listType = getContext().getResources().getString(R.string.group);
                } else {
                    listType = getContext().getResources().getString(R.string.personal);
                }
                MessageEventReporter.reportMyMessageListChatEmojiClick(getContext(), listType, Long.valueOf(targetId));
            }
        } else if (id == R.id.editor_more_btn || id == R.id.editor_more_circle_btn) {
            // Mirrors the emoji branch for the options grid, and resets the emoji button icon
            // since this branch always leaves the emoji panel invisible.
            editorEmojiBtn.setText(R.string.ic_emoji_1);
            if (!isEmojiKeyboardShown()) {
                showMoreOptions();
                editorEmojiKeyboard.setVisibility(INVISIBLE);
                hideSoftInput();
            } else {
                editorEmojiKeyboard.setVisibility(INVISIBLE);
                if (moreOptionsView.getVisibility() != VISIBLE) {
                    showMoreOptions();
                } else {
                    showEditorSoftInput();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideMoreOptions();
                        }
                    }, 150);
                }
            }
            if (DeviceUtils.parseLongOrDefault(targetId) > 0) {
                String listType;
                if (conversationType == Conversation.ConversationType.GROUP) {
                    listType = getContext().getResources().getString(R.string.group);
                } else {
                    listType = getContext().getResources().getString(R.string.personal);
                }
                MessageEventReporter.reportMyMessageListChatAddClick(getContext(), listType, Long.valueOf(targetId));
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setOnSendBtnClick(OnSendBtnClickListener onSendBtnClick) {
        this.sendBtnClickListener = onSendBtnClick;
    }

    public void setOnMoreOptionItemClickListener(OnMoreOptionItemClickListener onMoreOptionItemClickListener) {
        this.moreOptionItemClickListener = onMoreOptionItemClickListener;
    }

    public void setMaxBytes(int maxBytes) {
        editorContent.setMaxBytes(maxBytes);
    }

    /**
     * The button is touched only when the text is sendable; with blank or over-limit text it is
     * left as it is.
     */
    public void setSendBtnEnabled(boolean enabled) {
        sendBtnEnabled = enabled;
        if (editorContent.getText().toString().trim().length() > 0 && editorContent.getLeftWordsCount() >= 0) {
            editorSendBtn.setEnabled(enabled);
        }
    }

    public EditText getEditText() {
        return editorContent;
    }

    /**
     * Linear scan matching on function.id, returning -1 when there is no match; the item's
     * function must be non-null, which addOrReplaceItem checks first.
     */
    private int indexOfItem(MoreOptionItem item) {
        for (int i = 0; i < moreOptionItems.size(); i++) {
            if (moreOptionItems.get(i).function.id == item.function.id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The grid is notified once, after all items are merged.
     */
    public void addMoreOptions(MoreOptionItem... moreOptionItems) {
        for (MoreOptionItem item : moreOptionItems) {
            addOrReplaceItem(item);
        }
        moreOptionsAdapter.notifyDataSetChanged();
        refreshNewestCounts();
    }

    private void addOrReplaceItem(MoreOptionItem moreOptionItem) {
        if (moreOptionItem == null || moreOptionItem.function == null) {
            return;
        }
        // Items of type 0 need a non-empty action that yields an action model; any that fail this,
        // or have no function, are dropped without notice.
        if (moreOptionItem.function.type == 0
                && (StringUtils2.isEmpty(moreOptionItem.function.action) || moreOptionItem.function.getActionModel() == null)) {
            return;
        }
        // Example: with ids [3, 5], adding id 5 replaces index 1 and keeps the order, while adding
        // id 7 appends and gives [3, 5, 7].
        int index = indexOfItem(moreOptionItem);
        if (index >= 0) {
            moreOptionItems.set(index, moreOptionItem);
        } else {
            moreOptionItems.add(moreOptionItem);
        }
    }

    /**
     * Passing false lets a caller clear the list and refill it through addMoreOptions, which
     * notifies once.
     */
    public void clearMoreOptions(boolean notifyDataSetChanged) {
        if (moreOptionItems.size() > 0) {
            moreOptionItems.clear();
        }
        if (notifyDataSetChanged) {
            moreOptionsAdapter.notifyDataSetChanged();
        }
    }

    public interface OnSendBtnClickListener {
        /**
         * @param msgString
         * @param msgCodes
         * @param msgType facetype/emojitype, 纯文本消息为 null
         */
        void onSendBtnClick(String msgString, JSONArray msgCodes, String msgType);
    }

    public interface OnMoreOptionItemClickListener {
        void onMoreOptionItemClick(MoreOptionItem item);
    }

    class MoreOptionsAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getOptionItem(position);
        }

        @Override
        public int getCount() {
            return moreOptionItems.size();
        }

        public MoreOptionItem getOptionItem(int position) {
            return moreOptionItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The function id also serves as the adapter's item id.
            return getOptionItem(position).function.id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled cells carry their ViewHolder in the tag set by its constructor, so only new
            // cells are inflated.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(getContext(), R.layout.view_chat_editor_more_option, null);
                viewHolder = new ViewHolder(convertView);
            }
            viewHolder.bind(getOptionItem(position));
            // The holder is the click listener, and bind has just pointed it at this position's
            // item, so a recycled cell reports its current item.
            convertView.setOnClickListener(viewHolder);
            return convertView;
        }


        @NBSInstrumented
        class ViewHolder implements View.OnClickListener {

            ViewHolder(View itemView) {
                ButterKnife.bind(this, itemView);

                itemView.setTag(this);
            }

            @BindView(R.id.option_img)
            ImageView optionImg;
            @BindView(R.id.option_title)
            TextView optionTitle;
            @BindView(R.id.option_newest_count_view)
            TextView optionNewestCountView;

            MoreOptionItem optionItem;

            void bind(MoreOptionItem item) {
                optionItem = item;
                // Records on the item which holder is showing it now.
                item.viewHolder = this;

                if (item.function != null) {

                    if (!StringUtils2.isEmpty(item.function.iconUrl)) {
                        LZImageLoader.getInstance().displayImage(item.function.iconUrl, optionImg, ImageOptions.plainCover);
                    } else {
                        // Clearing the image stops a recycled cell from showing the previous
                        // item's icon.
                        optionImg.setImageDrawable(null);
                    }

                    optionTitle.setText(item.function.title);

                }
            }

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (moreOptionItemClickListener != null && optionItem != null) {
                    LogUtils.info("ChatMsgEditorView click MoreOptionItem [%d, %s]", optionItem.function.id, optionItem.function.title);
                    moreOptionItemClickListener.onMoreOptionItemClick(optionItem);
                    // The listener runs first; then the new flag is cleared, saved through the
                    // function storage and its badge hidden.
                    if (optionItem.function.isNewTimestamp) {
                        optionItem.function.isNewTimestamp = false;
                        ChatExtendedFunctionStorage.getInstance().updateFunction(optionItem.function);
                        optionNewestCountView.setVisibility(GONE);
                        refreshNewestCounts();
                    }
                }

                NBSActionInstrumentation.onClickEventExit();
            }
        }
    }

    /**
     * Wraps one ChatExtendedFunction for the grid; viewHolder is filled in by ViewHolder.bind.
     */
    public static class MoreOptionItem {

        public ChatExtendedFunction function;

        public MoreOptionsAdapter.ViewHolder viewHolder;

        public MoreOptionItem(ChatExtendedFunction function) {
            this.function = function;
        }
    }

}
