/*
 * Draws an image view clipped to a rounded rectangle, using either one shared radius or four
 * per-corner radii read from attributes at construction. onLayout keeps bounds equal to the view
 * size. draw rebuilds the rounded path from bounds on every frame and paints it as a mask into an
 * offscreen layer. It then draws the view into a second layer whose SRC_IN paint keeps pixels only
 * where the mask lies.
 */
package com.dorvinia.lizhifm.voicebusiness.common.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dorvinia.lizhifm.common.base.views.widget.LZImageView;
import com.dorvinia.lizhifm.voicebusiness.R;

/**
 * 支持扩展属性，方便Adapter布局使用
 */
public class ExtendCornerImageView extends LZImageView {

    //圆角半径
    private int cornerRadius;
    //4个圆角半径，设置时默认为0，表现与setRoundRadius一致，否则优先
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;
    //边框背景矩形
    private final RectF bounds = new RectF();
    //图片特效
    private final Paint xfermodePaint = new Paint();
    //放在图片之下的圆角画布
    private final Paint cornerPaint = new Paint();
    //绘制圆角矩形的Path
    private Path cornerPath;
    //圆角颜色，通常该颜色比较有多层的View的背景色保持一致
    private int cornerColor;

    public ExtendCornerImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ExtendCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * The radius defaults to the general_radius dimension and the colour to color_ffffff, and XML
     * attributes override both. The four corner radii stay 0 unless XML sets them, including when
     * the view is built from code.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        //默认配置
        cornerRadius = getResources().getDimensionPixelOffset(R.dimen.general_radius);
        cornerColor = context.getResources().getColor(R.color.color_ffffff);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExtendCornerImageView);
            topLeftRadius = typedArray.getDimensionPixelOffset(R.styleable.ExtendCornerImageView_ex_roundTopLeftRadius, 0);
            topRightRadius = typedArray.getDimensionPixelOffset(R.styleable.ExtendCornerImageView_ex_roundTopRightRadius, 0);
            bottomLeftRadius = typedArray.getDimensionPixelOffset(R.styleable.ExtendCornerImageView_ex_roundBottomLeftRadius, 0);
            bottomRightRadius = typedArray.getDimensionPixelOffset(R.styleable.ExtendCornerImageView_ex_roundBottomRightRadius, 0);
            cornerRadius = typedArray.getDimensionPixelSize(R.styleable.ExtendCornerImageView_ex_roundRadius, cornerRadius);
            cornerColor = typedArray.getColor(R.styleable.ExtendCornerImageView_ex_roundCornerColor, cornerColor);
            typedArray.recycle();
        }

        cornerPath = new Path();

        xfermodePaint.setAntiAlias(true);
        // SRC_IN keeps the view's pixels only over the mask and takes their colour from the view,
        // so cornerColor's RGB never shows; only its alpha affects the result.
        xfermodePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        cornerPaint.setAntiAlias(true);
        cornerPaint.setColor(cornerColor);
    }

    /**
     * Has an effect only while all four corner radii are 0; it triggers a redraw but no relayout.
     */
    public void setRoundRadius(int roundRadius) {
        cornerRadius = roundRadius;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        bounds.set(0, 0, width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.saveLayer(bounds, cornerPaint, Canvas.ALL_SAVE_FLAG);
        cornerPath.reset();
        // Any non-zero corner radius switches to per-corner mode, where unset corners stay square:
        // topLeft 8 with the rest 0 rounds just the top-left corner and ignores cornerRadius.
        if (topLeftRadius == 0 && topRightRadius == 0 && bottomLeftRadius == 0 && bottomRightRadius == 0) {
            cornerPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        } else {
            // Path.addRoundRect takes x,y pairs in the order top-left, top-right, bottom-right,
            // bottom-left.
            float[] radiusArry = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
            cornerPath.addRoundRect(bounds, radiusArry, Path.Direction.CW);
        }
        canvas.drawPath(cornerPath, cornerPaint); //绘制一个圆角矩形画布

        canvas.saveLayer(bounds, xfermodePaint, Canvas.ALL_SAVE_FLAG);
        // The background and the image both land in the SRC_IN layer, so both are clipped to the
        // shape.
        super.draw(canvas);
        canvas.restore();
    }
}
