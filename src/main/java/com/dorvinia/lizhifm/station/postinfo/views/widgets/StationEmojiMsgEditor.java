/*
 * A comment input bar made of a byte-limited text field, a send button, and an emoji button that
 * swaps the soft keyboard for an emoji panel. setListeners must be called before the buttons
 * respond; it wires the field, the send and emoji buttons, and the panel's access to the text.
 * emojiLayoutShown records whether the panel is meant to be open; hideEmojiLayout,
 * updateSendState, hideEmojiOrKeyboard and hiding the whole editor clear it. inputBusy is raised
 * during each keyboard/panel switch and lowered by a delayed runnable 50 or 100 ms later. When
 * hasPlayerView is set and the context is a BaseActivity, switches also hide the activity's bottom
 * player.
 */
package com.dorvinia.lizhifm.station.postinfo.views.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.utils.SoftKeyboardUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.FixBytesEditText;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiMsgEditor;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiRelativeLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.postinfo.utils.CommentMoreDialogHelper;

/**
 * 电台评论区域
 */
public class StationEmojiMsgEditor extends LinearLayout {

    protected View editorLayout;
    protected FixBytesEditText editText;
    protected TextView sendIcon;
    protected TextView emojiBtn;
    protected View sendBtn;
    protected EmojiRelativeLayout emojiLayout;

    /**
     * Runs on every emoji-button press, even when the panel is disabled.
     */
    private View.OnClickListener emojiButtonListener;
    /**
     * While false, setPlayViewVisible does nothing.
     */
    private boolean hasPlayerView = false;

    private boolean inputBusy = false; // 刚刚点击弹键盘的状态
    /**
     * Target panel height in pixels; it stays 0 until setEmojiLayoutHeight is called, so the panel
     * is not resized before then.
     */
    private int emojiLayoutHeight;
    private boolean emojiLayoutShown;
    private boolean emojiLayoutEnabled = true;


