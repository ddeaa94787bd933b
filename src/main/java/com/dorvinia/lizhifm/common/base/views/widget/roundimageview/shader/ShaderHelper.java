/*
 * Base for views that paint a bitmap through a BitmapShader inside a border. init reads border and
 * square settings from ShaderImageView attributes, and onSizeChanged records the view size.
 * computeMatrix centre-crops the bitmap of the current BitmapDrawable into the area inside the
 * border and hands the bounds to the subclass through updateDrawBounds or resetBounds. drawIfReady
 * builds the shader lazily and calls draw only when a shader exists and the view has a positive
 * size, while setDrawable drops the shader so the next draw rebuilds it.
 */
package com.dorvinia.lizhifm.common.base.views.widget.roundimageview.shader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.dorvinia.lizhifm.common.R;

public abstract class ShaderHelper {

    public ShaderHelper() {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);

        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);
    }

    protected int borderColor = Color.WHITE;
    protected int borderWidth = 0;
    protected float borderAlpha = 1.0F;
    protected boolean square = false;
    protected int viewWidth;
    protected int viewHeight;


    /**
     * Maps bitmap coordinates onto the view: shifted to centre, scaled by the crop factor, then
     * offset by the border width; subclasses apply it when drawing the image.
     */
    protected final Matrix matrix = new Matrix();

    protected final Paint borderPaint = new Paint();
    protected final Paint imagePaint;

    protected BitmapShader shader;

    protected Drawable drawable;

    public abstract void resetBounds();

    public abstract void updateDrawBounds(
            int drawableWidth,
            int drawableHeight,
            float viewWidth,
            float viewHeight,
            float scale,
            float dx,
            float dy);

    public abstract void draw(Canvas canvas, Paint imagePaint, Paint borderPaint);

    public void init(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.ShaderImageView,
                    defStyle,
                    0);

            borderColor = a.getColor(R.styleable.ShaderImageView_siBorderColor, borderColor);
            borderWidth = a.getDimensionPixelSize(R.styleable.ShaderImageView_siBorderWidth, borderWidth);
            borderAlpha = a.getFloat(R.styleable.ShaderImageView_siBorderAlpha, borderAlpha);
            square = a.getBoolean(R.styleable.ShaderImageView_siSquare, square);

            a.recycle();
        }

        borderPaint.setColor(borderColor);
        // Alpha from 0 to 1 becomes 0 to 255, truncated, so 0.5 gives 127.
        borderPaint.setAlpha(Float.valueOf(borderAlpha * 0xff).intValue());
        borderPaint.setStrokeWidth(borderWidth);
    }

    public boolean drawIfReady(Canvas canvas) {
        boolean drawn = false;
        if (shader == null) {
            // createShader sets a shader only when computeMatrix finds a usable bitmap; otherwise
            // this runs again on every draw and nothing is drawn.
            createShader();
        }

        if (shader != null && viewWidth > 0 && viewHeight > 0) {
            draw(canvas, imagePaint, borderPaint);
            drawn = true;
        }
        return drawn;
    }

    public void onSizeChanged(int w, int h) {
        if (viewWidth != w || viewHeight != h) {
            viewWidth = w;
            viewHeight = h;
            // Square mode uses the shorter side for both dimensions, e.g. 300x200 becomes 200x200.
            if (isSquare()) {
                viewWidth = viewHeight = Math.min(viewWidth, viewHeight);
            }

            // Without a shader, the matrix is left for createShader to compute on the next draw.
            if (shader != null) {
                computeMatrix();
            }
        }
    }

    public Bitmap computeMatrix() {
        float scale;
        float dx = 0, dy = 0;

        Bitmap bitmap = getBitmap2();
        if (bitmap != null) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            if (bitmapWidth > 0 && bitmapHeight > 0) {
                float drawableWidth = Math.round(viewWidth - borderWidth * 2.0F);
                float drawableHeight = Math.round(viewHeight - borderWidth * 2.0F);
                // Compares aspect ratios without dividing: when the bitmap is relatively wider
                // than the area, height sets the scale and the excess width is cut evenly from
                // both sides; otherwise width sets it and height is cut.
                if (bitmapWidth * drawableHeight > bitmapHeight * drawableWidth) {
                    scale = drawableHeight / bitmapHeight;
                    dx = Math.round((drawableWidth / scale - bitmapWidth) / 2.0F);
                } else {
                    scale = drawableWidth / bitmapWidth;
                    // Example: a 200x100 area with no border and a 100x100 bitmap take this
                    // branch, giving scale 2 and dy = round((50 - 100) / 2) = -25, so 25 bitmap
                    // pixels are cut from the top and from the bottom.
                    dy = Math.round((drawableHeight / scale - bitmapHeight) / 2.0F);
                }

                matrix.setScale(scale, scale);
                // preTranslate shifts in bitmap units before scaling and postTranslate in view
                // pixels after it, so the border offset is not scaled.
                matrix.preTranslate(dx, dy);
                matrix.postTranslate(borderWidth, borderWidth);

                updateDrawBounds(
                        bitmapWidth,
                        bitmapHeight,
                        drawableWidth,
                        drawableHeight,
                        scale,
                        dx,
                        dy
                );

                return bitmap;
            }
        }
        // A missing, non-bitmap or empty image clears the subclass bounds and returns null, which
        // stops createShader from making a shader.
        resetBounds();
        return null;
    }

    public final void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        shader = null;
        imagePaint.setShader(null);
    }

    protected void createShader() {
        Bitmap bitmap = computeMatrix();
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            imagePaint.setShader(shader);
        }
    }

    protected Bitmap getBitmap2() {
        Drawable drawable = this.drawable;
        Bitmap bitmap = null;
        if (drawable != null) {
            // Only a BitmapDrawable yields a bitmap; any other drawable type counts as no image.
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            }
        }
        return bitmap;
    }

    public final void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        if (borderPaint != null) {
            borderPaint.setColor(borderColor);
        }
    }

    public final int getBorderWidth() {
        return borderWidth;
    }

    public final void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        if (borderPaint != null) {
            borderPaint.setStrokeWidth(borderWidth);
        }
    }

    public final float getBorderAlpha() {
        return borderAlpha;
    }

    public final void setBorderAlpha(float alpha) {
        this.borderAlpha = alpha;
        if (borderPaint != null) {
            borderPaint.setAlpha(Float.valueOf(0xff * alpha).intValue());
        }
    }

    /**
     * Takes effect only at the next onSizeChanged with a different size, since the size is squared
     * only there.
     */
    public final void setSquare(boolean square) {
        this.square = square;
    }

    public final boolean isSquare() {
        return square;
    }
}
