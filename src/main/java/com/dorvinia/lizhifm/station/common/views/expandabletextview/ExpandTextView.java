/*
 * A vertical layout that shows text in an emoji-capable TextView, cuts it to a line limit and
 * offers a toggle label below it to expand or fold the rest. The limit comes from the showLines
 * attribute or from setText(text, maxLines). setText(text) waits for a one-shot pre-draw listener
 * to check for overflow, because the line count is only known after layout. The listener sets the
 * line cap and label from the expanded flag, then attaches the click handler that flips both and
 * reports the new state to an ExpandStatusListener. disableExpand turns the toggle off.
 */
package com.dorvinia.lizhifm.station.common.views.expandabletextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.station.R;

public class ExpandTextView extends LinearLayout {
    private static final String EXPAND_TEXT = AppResources.getString(R.string.expand_text_view_expand);   // 展开时候的文字
    private static final String FOLD_TEXT = AppResources.getString(R.string.expand_text_view_fold);     // 收起来的时候的文字

    private EmojiTextView contentText;  // 文字区块
    private TextView plusText;   // 加号区块

    private boolean expanded;    // 当前是否展开的
    /**
     * Stays 0 when the view is built from code without attributes; initView and onPreDraw both
     * treat 0 as no limit. It is Integer.MAX_VALUE when the showLines attribute is absent.
     */
    private int maxLines;    // 最大行数,当超过时,那么后面的就要显示省略号

    /**
     * Cleared only by disableExpand. It is checked before the click handler is attached and again
     * inside it, so a handler that is already attached also stops acting.
     */
    private boolean expandable = true;

    private ExpandStatusListener statusListener;   // 文字状态改变的监听

    public ExpandTextView(Context context) {
        super(context);
        initView();
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
        initView();
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
        initView();
    }

    private void initAttributes(AttributeSet attrs) {
        //obatinStyledAttributes从AttributeSet中获取所需属性
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ExpandTextView,
                0, 0
        );

        try {
            maxLines = a.getInt(
                    R.styleable.ExpandTextView_showLines,
                    Integer.MAX_VALUE
            );
        } finally {
            a.recycle();    //返回到资源
        }
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.expandtextview, this);
        contentText = (EmojiTextView) findViewById(R.id.contentText);
        if (maxLines > 0) {
            contentText.setMaxLines(maxLines);
        }
        plusText = (TextView) findViewById(R.id.textPlus);
    }

    public void setText(CharSequence text, int maxLines) {
        this.maxLines = maxLines;
        // Both 0 and Integer.MAX_VALUE mean unlimited: the whole text is shown at once and no
        // pre-draw check is registered, so the toggle stays hidden.
        if (maxLines == Integer.MAX_VALUE || maxLines == 0) { // 没有行数限制
            contentText.setMaxLines(Integer.MAX_VALUE);
            contentText.setText(text);
            plusText.setVisibility(GONE);
        } else {
            setText(text);
        }
    }

    public void setText(CharSequence text) {
        // The listener is added before the text is set, so it catches the first draw after the new
        // text has been laid out.
        contentText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing itself first makes the check run once per setText call, not on every
                // frame.
                contentText.getViewTreeObserver().removeOnPreDrawListener(this);
                // Example: with maxLines 3, text that lays out as 5 lines shows the toggle; with 3
                // lines or fewer the toggle is hidden. Because expanded is not reset here, an
                // opened text stays open when setText is called again.
                if (maxLines > 0 && contentText.getLineCount() > maxLines) {
                    if (expanded) {
                        contentText.setMaxLines(Integer.MAX_VALUE);
                        plusText.setText(FOLD_TEXT);
                    }

                    else {
                        contentText.setMaxLines(maxLines);
                        plusText.setText(EXPAND_TEXT);
                    }
                    plusText.setVisibility(VISIBLE);
                } else {
                    plusText.setVisibility(GONE);
                }

                if (expandable) {
                    setExpandOrFoldClickListener();
                }

                // Returning true lets the current draw go ahead.
                return true;
            }
        });
        contentText.setText(text);
    }

    public void setExpandOrFoldClickListener() {
        plusText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!expandable) {
                    return;
                }

                // The branch follows the label text, not the expanded field, so the label must
                // hold exactly EXPAND_TEXT or FOLD_TEXT.
                String curText = plusText.getText().toString().trim();
                if (EXPAND_TEXT.equals(curText)) {
                    contentText.setMaxLines(Integer.MAX_VALUE);
                    plusText.setText(FOLD_TEXT);
                    setExpand(true);
                } else {
                    contentText.setMaxLines(maxLines);
                    plusText.setText(EXPAND_TEXT);
                    setExpand(false);
                }
                if (statusListener != null) {
                    statusListener.statusChange(isExpanded());
                }
            }
        });
    }

    /**
     * 设置文字展开状态
     * @param isExpanded 是否是展开状态
     */
    public void setExpand(boolean isExpanded) {
        // Only stores the flag; the views are updated by the next setText pre-draw check, not
        // here.
        expanded = isExpanded;
    }

    /**
     * 获取当前是否是展开的
     * @return true为展开的
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * 设置监听
     * @param l 文字状态改变的监听
     */
    public void setExpandStatusListener(ExpandStatusListener l) {
        statusListener = l;
    }

    public void setOnContentClickListener(OnClickListener l) {
        contentText.setOnClickListener(l);
    }

    public void disableExpand() {
        // Does not hide the toggle label; it only makes later clicks do nothing and stops new
        // handlers from being attached.
        expandable = false;
    }

    public interface ExpandStatusListener {

        /**
         * 文字状态改变时的回调
         * @param isExpand 当前是否是展开状态
         */
        void statusChange(boolean isExpand);
    }
}
