/*
 * Tutorial overlay that darkens the whole view except a highlighted hole and draws a line of hint
 * text near it. Callers set the hole as a circle with setHoleCircleCxCyAndRadius or as a rectangle
 * with setHoleRect, and set the text; getTutorialText maps a step key to its string resource.
 * Paints are created in onSizeChanged, so drawing needs the view to have been sized first. onDraw
 * cuts the hole in an offscreen layer, then draws the text on top.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.socialbusiness.R;

public class TutorialView extends RelativeLayout {

    private Paint overlayPaint;
    private Paint holePaint;
    private Rect holeRect;
    private int viewWidth;
    private int viewHeight;
    private float holeCenterX;
    private float holeCenterY;
    private float holeRadius;
    private Context context;
    private String helpText;
    private Paint textPaint;

    public TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // A ViewGroup skips onDraw unless it has a background, so setting a transparent one keeps
        // drawing on.
        this.setBackgroundColor(Color.parseColor("#00000000"));
    }

    /**
     * The hint drawn centred above a round hole or below a rectangular one.
     */
    public void setHelpText(String text) {
        helpText = text;
        invalidate();
    }

    /**
     * The hint of a tutorial step, by its key (RECORD_TUTORIAL_SELECT_MUSIC, _PLAYER_ORDER, _CUT,
     * _CUT_SCROLL, _OPEN_MIC, _ADD_BGMUSIC); an unknown key has no hint.
     */
    public static String getTutorialText(String key) {
        int res;
        // Switching on a null String throws NullPointerException, so the key must be non-null.
        switch (key) {
            case "RECORD_TUTORIAL_SELECT_MUSIC":
                res = R.string.record_tutorial_select_music;
                break;
            case "RECORD_TUTORIAL_PLAYER_ORDER":
                res = R.string.record_tutorial_player_order;
                break;
            case "RECORD_TUTORIAL_CUT":
                res = R.string.record_tutorial_cut;
                break;
            case "RECORD_TUTORIAL_CUT_SCROLL":
                res = R.string.record_tutorial_cut_scroll;
                break;
            case "RECORD_TUTORIAL_OPEN_MIC":
                res = R.string.record_tutorial_open_mic;
                break;
            case "RECORD_TUTORIAL_ADD_BGMUSIC":
                res = R.string.record_tutorial_add_bgmusic;
                break;
            default:
                return "";
        }
        return AppContext.getContext().getString(res);
    }

    public void setHoleRect(Rect rect) {
        // Copies into a rect the view owns, so later changes to the caller's Rect don't move the
        // hole.
        if (holeRect == null) {
            holeRect = new Rect();
        }
        holeRect.set(rect);
    }

    /**
     * A positive radius makes onDraw use this circle; with radius 0, the default, the rectangle is
     * used and must have been set.
     */
    public void setHoleCircleCxCyAndRadius(float cx, float cy, float radius) {
        this.holeCenterX = cx;
        this.holeCenterY = cy;
        this.holeRadius = radius;
    }

    private void initPaints() {
        overlayPaint = new Paint();
        overlayPaint.setColor(0xB2000000);
        // With XOR, where the opaque hole meets the partly transparent overlay only the uncovered
        // part of each remains, which lifts the darkening inside the hole.
        overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

        holePaint = new Paint();
        holePaint.setColor(0xFFFFFFFF);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dpToPx(getContext(), 15));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Paints and both stored dimensions are refreshed only when the width changes.
        if (viewWidth != w) {
            viewWidth = w;
            viewHeight = h;
            initPaints();
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The offscreen layer limits the XOR blending to the overlay and hole, leaving whatever is
        // already on the canvas untouched.
        int saveCount = canvas.saveLayer(0f, 0f, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);
        float textY;
        canvas.drawRect(0, 0, viewWidth, viewHeight, overlayPaint);
        // The circle is used when its radius is positive, and the text baseline sits 24dp above
        // its top: centre y 500, radius 60 and 24dp as 72px at density 3 give 368. The rectangle
        // case puts the baseline 30dp below its bottom.
        if (holeRadius > 0) {
            canvas.drawCircle(holeCenterX, holeCenterY, holeRadius, holePaint);
            textY = holeCenterY - holeRadius - dpToPx(getContext(), 24);
        } else {
            canvas.drawRect(holeRect, holePaint);
            textY = holeRect.bottom + dpToPx(getContext(), 30);
        }
        // The text is drawn after restoring the layer, so it is not XOR-blended with the overlay.
        canvas.restoreToCount(saveCount);
        if (helpText != null) {
            canvas.drawText(helpText, viewWidth / 2f, textY, textPaint);
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 15dp at density 2.75 gives 41.25 + 0.5, truncated to 41.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }


}
