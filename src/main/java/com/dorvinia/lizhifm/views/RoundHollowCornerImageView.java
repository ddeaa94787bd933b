/*
 * Draws the image view into an offscreen bitmap, erases everything outside a rounded rectangle
 * inset by the padding, then copies the bitmap to the real canvas, so the content shows with
 * transparent rounded corners and a transparent padding band. onMeasure allocates the bitmap and
 * its canvas, draw uses them on every frame, and onDetachedFromWindow releases them. While no mask
 * canvas exists, draw falls back to plain drawing with square corners.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class RoundHollowCornerImageView extends AppCompatImageView {

    private Paint maskPaint;
    private Paint bitmapPaint;
    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    /**
     * CLEAR wipes the offscreen bitmap before each frame; DST_OUT removes existing pixels wherever
     * the mask path is painted.
     */
    private Xfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private Xfermode dstOutXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    private Path maskPath;
    /**
     * Pixel radius for both axes of the rounded corners; it starts at the general_radius dimension
     * and is read again on every draw.
     */
    private int cornerRadius;
    private RectF roundRect = new RectF();
    private RectF fullRect = new RectF();

    public RoundHollowCornerImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundHollowCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundHollowCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setRoundius(int roundius) {
        cornerRadius = roundius;
    }

    private void init(Context context, AttributeSet attrs) {
        cornerRadius = getResources().getDimensionPixelOffset(R.dimen.general_radius);
        maskPaint = new Paint();
        // Under DST_OUT only the paint's alpha decides what is erased, so this colour never
        // appears on screen.
        maskPaint.setColor(Color.RED);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(dstOutXfermode);
        bitmapPaint = new Paint();
        maskPath = new Path();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (maskCanvas != null) {
            maskCanvas.setBitmap(null);
            maskCanvas = null;
        }
        // maskBitmap is now null, so the next onMeasure allocates a new bitmap and a new canvas if
        // the view is measured again.
        recycleBitmap();
    }

    private void recycleBitmap() {
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes come from the measure specs, not from the measured dimensions; a zero size in
        // either spec keeps the current bitmap.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if ((maskBitmap == null
                || maskBitmap.getWidth() != width
                || maskBitmap.getHeight() != height)
                && width > 0 && height > 0) {
            recycleBitmap();
            try {
                maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // An existing canvas is pointed at the new bitmap rather than rebuilt.
                if (maskCanvas != null) {
                    maskCanvas.setBitmap(maskBitmap);
                } else {
                    maskCanvas = new Canvas(maskBitmap);
                }
            } catch (OutOfMemoryError e) {
                LogUtils.error(e);
            } catch (Throwable e) {
                LogUtils.error(e);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (maskCanvas != null) {
            // Clearing first removes the previous frame, because super.draw only paints over what
            // is already in the bitmap.
            maskPaint.setXfermode(clearXfermode);
            maskCanvas.drawPaint(maskPaint);
            super.draw(maskCanvas);
            maskPaint.setXfermode(dstOutXfermode);
            maskPath.reset();
            roundRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            fullRect.set(0, 0, getWidth(), getHeight());
            maskPath.addRoundRect(roundRect, cornerRadius, cornerRadius, Path.Direction.CW);
            // With EVEN_ODD, points inside both shapes stay unfilled, so only the ring between the
            // view edge and the rounded rect is painted and erased; at 100x100 with padding 10,
            // the 10 px band and the corners outside the rounded (10,10,90,90) become transparent.
            maskPath.addRect(fullRect, Path.Direction.CW);
            maskPath.setFillType(Path.FillType.EVEN_ODD);
            maskCanvas.drawPath(maskPath, maskPaint);
            if (maskBitmap != null && !maskBitmap.isRecycled()) {
                canvas.drawBitmap(maskBitmap, 0.0f, 0.0f, bitmapPaint);
            }
        } else {
            super.draw(canvas);
        }
    }
}
