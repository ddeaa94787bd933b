/*
 * A vertical chat input bar built from a byte-limited text editor, a send button, an emoji toggle
 * and a "more" toggle. Both toggles open one panel area of fixed height below the editor, which
 * holds either the emoji keyboard or a four-column grid of extra functions. The panel height
 * starts at 250dp and is replaced once onGlobalLayout measures the real soft keyboard; opening a
 * panel puts the window in pan mode, and closing it puts the window back in resize mode. Until
 * setupBqmm runs, the layout listener is not registered and this view does not handle the send
 * button. Grid entries are merged by function id, and the badge on the more button shows whether
 * any entry is still flagged new.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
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

import com.melink.bqmmsdk.bean.Emoji;
import com.melink.bqmmsdk.sdk.BQMM;
import com.melink.bqmmsdk.sdk.BQMMMessageHelper;
import com.melink.bqmmsdk.sdk.IBqmmSendMessageListener;
import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.melink.bqmmsdk.widget.BQMMSendButton;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.ChatExtendedFunction;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiRelativeLayout;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.messagebusiness.message.base.notify.RongMessageUtil;
import com.dorvinia.lizhifm.messagebusiness.message.db.storage.ChatExtendedFunctionStorage;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

@NBSInstrumented
public class OnlineServiceChatMsgEditorView extends LinearLayout implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Text input whose remaining-word count drives the send button; a count below zero is treated
     * as over the limit.
     */
    @BindView(R.id.editor_content)
    FixBytesBQMMEditView editorContent;
    @BindView(R.id.editor_emoji_btn)
    IconFontTextView editorEmojiBtn;

    @BindView(R.id.editor_emoji_btn_layout)
    FrameLayout editorEmojiBtnLayout;

    @BindView(R.id.editor_send_btn)
    BQMMSendButton editorSendBtn;

    @BindView(R.id.editor_more_circle_btn_layout)
    FrameLayout editorMoreCircleBtnLayout;

    @BindView(R.id.editor_more_btn_newest_count_view)
    TextView editorMoreBtnNewestCountView;

    @BindView(R.id.editor_emoji_keyboard)
    EmojiRelativeLayout editorEmojiKeyboard;
    /**
     * Panel area whose height is either 0 or keyboardHeight; isKeyboardShowing reads that height,
     * while the emoji keyboard and the options grid are switched by visibility alongside it.
     */
    @BindView(R.id.editor_keyboard_layout)
    FrameLayout editorKeyboardLayout;

    @BindView(R.id.more_options_view)
    GridView moreOptionsView;

    /**
     * Receives every outgoing message: plain text arrives with null codes and a null type, and
     * face messages arrive with the SDK's code array and "facetype" or "emojitype".
     */
    public  static  interface OnSendBtnClickListener {
        void onSendBtnClick(String messageText, JSONArray codes, String type);
    }
    private OnSendBtnClickListener sendBtnListener;

    private BQMM bqmm;
    /**
     * Gate set through setSendBtnEnabled; while it is false, the text watcher leaves the send and
     * more buttons as they are.
     */
    private boolean sendBtnEnabled = true;

    private OnMoreOptionItemClickListener moreOptionItemClickListener;

    /**
     * Height in px used for both panels and, halved, for the minimum height of grid cells; init
     * sets the 250dp default, and onGlobalLayout overwrites it with the measured soft keyboard
     * height.
     */
    private int keyboardHeight = 0;

    /**
     * Every constructor passes null to init, and init never reads attrs, so XML attributes reach
     * only the LinearLayout superclass.
     */
    public OnlineServiceChatMsgEditorView(Context context) {
        super(context);
        init(context, null);
    }

    public OnlineServiceChatMsgEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, null);
    }

    public OnlineServiceChatMsgEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, null);
    }

    @TargetApi(21)
    public OnlineServiceChatMsgEditorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, null);
    }

    /**
     * Inflates the layout into this view and binds the fields, so it must run before anything
     * touches them. It then sets the fallback panel height, disables send until text arrives, and
     * lets the emoji keyboard edit the editor's text directly.
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_online_service_chat_msg_editor, this);
        ButterKnife.bind(this);

        // Fallback panel height, used until the soft keyboard has been measured.
        keyboardHeight = DensityUtils2.dpToPx(context, 250);

        editorContent.setRightMargin(DensityUtils2.dpToPx(context, 8));
        editorContent.setShowLeftWordsWhenLessThanZero(true);
        editorSendBtn.setEnabled(false);

        // The emoji keyboard reads the editor's text and cursor and appends spans straight into
        // it, so inserted emoji also pass through the TextWatcher below.
        editorEmojiKeyboard.setChatContentListner(new EmojiRelativeLayout.SendContentListener() {
            @Override
            public Editable getEditText() {
                return editorContent.getText();
            }

            @Override
            public int getSelectionStart() {
                return editorContent.getSelectionStart();
            }

            @Override
            public void appendEditText(SpannableString ss) {
                editorContent.append(ss);
            }
        });

        editorContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tapping the editor collapses the panel after a 150ms delay rather than at once,
                // and hideEmojiKeyboard also returns the window to resize mode.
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
            // Holds the length before the current change, so growth can be told apart from
            // deletion and the over-limit toast appears only while typing.
            int lastLength = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (sendBtnEnabled) {
                    // Send replaces the more button only for non-blank text within the limit; for
                    // example, "   " trims to length 0, so the more button stays.
                    if (s.toString().trim().length() > 0 && editorContent.getLeftWordsCount() >= 0) {
                        editorSendBtn.setEnabled(true);
                        editorSendBtn.setVisibility(View.VISIBLE);
                        editorMoreCircleBtnLayout.setVisibility(View.INVISIBLE);
                    } else {
                        editorSendBtn.setEnabled(false);
                        editorSendBtn.setVisibility(View.INVISIBLE);
                        editorMoreCircleBtnLayout.setVisibility(View.VISIBLE);
                        // Example: the text grows from 10 to 11 chars and the left count becomes
                        // -1, so the toast fires; deleting from 11 back to 10 while the count is
                        // still negative shows no toast.
                        if (lastLength < s.length() && editorContent.getLeftWordsCount() < 0) {
                            ToastUtils.showLongToast(getContext(), getContext().getString(R.string.almost_input_how_much_words, editorContent.getMaxWordsCount()));
                        }
                    }
                }
                // Updated even while sendBtnEnabled is false, so the next comparison always uses
                // the current length.
                lastLength = s.length();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        moreOptionsView.setNumColumns(4);
        // Four equal columns of a quarter screen width each; a 1080px wide screen gives 270px
        // columns.
        moreOptionsView.setColumnWidth(DensityUtils2.getScreenWidth(context) / 4);
        // moreOptionsAdapter comes from a field initializer, so it already exists when the
        // constructor calls init.
        moreOptionsView.setAdapter(moreOptionsAdapter);
    }

    /**
     * A repeat call destroys the previous SDK instance first. Both branches register the
     * keyboard-height listener. With emoji enabled, the SDK owns the edit view and send button and
     * reports sends through the listener below; otherwise the emoji button is hidden and this
     * view's onClick handles the send button.
     */
    public void setupBqmm(final Activity activity) {
        if (bqmm != null) {
            bqmm.destroy();
        }

        getViewTreeObserver().addOnGlobalLayoutListener(this);

        if (RongMessageUtil.emojiEnabled) {
            bqmm = BQMM.getInstance();
            bqmm.setKeyboard(new BQMMKeyboard(activity), null);
            bqmm.setEditView(editorContent);
            bqmm.setSendButton(editorSendBtn);
            bqmm.load();

            bqmm.setBqmmSendMsgListener(new IBqmmSendMessageListener() {
                @Override
                public void onSendFace(Emoji emoji) {
                    // A single sticker is sent with its code array under "facetype".
                    JSONArray msgCodes = BQMMMessageHelper.getFaceMessageData(emoji);
                    String msgString = BQMMMessageHelper.getFaceMessageString(emoji);
                    sendFaceMessage(msgString, msgCodes, "facetype");
                }

                @Override
                public void onSendMixedMessage(List<Object> list, boolean isMixedMessage) {
                    String msgString = BQMMMessageHelper.getMixedMessageString(list);
                    if(isMixedMessage){
                        JSONArray msgCodes = BQMMMessageHelper.getMixedMessageData(list);
                        sendFaceMessage(msgString, msgCodes, "emojitype");
                    } else{
                        sendTextMessage(msgString);
                    }
                }
            });

            editorEmojiBtnLayout.setVisibility(View.VISIBLE);
        } else {
            editorEmojiBtnLayout.setVisibility(View.GONE);
            editorSendBtn.setOnClickListener(this);
        }
    }

    /**
     * Both send helpers drop the message without notice when no listener is set.
     */
    private void sendFaceMessage(String msgString, JSONArray msgCodes, String msgType) {
        LogUtils.info("OnlineServiceChatMsgEditorView sendFaceText msgString = %s, msgCodes = %s, msgType = %s", msgString, msgCodes, msgType);
        if (sendBtnListener != null) {
            sendBtnListener.onSendBtnClick(msgString, msgCodes, msgType);
        }
    }

    private void sendTextMessage(String msgString) {
        LogUtils.info("OnlineServiceChatMsgEditorView sendFaceText msgString = %s", msgString);
        if (sendBtnListener != null) {
            sendBtnListener.onSendBtnClick(msgString, null, null);
        }
    }

    /**
     * Shows the dot on the more button while at least one option is still flagged new and hides it
     * otherwise; an empty list hides it.
     */
    public void updateNewestCount() {
        boolean hasNewest = false;
        if (moreOptions.size() > 0) {
            for (MoreOptionItem item : moreOptions) {
                if (item.function.isNewTimestamp) {
                    hasNewest = true;
                }
            }
        }

        if (hasNewest) {
            editorMoreBtnNewestCountView.setVisibility(View.VISIBLE);
        } else {
            editorMoreBtnNewestCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Undoes setupBqmm by removing the layout listener, which may already be gone after the first
     * measurement, and destroying the SDK instance; the activity argument is not read.
     */
    public void releaseBqmm(final Activity activity) {
        getViewTreeObserver().removeGlobalOnLayoutListener(this);

        if (bqmm != null) {
            bqmm.destroy();
            bqmm = null;
        }
    }

    /**
     * Derives the soft keyboard height as the gap between the root view's height and the bottom of
     * the visible frame, minus the navigation bar (root height minus display height). Example:
     * root 2340, visible bottom 1440 and display 2214 give a gap of 900 and a bar of 126, so
     * keyboardHeight becomes 774. A gap no larger than the bar means no keyboard, and the listener
     * stays registered.
     */
    @Override
    public void onGlobalLayout() {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            Rect r = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int realScreenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
            int softKeyboardHeight = realScreenHeight - r.bottom;
            Point point = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(point);
            int normalScreenHeight = point.y;

            int navigationBarHeight = realScreenHeight - normalScreenHeight;

            LogUtils.info("OnlineServiceChatMsgEditorView onGlobalLayout soft keyboard height = %d", softKeyboardHeight);
            // Once the soft keyboard is measured, its height is reused for the emoji and options panels
            if (softKeyboardHeight > navigationBarHeight) {
                keyboardHeight = softKeyboardHeight - navigationBarHeight;
                // Removed after the first success, so later changes in keyboard size are not
                // picked up; the call that follows then collapses the panel area.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);

                hideEmojiKeyboard();
            }
        }
    }

    /**
     * Reflects only the panel area, not the system keyboard: it is true once keyboardHeight has
     * been applied and false at height 0.
     */
    public boolean isKeyboardShowing() {
        return editorKeyboardLayout.getLayoutParams().height > 10;
    }

    /**
     * Collapses the panel area to 0, restores resize mode so the soft keyboard resizes the layout
     * again, and resets the toggle icon to the emoji glyph.
     */
    public void hideEmojiKeyboard() {
        editorKeyboardLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        editorEmojiKeyboard.setVisibility(View.INVISIBLE);
        editorEmojiBtn.setText(R.string.ic_emoji_1);
    }

    /**
     * Gives the panel area the measured height and switches to pan mode, so a soft keyboard
     * appearing over the panel pans the window instead of resizing it; the icon changes to the
     * keyboard glyph.
     */
    public void showEmojiKeyboard() {
        editorKeyboardLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, keyboardHeight));
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        editorEmojiKeyboard.setVisibility(View.VISIBLE);
        editorEmojiBtn.setText(R.string.ic_keyboard);
    }

    /**
     * Same collapse as hideEmojiKeyboard, but it hides the grid and leaves the emoji icon
     * unchanged.
     */
    public void hideMoreOptions() {
        editorKeyboardLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        moreOptionsView.setVisibility(View.INVISIBLE);
    }

    public void showMoreOptions() {
        editorKeyboardLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, keyboardHeight));
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        moreOptionsView.setVisibility(View.VISIBLE);
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editorContent.getWindowToken(), 0);
    }

    /**
     * Focuses the editor first, because showSoftInput acts on the focused view; SHOW_FORCED opens
     * the keyboard even without an explicit user request.
     */
    public void showSoftInput2() {
        editorContent.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editorContent, InputMethodManager.SHOW_FORCED);
    }

    @Override
    @OnClick({R.id.editor_emoji_btn, R.id.editor_emoji_circle_btn, R.id.editor_more_btn})
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.editor_send_btn) {
            if (sendBtnListener != null) {
                // Sends the raw, untrimmed text, and the editor is cleared even when no listener
                // is set.
                String msgString = editorContent.getText().toString();
                sendBtnListener.onSendBtnClick(msgString, null, null);
            }
            editorContent.setText("");
        } else if (id == R.id.editor_emoji_btn || id == R.id.editor_emoji_circle_btn) {
            // The emoji button has three outcomes: with the panel closed, it opens emoji and hides
            // the soft keyboard; with the grid showing, it switches to emoji in place; with emoji
            // already showing, it brings back the soft keyboard and collapses the panel 150ms
            // later.
            if (!isKeyboardShowing()) {
                showEmojiKeyboard();
                moreOptionsView.setVisibility(View.INVISIBLE);
                hideSoftInput();
            } else {
                moreOptionsView.setVisibility(View.INVISIBLE);
                if (editorEmojiKeyboard.getVisibility() != View.VISIBLE) {
                    editorEmojiKeyboard.setVisibility(View.VISIBLE);
                    editorEmojiBtn.setText(R.string.ic_keyboard);
                } else {
                    showSoftInput2();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideEmojiKeyboard();
                        }
                    }, 150);
                }
            }
        } else if (id == R.id.editor_more_btn || id == R.id.editor_more_circle_btn) {
            // The emoji icon is reset first, because every path below leaves the emoji keyboard
            // hidden; the branches then mirror the emoji button's three outcomes, using the grid.
            editorEmojiBtn.setText(R.string.ic_emoji_1);
            if (!isKeyboardShowing()) {
                showMoreOptions();
                editorEmojiKeyboard.setVisibility(View.INVISIBLE);
                hideSoftInput();
            } else {
                editorEmojiKeyboard.setVisibility(View.INVISIBLE);
                if (moreOptionsView.getVisibility() != View.VISIBLE) {
                    moreOptionsView.setVisibility(View.VISIBLE);
                } else {
                    showSoftInput2();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideMoreOptions();
                        }
                    }, 150);
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setOnSendBtnClick(OnSendBtnClickListener sendBtnListener) {
        this.sendBtnListener = sendBtnListener;
    }

    public void setOnMoreOptionItemClickListener(OnMoreOptionItemClickListener listener) {
        this.moreOptionItemClickListener = listener;
    }

    public void setMaxBytes(int maxBytes) {
        editorContent.setMaxBytes(maxBytes);
    }

    /**
     * Stores the gate for the watcher, and applies it to the button now only when the current text
     * would qualify; with empty or over-limit text, the button is left as it was.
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
     * Backing list for the grid, kept in insertion order and holding at most one entry per
     * function id, because addOrReplaceOption is the only code that adds to it.
     */
    private List<MoreOptionItem> moreOptions = new ArrayList<>();
    private MoreOptionsAdapter moreOptionsAdapter = new MoreOptionsAdapter();

    /**
     * ViewHolder.bind sets holder to the cell that last showed this item; after a cell is
     * recycled, the field can still point at that cell while it shows another item.
     */
    public static class MoreOptionItem {
        public ChatExtendedFunction function;
        public MoreOptionsAdapter.ViewHolder holder;

        public MoreOptionItem(ChatExtendedFunction function) {
            this.function = function;
        }
    }

    public static interface OnMoreOptionItemClickListener {
        public void onMoreOptionItemClick(MoreOptionItem item);
    }

    /**
     * Linear search by function id that returns -1 when nothing matches; the caller must pass an
     * item with a non-null function, which addOrReplaceOption checks first.
     */
    private int indexOfOption(MoreOptionItem newOption) {
        for (int i = 0; i < moreOptions.size(); ++i) {
            MoreOptionItem item = moreOptions.get(i);
            if (item.function.id == newOption.function.id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Merges the entries one by one, then refreshes the grid and the badge once for the whole
     * batch. Example: with ids [1,2] present, adding 2 and 3 gives [1, new 2, 3], with 2 replaced
     * in place.
     */
    public void addOptions(MoreOptionItem... newOptions) {
        for (MoreOptionItem option : newOptions) {
            addOrReplaceOption(option);
        }
        moreOptionsAdapter.notifyDataSetChanged();

        updateNewestCount();
    }

    /**
     * Skips null items, items without a function, and type-0 functions whose action is empty or
     * yields no action model; other types are kept whatever their action. A replacement keeps the
     * old position.
     */
    private void addOrReplaceOption(MoreOptionItem newOption) {
        if ((newOption == null) || (newOption != null && newOption.function == null) ||
                ((newOption.function != null) && (newOption.function.type == 0 &&
                        (StringUtils2.isEmpty(newOption.function.action) || newOption.function.getActionModel() == null)))) {
            return;
        }

        int index = indexOfOption(newOption);
        if (index >= 0) {
            moreOptions.set(index, newOption);
        } else {
            moreOptions.add(newOption);
        }
    }

    /**
     * Reads the outer moreOptions list directly, so notifyDataSetChanged must follow every change
     * to that list.
     */
    class MoreOptionsAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getOption(position);
        }

        @Override
        public int getCount() {
            return moreOptions.size();
        }

        public MoreOptionItem getOption(int position) {
            return moreOptions.get(position);
        }

        @Override
        public long getItemId(int position) {
            MoreOptionItem optionItem = getOption(position);
            // The row id is the function id, not the position.
            return optionItem.function.id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(getContext(), R.layout.view_chat_editor_more_option, null);
                holder = new ViewHolder(convertView);
                convertView.setMinimumHeight(keyboardHeight / 2);
            }
            holder.bind(getOption(position));
            // The holder itself is the click listener, and bind has just pointed it at this
            // position's item.
            convertView.setOnClickListener(holder);
            return convertView;
        }

        @NBSInstrumented
        class ViewHolder implements View.OnClickListener {
            @BindView(R.id.option_img)
            ImageView optionImg;
            @BindView(R.id.option_title)
            TextView optionTitle;
            @BindView(R.id.option_newest_count_view)
            TextView optionNewestCountView;

            MoreOptionItem item;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
                view.setTag(this);
            }

            /**
             * Records the item on both sides, then applies the URL image and the drawable
             * resource, in that order, when each is set; the badge follows the function's new
             * flag.
             */
            void bind(MoreOptionItem item) {
                this.item = item;
                item.holder = this;

                if (item.function != null) {
                    if (!StringUtils2.isEmpty(item.function.iconUrl)) {
                        LZImageLoader.getInstance().displayImage(item.function.iconUrl, optionImg, ImageOptions.plainCover);
                    }

                    if (item.function.iconDrawableResId > 0) {
                        LZImageLoader.getInstance().displayImage(item.function.iconDrawableResId, optionImg, ImageOptions.plainCover);
                    }

                    optionTitle.setText(item.function.title);

                    if (item.function.isNewTimestamp) {
                        optionNewestCountView.setVisibility(View.VISIBLE);
                    } else {
                        optionNewestCountView.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (moreOptionItemClickListener != null && item != null) {
                    LogUtils.info("OnlineServiceChatMsgEditorView click MoreOptionItem [%d, %s]", item.function.id, item.function.title);
                    moreOptionItemClickListener.onMoreOptionItemClick(item);

                    if (item.function.isNewTimestamp) {
                        item.function.isNewTimestamp = false;
                        ChatExtendedFunctionStorage.getInstance().updateFunction(item.function);
                        optionNewestCountView.setVisibility(View.GONE);
                        updateNewestCount();
                        if (item.function.isOnlineServiceCamera) {
                            AppPrefs.setOnlineServiceNewCamera(false);
                        }
                        if (item.function.isOnlineServicePicture) {
                            AppPrefs.setOnlineServiceNewPicture(false);
                        }
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }
    }
}
