/*
 * Draws two white slanted shapes along the right edge of the view: a semi-transparent
 * quadrilateral band, then an opaque triangle. The opaque triangle sits slightly to its right and
 * is drawn after the band, so it covers part of it. The sizes come from two dp-based fields.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

public class QuadrilateralView extends View {

    /**
     * Both sizes are converted with the application context when the object is created, not with
     * the view's own context.
     */
    int offset = DensityUtils2.dpToPx(AppContext.getContext(), 4);

    int slantWidth = DensityUtils2.dpToPx(AppContext.getContext(), 16);

    public QuadrilateralView(Context context) {
        super(context);
    }

    public QuadrilateralView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QuadrilateralView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = this.getMeasuredWidth();
        int h = this.getMeasuredHeight();
        Paint paint = new Paint();
        //去锯齿
        paint.setAntiAlias(true);
        //	设置画笔颜色
        paint.setColor(Color.parseColor("#88ffffff"));
        /** 设置样式为Stroke:空心  Fill:实心(默认) FillAndStroke:实心并且带边*/
        paint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        // Band corners, e.g. with w=100, h=50, offset=4 and slantWidth=16: (96,0), (80,50),
        // (96,50), (100,0).
        path.moveTo(w - offset, 0);
        path.lineTo(w - slantWidth - offset, h);
        path.lineTo(w - offset, h);
        path.lineTo(w, 0);
        path.close();
        canvas.drawPath(path, paint);

        paint.reset();
        //去锯齿
        paint.setAntiAlias(true);
        //	设置画笔颜色
        paint.setColor(Color.parseColor("#ffffff"));
        /** 设置样式为Stroke:空心  Fill:实心(默认) FillAndStroke:实心并且带边*/
        paint.setStyle(Paint.Style.FILL);
        path.reset();
        // Opaque triangle with the same sizes: (100,0), (84,50), (100,50); drawn after the band,
        // so it covers the band where they overlap.
        path.moveTo(w, 0);
        path.lineTo(w - slantWidth, h);
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
        // The base `onDraw` runs after the custom shapes.
        super.onDraw(canvas);
    }
}
