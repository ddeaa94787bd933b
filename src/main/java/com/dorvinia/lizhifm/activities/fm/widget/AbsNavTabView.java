/*
 * Base view for bottom-navigation tab icons. It holds the shared paint, the selection flag, the
 * highlight color and a reusable bounds rectangle, and it centers a bitmap inside the view for
 * subclasses. Subclasses override setSelect and onDraw to choose between their own bitmaps. They
 * draw through drawBitmap or drawBitmapScaled, so each icon is placed the same way.
 */
package com.dorvinia.lizhifm.activities.fm.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

public class AbsNavTabView extends View {
    protected Paint paint;
    protected float density;
    protected int selectedColor;
    protected boolean selected;

    /**
     * animDuration is in milliseconds and is passed to ValueAnimator.setDuration; fullProgress is
     * the value subclasses divide animation progress by.
     */
    protected final int animDuration = 300;
    protected final int fullProgress = 100;

    protected RectF bounds;

    protected float alphaFactor = 0.6F;


    public AbsNavTabView(Context context) {
        super(context);
        initView();
    }

    public AbsNavTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AbsNavTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Called from each constructor; the highlight color is read from a resource once per view.
     */
    private void initView() {
        selected = false;
        density = DensityUtils2.getDensity(getContext());
        selectedColor = getContext().getResources().getColor(R.color.color_fe5353);
        bounds = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Only stores the flag; subclasses decide whether to redraw or animate.
     */
    public void setSelect(boolean selected) {
        this.selected = selected;
    }

    protected void drawBitmap(Canvas canvas, Bitmap bitmap) {
        drawBitmapScaled(canvas, bitmap, 1F);
    }

    /**
     * Centers the scaled bitmap. For a 48x48 view, a 32x32 bitmap and scale 0.5, the drawn size is
     * 16x16 and each offset is (48-16)/2 = 16, so bounds become 16,16 to 32,32. A null source rect
     * stretches the whole bitmap into bounds.
     */
    protected void drawBitmapScaled(Canvas canvas, Bitmap bitmap, float scale) {
        float sWidth = bitmap.getWidth() * scale;
        float sHeight = bitmap.getHeight() * scale;
        float offsetX = (getWidth() - sWidth) / 2;
        float offsetY = (getHeight() - sHeight) / 2;
        bounds.set(offsetX, offsetY, sWidth + offsetX, sHeight + offsetY);
        canvas.drawBitmap(bitmap, null, bounds, paint);
    }
}