    /**
     * This four-argument constructor uses an API 21 super constructor, so it may be called only on
     * Lollipop or later.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StationEmojiMsgEditor(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context, attrs);
    }

    public StationEmojiMsgEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context, attrs);
    }


    public StationEmojiMsgEditor(Context context) {
        this(context, null);
    }

    public StationEmojiMsgEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnEditTextChangeListener(TextWatcher textWatcher) {
        // A null watcher is ignored; watchers pile up, because each call adds one more.
        if (textWatcher != null) {
            editText.addTextChangedListener(textWatcher);
        }
    }

    private void initLayout(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);//父布局垂直方向

        // The inflate must come before findViews, which looks up these children by id.
        inflate(context, R.layout.view_station_emoji_msg_editor, this);//填充布局
        findViews();
        if (attrs != null) {
            // Reads maxBytes from the attribute set, with no namespace, and falls back to 420 when
            // it is absent. When attrs is null, as with the one-argument constructor, no limit is
            // set here.
            editText.setMaxBytes(attrs.getAttributeIntValue(null, "maxBytes", 420));//最大输入字节数
        }
    }

    private void findViews() {
        editorLayout = findViewById(R.id.emoji_msg_editor_layout);
        editText = (FixBytesEditText) findViewById(R.id.editor_content);
        sendBtn = findViewById(R.id.editor_send_btn);
        sendIcon = (TextView) findViewById(R.id.editor_send_btn_icon);
        emojiBtn = (TextView) findViewById(R.id.editor_emoji_btn);
        emojiLayout = (EmojiRelativeLayout) findViewById(R.id.editor_emoji_layout);
        editText.setMarginRight(DensityUtils2.dpToPx(getContext(), 10));
        editText.setShowLeftWords(true);
    }

    /**
     * clickListener must be non-null because the field's click handler calls it directly;
     * sendListener may be null.
     */
    public void setListeners(final View.OnClickListener clickListener, final EmojiMsgEditor.OnSendListener sendListener) {
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                inputBusy = true;//刚刚点击弹键盘的状态
                clickListener.onClick(view);
                // A tap on the field closes the emoji panel so the keyboard can take its place.
                hideEmojiLayout();

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inputBusy = false;
                    }
                }, 100);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (sendListener != null) {
                    // Passes the field's live Editable; the text is not cleared here, which is
                    // left to the caller, for example through reset.
                    sendListener.onSend(editText.getText());
                }
                hideEmojiLayout();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        emojiBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (emojiButtonListener != null) {
                    emojiButtonListener.onClick(view);
                }
                // When the panel is disabled, the external listener has already run, but the
                // keyboard and panel are left as they are.
                if (!emojiLayoutEnabled) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // The panel is open, so the editor switches back to the keyboard. Hiding the panel
                // is posted to run after the keyboard toggle request, and 50 ms later another
                // runnable makes the editor visible again, hides the player again and lowers
                // inputBusy.
                if (emojiLayout.getVisibility() == View.VISIBLE) {
                    emojiLayoutShown = false;
                    inputBusy = true;
                    SoftKeyboardUtil.toggleKeyboard(editText);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setPlayViewVisible(false);
                            setVisibility(View.VISIBLE);
                            emojiLayout.setVisibility(View.GONE);
                        }
                    });
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setPlayViewVisible(false);
                            setVisibility(View.VISIBLE);
                            inputBusy = false;
                        }
                    }, 50);
                    setPlayViewVisible(false);
                } else {
                    // The panel is closed, so the keyboard is hidden and the panel is shown 50 ms
                    // later. The height is adjusted once now and again just before showing, since
                    // the panel's measured height may have changed after the keyboard went away.
                    emojiLayoutShown = true;
                    inputBusy = true;
                    SoftKeyboardUtil.hideKeyboard(editText, false);
                    adjustEmojiLayoutHeight();
                    setPlayViewVisible(false);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setPlayViewVisible(false);
                            setVisibility(View.VISIBLE);
                            adjustEmojiLayoutHeight();
                            emojiLayout.setVisibility(View.VISIBLE);
                            inputBusy = false;
                        }
                    }, 50);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Gives the emoji panel read access to the text and the caret, and a way to add text.
        emojiLayout.setChatContentListner(new EmojiRelativeLayout.SendContentListener() {
            @Override
            public Editable getEditText() {
                return editText.getText();
            }

            @Override
            public int getSelectionStart() {
                return editText.getSelectionStart();
            }

            @Override
            public void appendEditText(SpannableString spannableString) {
                // Adds the emoji at the end of the text, not at the caret.
                editText.append(spannableString);
            }
        });
    }

    public void setEnableShowEmojiLayout(boolean enable) {
        emojiLayoutEnabled = enable;//是否支持显示表情
    }

    public void setEditFocusChangeListener(final OnFocusChangeListener listener) {
        // Replaces any earlier focus listener on the field; the wrapped listener may be null.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (listener != null) {
                    listener.onFocusChange(view, focus);
                }
                // Gaining focus closes the emoji panel and sets the same 100 ms busy window as a
                // tap.
                if (focus) {//点击获得焦点后
                    inputBusy = true;
                    hideEmojiLayout();

                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            inputBusy = false;
                        }
                    }, 100);
                }
            }
        });
    }

    public FixBytesEditText getEditText() {
        return editText;
    }

    private String getEditTextContent() {
        String content = editText.toString();
        return StringUtils2.isBlankOrNull(content) ? null : content;
    }

    public void setEditText(String text, boolean selection) {
        // Null becomes an empty string, so the length used for the caret below is 0.
        if (text == null) {
            text = "";
        }
        editText.setText(text);
        if (selection) {
            // Any exception from moving the caret to the end is logged and swallowed; the text
            // stays set.
            try {
                editText.setSelection(text.length());
            } catch (Exception e) {
                LogUtils.error("EmojiMsgEditor.setText" + e);
            }
        }
    }

    public void setHintText(String text) {
        if (text == null) {
            text = "";
        }
        editText.setHint(text);
    }

    public void setHintColor(int color) {
        // color is a color resource id, not a color int.
        editText.setHintTextColor(getResources().getColor(color));//编辑框颜色
    }

    public void setShowLeftWordsWhenLessThanZero(boolean showLeftWordsWhenLessThanZero) {
        editText.setShowLeftWordsWhenLessThanZero(showLeftWordsWhenLessThanZero);
    }

    public void attachToRecyclerView(SwipeRecyclerView recyclerView) {
        //列表滚动时，取消弹出表情和键盘
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Starting to drag the list closes the emoji panel if it is open, or else the
                // keyboard.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {//列表正在被拖动
                    hideEmojiOrKeyboard();
                }
            }


        });
        //按下列表时隐藏键盘
        recyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Returns false so the list still receives the touch and can scroll. This
                    // replaces any touch listener already set on the recycler view.
                    SoftKeyboardUtil.hideKeyboard(editText, false);
                }
                return false;
            }
        });
    }

    public void hideEmojiLayout() {
        // Checks the flag, not the panel's visibility, so a panel that is still visible after the
        // flag was cleared is not hidden here.
        if (emojiLayoutShown) {
            emojiLayoutShown = false;
            emojiLayout.setVisibility(View.GONE);
        }
    }

    public void hideEmojiOrKeyboard() {
        // Unlike hideEmojiLayout, this checks the panel's real visibility.
        if (emojiLayout.getVisibility() == View.VISIBLE) {
            emojiLayoutShown = false;
            emojiLayout.setVisibility(View.GONE);
            refreshEmojiState();
        } else {
            SoftKeyboardUtil.hideKeyboard(editText, false);
        }
    }

    public void updateSendState() {
        // Sending counts as enabled when the text has non-blank content. This changes only the
        // icon's color; the send button's click handler still runs.
        setSendEnabled(!StringUtils2.isBlankOrNull(editText.getText().toString()));//更新发送按钮状态
        if (emojiLayoutShown) {
            emojiLayoutShown = false;
            emojiLayout.setVisibility(View.GONE);
        }
    }

    public void refreshEmojiState() {
        if (!emojiLayoutShown) {//非表情显示状态
        }
    }

    public void reset() {
        if (editText != null) {
            // Resets the reply and comment ids in the shared helper singleton to 0, along with the
            // hint and the text. Nothing happens if editText is null.
            CommentMoreDialogHelper.getInstance().setReplyId(0);//当前回复设为0
            CommentMoreDialogHelper.getInstance().setCommentId(0);//评论id设为0
            editText.setHint(R.string.trend_editor_hint);
            editText.setText("");
        }
    }

    public void setSendEnabled(boolean enabled) {
        if (enabled) {
            sendIcon.setTextColor(getResources().getColor(R.color.color_fe5353));
        } else {
            sendIcon.setTextColor(getResources().getColor(R.color.color_8066625b));
        }
    }

    public void setEmojiLayoutHeight(int height) {
        emojiLayoutHeight = height;
        // The new height is applied at once only while the panel is visible; otherwise it applies
        // the next time the panel is opened.
        if (emojiLayout.getVisibility() == View.VISIBLE) {
            adjustEmojiLayoutHeight();//调整布局高度
        }
    }

    public void setHasPlayerView(boolean hasPlayerView) {
        this.hasPlayerView = hasPlayerView;
    }

    private void adjustEmojiLayoutHeight() {
        // The height can only grow: with 600 stored and the panel at 500 px it becomes 600, and
        // with 400 stored it stays at 500.
        if (emojiLayoutHeight > emojiLayout.getHeight()) {
            ViewGroup.LayoutParams params = emojiLayout.getLayoutParams();
            params.height = emojiLayoutHeight;
            emojiLayout.setLayoutParams(params);
        }
    }

    private void setPlayViewVisible(boolean visible) {
        // The context itself must be a BaseActivity; any other context skips the player change.
        if (hasPlayerView && (getContext() instanceof BaseActivity)) {
            BaseActivity activity = (BaseActivity) getContext();
            if (visible) {
                activity.showBottomPlayerView();
            } else {
                activity.hideBottomPlayerView();
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding the whole editor clears the flag, but it does not change the emoji panel's own
        // visibility.
        if (visibility != View.VISIBLE) {
            emojiLayoutShown = false;
        }
    }

    public void setOnEmojiButtonClickListener(View.OnClickListener emojiButtonClickListener) {
        this.emojiButtonListener = emojiButtonClickListener;
    }
}
