/*
 * Shows a block of text collapsed to five lines, with a separate "more" view, when the text would
 * take more than five lines at a width the caller supplies, and expands it when tapped. Both
 * setters measure the text with a StaticLayout built from the content view's paint and a line
 * spacing read from resources. They then set the max lines and the more view's visibility, and
 * make the content view clickable only while the more view is visible. A tap on either child
 * expands the text for good and tells the listener there is no more to show.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.R;

@NBSInstrumented
public class MoreTextLayout extends RelativeLayout implements View.OnClickListener {
    private TextView contentText;
    private TextView moreText;
    /**
     * Extra line spacing in pixels, read once in initView and passed to every measuring
     * StaticLayout as its spacing add.
     */
    private float lineSpacingExtra;
    /**
     * Line count from the latest measurement; it is only written and checked inside the two
     * setters.
     */
    private int lineCount;
    private OnMoreListener moreListener;

    public MoreTextLayout(Context context) {
        this(context, null);
    }

    public MoreTextLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View root = inflate(context, R.layout.view_more_text, this);
        contentText = (TextView) root.findViewById(R.id.content_txt);
        moreText = (TextView) root.findViewById(R.id.content_more);

        // Both children route to onClick, so a tap on the text or on the more label expands in the
        // same way.
        contentText.setOnClickListener(this);
        moreText.setOnClickListener(this);

        lineSpacingExtra = getResources().getDimension(R.dimen.general_textview_linespacingextra);
    }

    public final void setAutoContent(CharSequence content, int maxWidth) {
        // Counts the lines the text wraps to at maxWidth, with no ellipsizing. Example: 7 lines
        // gives 5 max lines and a visible more view, while exactly 5 lines shows everything.
        StaticLayout staticLayout = new StaticLayout(content, 0, content.length(), contentText.getPaint(),
                maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, lineSpacingExtra, false, null, 0);
        lineCount = staticLayout.getLineCount();
        if (lineCount <= 5) {
            contentText.setMaxLines(Integer.MAX_VALUE);
            moreText.setVisibility(GONE);
        } else {
            contentText.setMaxLines(5);
            moreText.setVisibility(VISIBLE);
        }
        contentText.setText(content);
        // Must run after the visibility change, because it reads the more view's current
        // visibility.
        updateMoreClickable();
        // Only this setter notifies the listener after measuring; setContent never does.
        if (moreListener != null) {
            moreListener.onMoreListener(moreText.getVisibility() == VISIBLE);
        }
    }

    /**
     * With autoHide false the text is shown in full and maxWidth is ignored.
     */
    public final void setContent(CharSequence content, boolean autoHide, int maxWidth) {
        if (autoHide) {
            StaticLayout staticLayout = new StaticLayout(content, 0, content.length(), contentText.getPaint(),
                    maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, lineSpacingExtra, false, null, 0);
            lineCount = staticLayout.getLineCount();
            if (lineCount <= 5) {
                contentText.setMaxLines(Integer.MAX_VALUE);
                moreText.setVisibility(GONE);
            } else {
                contentText.setMaxLines(5);
                moreText.setVisibility(VISIBLE);
            }
        } else {
            contentText.setMaxLines(Integer.MAX_VALUE);
            moreText.setVisibility(GONE);
        }
        contentText.setText(content);
        updateMoreClickable();
    }

    /**
     * Return this TextPaint object used
     * by the TextView object.
     * @return TextPaint
     */
    public TextPaint getPaint() {
        return contentText.getPaint();
    }

    private void updateMoreClickable() {
        // The content view handles taps only while collapsed, so a tap on expanded text no longer
        // runs onClick.
        contentText.setClickable(moreText.getVisibility() == VISIBLE);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        contentText.setMaxLines(Integer.MAX_VALUE);
        moreText.setVisibility(GONE);
        if (moreListener != null) {
            moreListener.onMoreListener(false);
        }
        updateMoreClickable();
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setOnMoreListener(OnMoreListener moreListener) {
        this.moreListener = moreListener;
    }

    /**
     * haveMore is true only when text was collapsed by setAutoContent, and false when it fit or
     * has just been expanded.
     */
    public interface OnMoreListener {
        void onMoreListener(boolean haveMore);
    }
}
