/*
 * Draws a short text label as an inline tag: a rounded, stroked rectangle with bold centered text,
 * sized from dp and sp constants resolved against the display metrics. The constructor measures
 * the tag width once. getSize reports that width plus a trailing gap so following text does not
 * touch the frame. draw centers the frame vertically on the host font's ascent-descent band and
 * centers the text inside it. Empty or null text skips all setup, leaving width and padding at
 * zero, so the span takes no space and draws nothing.
 */
package com.dorvinia.lizhifm.common.base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

import com.dorvinia.lizhifm.common.R;

public class RoundTagSpan extends ReplacementSpan {
    /**
     * Holds the application context, which draw uses to resolve colors.
     */
    private Context context;    //上下文对象
    /**
     * Width of the drawn frame in pixels, not counting the trailing horizontalPadding.
     */
    private float width;    //总的内容宽度
    private String text;
    private float height;
    private float horizontalPadding;
    private Paint textPaint; // 文本的画笔
    private Paint strokePaint;

    private int strokeColorRes; // 边框颜色
    private float cornerRadius; // 圆角的半径
    private float strokeWidth;
    private float textSize;
    /**
     * Read again on every draw, so setTextColorRes takes effect even after construction; the
     * default is set in initFields.
     */
    private int textColorRes;

    public RoundTagSpan(Context context, int strokeColorRes, String text) {
        if (!TextUtils.isEmpty(text)) {
            initFields(context, strokeColorRes, text);
            width = measureTagWidth(text);
            initPaints();
        }
    }

    public void setTextColorRes(int textColorRes) {
        this.textColorRes = textColorRes;
    }

    private void initPaints() {
        strokePaint = new Paint();
        strokePaint.setColor(context.getResources().getColor(strokeColorRes));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setColor(context.getResources().getColor(textColorRes));
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    private void initFields(Context context, int strokeColorRes, String text) {
        this.context = context.getApplicationContext();
        this.strokeColorRes = strokeColorRes;
        this.text = text;
        // The frame is 14dp tall, which is 28px at density 2.0. This value is also the width of
        // single-character tags.
        this.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14.0f, this.context.getResources().getDisplayMetrics());
        this.horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, this.context.getResources().getDisplayMetrics());
        this.cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, this.context.getResources().getDisplayMetrics());
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10.0f, this.context.getResources().getDisplayMetrics());
        this.textColorRes = R.color.color_fe5353;
        this.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, this.context.getResources().getDisplayMetrics());
    }

    private float measureTagWidth(String text) {
        // Single-character text gets a square frame (width equals height). Longer text gets its
        // measured bounds plus 4dp on each side; at density 2.0, bounds 30px wide give 30 + 2*8 =
        // 46px.
        if (text.length() > 1) {
            Rect bounds = new Rect();
            Paint tp = new Paint();
            tp.setTextSize(textSize);
            tp.getTextBounds(text, 0, text.length(), bounds);

            float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, context.getResources().getDisplayMetrics());

            return bounds.width() + padding * 2;
        } else {
            return height;
        }
    }

    /**
     * 返回整个标签的宽度
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Adds 4dp after the frame; with the 46px example at density 2.0 this reports 46 + 8 =
        // 54px. fm is left untouched, so the line height stays that of the text.
        return (int) (width + horizontalPadding);
    }

    /**
     * @param x      x的坐标
     * @param top    top的坐标
     * @param y      y的坐标
     * @param bottom bottom的坐标
     * @param paint  画笔
     */
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // Covers the case where the constructor skipped setup and context is still null.
        if (TextUtils.isEmpty(this.text)) {
            return;
        }
        // 设置画笔的颜色
        Paint bgPaint = new Paint();
        bgPaint.setColor(context.getResources().getColor(strokeColorRes));
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setAntiAlias(true);
        bgPaint.setStrokeWidth(strokeWidth);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Spare space between the host font's ascent-descent band and the frame height; half of it
        // goes above the frame to center it.
        float verticalSpaceCount = fontMetrics.descent - fontMetrics.ascent - height;
        float rectBottom = y + verticalSpaceCount / 2;
        // ascent is negative, so this moves up from the baseline. With ascent -30, descent 8 and
        // height 28, the spare space is 10, the top edge is y + 5 - 30 = y - 25 and the bottom
        // edge is y + 3.
        rectBottom += fontMetrics.ascent;
        // The left edge is inset by the stroke width; the right edge stops at x + width, leaving
        // the horizontalPadding gap empty.
        canvas.drawRoundRect(
                new RectF(x + strokeWidth, rectBottom, x + width, height + rectBottom),
                this.cornerRadius, this.cornerRadius, bgPaint);

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(context.getResources().getColor(textColorRes));
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // 求出字符串总共的高度，然后字符串高度上下居中
        Paint.FontMetrics ffm = textPaint.getFontMetrics();
        float h = ffm.bottom - ffm.top;
        // With center alignment, x + width/2 is the text's horizontal middle. The baseline shifts
        // the text's top-bottom box so it sits centered within the frame height.
        canvas.drawText(this.text, x + width / 2, (height - h) / 2 + rectBottom - ffm.top, textPaint);
    }
}
