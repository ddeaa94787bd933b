/*
 * Builds a tab header from msg_custom_tab, made of a name label and a count label. The setters
 * change the text, the count's visibility and the typeface independently of each other.
 * setTextStyleBold and setTextStyleNormal re-set the current text of both labels, with a span or
 * without one.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.widget.mediumtextview.Spanny;
import com.dorvinia.lizhifm.common.base.views.widget.mediumtextview.SpannyRelativeSize;
import com.dorvinia.lizhifm.messagecenter.R;

/**
 * 消息tab自定义view，包含两个textView
 */
public class MsgTabCustomView extends ConstraintLayout {

    private TextView tabNameView;
    private TextView commentCountView;

    /**
     * The one- and two-argument constructors delegate with null attrs and style 0, so initView
     * runs once per instance.
     */
    public MsgTabCustomView(@NonNull Context context) {
        this(context, null);
    }

    public MsgTabCustomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgTabCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.msg_custom_tab, this);
        tabNameView = findViewById(R.id.tv_tab_name);
        commentCountView = findViewById(R.id.tv_comment_count);
    }

    /**
     * 设置tab的标题
     */
    public void setTabName(String tabName) {
        // Null or empty names are ignored, so the previous title stays.
        if (!TextUtils.isEmpty(tabName)) {
            tabNameView.setText(tabName);
        }
    }

    /**
     * 设置评论们总数
     */
    public void setCommentCount(int commentCount) {
        // Counts of zero or below hide the label, but its text is still set; for example, 42 shows
        // "42" and 150 shows "99+".
        commentCountView.setVisibility(commentCount > 0 ? VISIBLE : GONE);
        commentCountView.setText(commentCount > 99 ? "99+" : String.valueOf(commentCount));
    }

    /**
     * 设置textView样式
     */
    public void setTextStyle(boolean isBold) {
        // A null typeface makes TextView use the default family in the chosen style.
        tabNameView.setTypeface(null, isBold ? Typeface.BOLD : Typeface.NORMAL);
        commentCountView.setTypeface(null, isBold ? Typeface.BOLD : Typeface.NORMAL);
    }

    public void setTextStyleBold() {
        // Wraps the current text in a relative-size span of 1.0, which keeps its size;
        // setTextStyleNormal reverses this.
        tabNameView.setText(new Spanny().append(tabNameView.getText(), new SpannyRelativeSize(1.0f)));
        commentCountView.setText(new Spanny().append(commentCountView.getText(), new SpannyRelativeSize(1.0f)));
    }

    public void setTextStyleNormal() {
        // toString drops any spans, so text set by setTextStyleBold goes back to plain characters.
        tabNameView.setText(tabNameView.getText().toString());
        commentCountView.setText(commentCountView.getText().toString());
    }
}
