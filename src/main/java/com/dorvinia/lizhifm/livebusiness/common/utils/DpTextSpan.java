/*
 * Replacement span that measures and draws its text with a copy of the host paint set to a fixed
 * dp size, centered vertically in the line.
 */
package com.dorvinia.lizhifm.livebusiness.common.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

public class DpTextSpan extends ReplacementSpan {

    private int sizeDp = 0;
    private Context context;

    public DpTextSpan(Context context,int sizeDp) {
        this.sizeDp = sizeDp;
        this.context = context;
    }

    /**
     * 返回字体的宽度
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Only the width is reported; fm is left untouched, so line height still comes from the
        // surrounding text.
        CharSequence subSequence = text.subSequence(start, end);
        TextPaint paintW = createTextPaint(paint);
        float textWidth = paintW.measureText(subSequence.toString());
        return (int) textWidth;
    }

    /**
     * 绘制文字
     *
     * x, y分别是当前要绘制的位置，paint就是画笔
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        CharSequence subSequence = text.subSequence(start, end);
        TextPaint paintW = createTextPaint(paint);
        Paint.FontMetricsInt fontMetricsInt = paintW.getFontMetricsInt();        // 获取字体属性
        String text2 = subSequence.toString();
        // Moves the baseline so the text's middle meets the line's middle: with top 0, bottom 40,
        // y 30, ascent -20 and descent 5, the shift is (60-15)/2 - 20 = 2, giving a baseline of
        // 28.
        int transY = y - ((y + y + fontMetricsInt.descent + fontMetricsInt.ascent) / 2 - (bottom + top) / 2);// 垂直居中
        canvas.drawText(text2, x, transY, paintW);
    }

    private TextPaint createTextPaint(Paint paint){
        TextPaint paintW = new TextPaint(paint);
        // A fresh copy on each call keeps the caller's paint unchanged.
        paintW.setTextSize(DensityUtils2.dpToPx(context, sizeDp));
        return paintW ;
    }
}
