/*
 * Draws a bitmap inline in text, centred vertically on its line. getSize reshapes the line's font
 * metrics around the drawable's height, and draw translates the canvas so the drawable sits midway
 * between the line's top and bottom.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context ,Bitmap bitmap){
        super(context ,bitmap);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm){
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // Example: a 40 px drawable with a 20 px font gives centerY 15 and ascent -25, so the
            // line is 40 px tall with the baseline 25 px below its top.
            int centerY = drHeight/2 - fontHeight / 4;

            fm.ascent = -(drHeight/2 + fontHeight / 4);
            fm.top = fm.ascent;
            fm.bottom = centerY;
            fm.descent = centerY;
        }

        // The span's width is taken from the right edge of the drawable's bounds.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint){
        Drawable drawable = getDrawable();
        canvas.save();
        int Height = bottom-top;//字体所在行的高度
        int drawableHeight = drawable.getBounds().bottom;
        // With top 0, bottom 60 and a drawable whose bounds end at 40, transY is 10.
        int transY = (Height - drawableHeight)/2 + top;//居中的位置
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }


}
