/*
 * A FrameLayout that paints a rounded-rectangle drop shadow as its own background. Construction
 * reads the shadow attributes and pads each side by the shadow radius plus the absolute offset, so
 * children sit inside the shadow area. On each size change, drawShadow renders into an offscreen
 * bitmap the size of the view, reusing it while the size is unchanged, and that bitmap becomes the
 * background. The setters only store values, which take effect when the next size change redraws
 * the bitmap; padding is not recomputed.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 圆角可设置阴影的Layout
 */
public class ShadowLayout extends FrameLayout {

    /**
     * Source-only marker for the direction int; setRectFShadow has special cases for 1 and 2, and
     * any other value uses the default inset.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShadowDirection {

    }

    @ShadowDirection
    private int shadowDirection;//阴影方向
    private float cornerRadius;//圆角值
    private float shadowRadius;//阴影值
    private float dx;//x轴偏移量
    private float dy;//y轴偏移量
    private int shadowColor;//阴影颜色
    private boolean shadowOpen;//阴影开关

    private Paint shadowPaint;
    /**
     * Recycled and replaced only when the view's width or height changes; shadowCanvas is kept and
     * pointed at each new bitmap.
     */
    private Bitmap shadowBitmap;
    private Canvas shadowCanvas;

    public ShadowLayout(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * Returning 0 stops the shadow bitmap, once it is the background, from raising the measured
     * minimum size through the background's intrinsic size.
     */
    @Override
    protected int getSuggestedMinimumWidth() {
        return 0;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // With shadowOpen false, drawShadow does nothing and whatever bitmap is already held is
        // set as the background again.
        super.onSizeChanged(w, h, oldw, oldh);
        drawShadow();
        setBackgroundDrawable(new BitmapDrawable(shadowBitmap));
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        // Example: shadowRadius 10 px, dx -4 px and dy 6 px give 14 px horizontal and 16 px
        // vertical padding; the cast drops fractions.
        int widthPadding = (int) (shadowRadius + Math.abs(dx));
        int heightPadding = (int) (shadowRadius + Math.abs(dy));
        setPadding(widthPadding, heightPadding, widthPadding, heightPadding);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = obtainAttributes(context, attrs, R.styleable.ShadowLayout);
        if (attributes == null) {
            return;
        }
        try {
            shadowDirection = attributes.getInt(R.styleable.ShadowLayout_sl_shadow_direction, 0);
            cornerRadius = attributes.getDimension(R.styleable.ShadowLayout_sl_cornerRadius,
                    getResources().getDimension(R.dimen.default_corner_radius));
            shadowRadius = attributes.getDimension(R.styleable.ShadowLayout_sl_shadowRadius,
                    getResources().getDimension(R.dimen.default_shadow_radius));
            dx = attributes.getDimension(R.styleable.ShadowLayout_sl_dx, 0);
            dy = attributes.getDimension(R.styleable.ShadowLayout_sl_dy, 0);
            shadowColor = attributes.getColor(R.styleable.ShadowLayout_sl_shadowColor, 0x2D000000);
            shadowOpen = attributes.getBoolean(R.styleable.ShadowLayout_sl_shadowOpen, true);
        } finally {
            attributes.recycle();
        }
    }

    /**
     * Only stores the flag; the shadow changes at the next size change.
     */
    public void setOpenShadow(boolean openShadow) {
        shadowOpen = openShadow;
    }

    /**
     * 获取属性
     */
    private TypedArray obtainAttributes(Context context, AttributeSet attrs, int[] styleable) {
        return context.obtainStyledAttributes(attrs, styleable, 0, 0);
    }

    private void drawShadow() {
        if (shadowOpen) {
            //properties for bitmap
            int w = getWidth();
            int h = getHeight();

            if ((null == shadowBitmap) || (shadowBitmap.getWidth() != w) || (shadowBitmap.getHeight() != h)) {//当视图大小改变的时候才重新生成新的bitmap

                // Detaches the canvas before the old bitmap is recycled, so it never refers to a
                // recycled bitmap.
                if (null != shadowCanvas) {
                    shadowCanvas.setBitmap(null);
                }

                if (null != shadowBitmap && !shadowBitmap.isRecycled()) {
                    shadowBitmap.recycle();
                }

                // Bitmap.createBitmap rejects a zero or negative size, so an unlaid-out view gets
                // a fixed 64 x 70 dp bitmap instead.
                if (w <= 0 || h <= 0) {
                    w = DensityUtils2.dpToPx(getContext(), 64);
                    h = DensityUtils2.dpToPx(getContext(), 70);
                }

                //shadow color is black, then we can use alpha8 to reduce memory
                if ((shadowColor & 0x00FFFFFF) == 0) {
                    // ALPHA_8 uses one byte per pixel against four for ARGB_8888; with black RGB,
                    // only the alpha carries information.
                    shadowBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
                } else {
                    shadowBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                }

                if (null == shadowCanvas) {
                    shadowCanvas = new Canvas(shadowBitmap);
                } else {
                    shadowCanvas.setBitmap(shadowBitmap);
                }
            }

            if (null == shadowPaint) {
                shadowPaint = new Paint();
                shadowPaint.setAntiAlias(true);
            }

            //begin draw into the bitmap
            drawRoundRectShadow(shadowCanvas, getWidth(), getHeight(), cornerRadius, shadowRadius, dx, dy, shadowColor, Color.TRANSPARENT);
        }
    }

    /**
     * 绘制图形阴影
     */
    private void drawRoundRectShadow(Canvas canvas, int w, int h, float cornerRadius, float shadowRadius, float dx, float dy, int shadowColor, int fillColor) {
        //初始化RectF
        RectF rect = new RectF(shadowRadius, shadowRadius, w - shadowRadius, h - shadowRadius);

        // The rect starts inset by shadowRadius on each side so the blur fits inside the bitmap,
        // and is then adjusted for the direction.
        setRectFShadow(rect, dx, dy);

        // The fill color is transparent, so only the shadow layer from this Paint becomes visible.
        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(fillColor);
        shadowPaint.setStyle(Paint.Style.FILL);
        // Shadow layers are skipped in the layout editor preview.
        if (!isInEditMode()) {
            shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        }
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, shadowPaint);

    }

