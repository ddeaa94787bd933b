package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;

/**
 * An EditText that counts its text in UTF-8 bytes against a limit (an unprefixed "maxBytes"
 * attribute, else 300, as FixBytesBQMMEditView), and draws the words (three bytes each) still
 * left at its bottom right. Extra bytes (a reply prefix in the text) are not counted.
 */
public class FixBytesEditText extends EditText {

    private int mMaxBytes = 300;
    private int mExtraBytes;
    private int mMarginRight;
    private boolean mShowLeftWords = true;
    private boolean mShowLeftWordsWhenLessThanZero;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FixBytesEditText(Context context) {
        this(context, null);
    }

    public FixBytesEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public FixBytesEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaxBytes = attrs == null ? mMaxBytes : attrs.getAttributeIntValue(null, "maxBytes", mMaxBytes);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(getTextSize() * 0.8f);
    }

    public void setMaxBytes(int maxBytes) {
        mMaxBytes = maxBytes;
        invalidate();
    }

    public void setExtraBytes(int extraBytes) {
        mExtraBytes = extraBytes;
        invalidate();
    }

    public void setMarginRight(int marginRight) {
        mMarginRight = marginRight;
        invalidate();
    }

    public void setShowLeftWords(boolean show) {
        mShowLeftWords = show;
        invalidate();
    }

    public void setShowLeftWordsWhenLessThanZero(boolean show) {
        mShowLeftWordsWhenLessThanZero = show;
        invalidate();
    }

    /** Words (three bytes each) still allowed; negative once the text is over the limit. */
    public int getLeftWordsCount() {
        return Math.floorDiv(mMaxBytes + mExtraBytes - getText().toString().getBytes(StandardCharsets.UTF_8).length, 3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMaxBytes <= 0) {
            return;
        }
        int left = getLeftWordsCount();
        if (mShowLeftWords || (mShowLeftWordsWhenLessThanZero && left < 0)) {
            String text = String.valueOf(left);
            float x = getScrollX() + getWidth() - mMarginRight - mPaint.measureText(text) - getPaddingRight();
            float y = getScrollY() + getHeight() - getPaddingBottom();
            mPaint.setColor(left < 0 ? Color.RED : Color.GRAY);
            canvas.drawText(text, x, y, mPaint);
        }
    }
}
