package com.dorvinia.lizhifm.livebusiness.common.views.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Shows the blurred background LiveBlurBezier makes, stretched over the view, under a top edge
 * that arches up as a quadratic Bezier curve (its ends an eighth of the height below the middle).
 */
public class LiveBezierImageView extends AppCompatImageView {

    private final Path clipPath = new Path();

    public LiveBezierImageView(Context context) {
        this(context, null);
    }

    public LiveBezierImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    public void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float edge = height / 8f;
        clipPath.reset();
        clipPath.moveTo(0, edge);
        clipPath.quadTo(width / 2f, -edge, width, edge);
        clipPath.lineTo(width, height);
        clipPath.lineTo(0, height);
        clipPath.close();
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