    /**
     * The default direction shrinks the rect by |dx| and |dy| on both sides whatever their sign,
     * and setShadowLayer then offsets the shadow by dx and dy. Example: a 200 x 100 view with
     * shadowRadius 10, dx 0 and dy 4 gives the rect (10,14)-(190,86).
     */
    public void setRectFShadow(RectF rect, float dx, float dy) {

        switch (shadowDirection) {
            // Moves the top up by 0.3·dy and the bottom up by 0.8·dy, and shifts the sides by -dx;
            // with dy 10 on a 100 px height the rect spans 7 to 82.
            case 1: // 上
                rect.top = (float) (rect.top - dy * 0.3);
                rect.bottom = (float) (rect.bottom - dy * 0.8);

                rect.left = rect.left - dx;
                rect.right = rect.right - dx;
                break;
            // Moves the top down by 1.6·dy and the bottom up by 0.8·dy; with dy 10 on a 100 px
            // height the rect spans 26 to 82.
            case 2: // 下
                rect.top = (float) (rect.top + dy * 1.6);
                rect.bottom = (float) (rect.bottom - dy * 0.8);

                rect.left -= dx;
                rect.right -= dx;

                break;
            default:
                if (dy > 0) {
                    rect.top += dy;
                    rect.bottom -= dy;
                } else if (dy < 0) {
                    rect.top += Math.abs(dy);
                    rect.bottom -= Math.abs(dy);
                }
                if (dx > 0) {
                    rect.left += dx;
                    rect.right -= dx;
                } else if (dx < 0) {
                    rect.left += Math.abs(dx);
                    rect.right -= Math.abs(dx);
                }
                break;
        }
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowRadius(float shadowRadius) {
        // Changing the radius does not update the padding set in initAttrs.
        this.shadowRadius = shadowRadius;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public float getDx() {
        return dx;
    }

    public void setDx(float dx) {
        this.dx = dx;
    }

    public float getDy() {
        return dy;
    }

    public void setDy(float dy) {
        this.dy = dy;
    }

    public int getShadowDirection() {
        return shadowDirection;
    }

    public void setShadowDirection(@ShadowDirection int shadowDirection) {
        this.shadowDirection = shadowDirection;
    }
}
