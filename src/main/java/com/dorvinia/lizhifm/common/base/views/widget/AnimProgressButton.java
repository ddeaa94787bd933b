/*
 * Draws a pill-shaped bar with three layers: a faint full-width track, a red fill whose width
 * follows a progress value from 0 to 100, and centred white text. setProgress and setProgressText
 * change what is drawn and invalidate the view. The state integer is only stored and read back; it
 * is never drawn.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A button that fills with progress (0-100) and shows a text with the percent; its state (as the
 * download or upload status) is kept for its owner.
 */
public class AnimProgressButton extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mProgress;
    private int mState;
    private String mText = "";

    public AnimProgressButton(Context context) {
        this(context, null);
    }

    public AnimProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /** Sets the colours and empties the progress. */
    public void init() {
        mTrackPaint.setColor(Color.parseColor("#1A000000"));
        mFillPaint.setColor(Color.parseColor("#FE5353"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // The size is 12 scaled pixels, so the text follows the user's font size setting.
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mProgress = 0;
        mText = "";
        invalidate();
    }

    public void setState(int state) {
        mState = state;
        invalidate();
    }

    public int getState() {
        return mState;
    }

    public void setProgress(float percent) {
        // Clamped, so 120 gives 100 and -5 gives 0; the text is rounded, so 42.6 shows "43%".
        mProgress = Math.max(0, Math.min(100, percent));
        mText = Math.round(mProgress) + "%";
        invalidate();
    }

    /** Shows text followed by the progress in percent. */
    public void setProgressText(String text, int progress) {
        setProgress(progress);
        // This overwrites the text setProgress just set; the redraw it queued has not run yet, so
        // the prefixed text is what appears.
        mText = (text == null ? "" : text) + Math.round(mProgress) + "%";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Using half the height as the corner radius makes both ends fully round.
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        // The fill width is a share of the full width: a view 200 px wide at 30 fills 60 px.
        mRect.set(0, 0, getWidth() * mProgress / 100f, getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mFillPaint);
        // Moves the baseline so the middle of the text sits at the view's vertical centre.
        float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(mText, getWidth() / 2f, y, mTextPaint);
    }
}
