/*
 * Shortens text by estimating an average character width. The text is measured at the TextView's
 * text size and compared with the width left after the view's padding and margins. If it is wider,
 * it is cut to a rounded number of characters and "..." is appended. ellipsize uses the display
 * width, while ellipsizeToWidth uses a width passed by the caller; a null TextView returns the
 * text unchanged.
 */
package com.dorvinia.lizhifm.commonbusiness.base.helper;

import android.text.TextPaint;
import android.view.ViewGroup;
import android.widget.TextView;

import java.math.BigDecimal;

public class EllipsisUtils {

    /**
     * The view's layout params must be MarginLayoutParams for the cast to succeed.
     */
    public static String ellipsize(String text, TextView textView) {
        if (textView != null) {
            String dot = "...";
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(textView.getTextSize());
            // Despite the name, this holds the width of the text, not of the view.
            int textViewWidth = (int) textPaint.measureText(text);
            int dotWidth = (int) textPaint.measureText(dot);
            int paddingLeft = textView.getPaddingLeft();
            int paddingRight = textView.getPaddingRight();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            int marginLeft = layoutParams.leftMargin;
            int marginRight = layoutParams.rightMargin;
            int screenWidth = textView.getResources().getDisplayMetrics().widthPixels;
            screenWidth = screenWidth - paddingLeft - paddingRight - marginLeft - marginRight;
            if (textViewWidth > screenWidth) {
                // Floating-point division gives an average per-character width. Example: 20 chars
                // measuring 400px give 20px. With 300px available and 30px of dots, (300-30)/20 =
                // 13.5, which rounds to 14 chars plus "...".
                float textWidth = (float) textViewWidth / text.length();
                float flag = screenWidth - dotWidth;
                int numberOfWords = new BigDecimal(flag / textWidth)
                        .setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                text = text.substring(0, numberOfWords) + dot;
            }
        }
        return text;
    }

    /**
     * Same estimate as ellipsize, but the padding and margins are subtracted from the caller's
     * screenWidth.
     */
    public static String ellipsizeToWidth(String text, TextView textView, int screenWidth) {
        if (textView != null) {
            String dot = "...";
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(textView.getTextSize());
            int textViewWidth = (int) textPaint.measureText(text);
            int dotWidth = (int) textPaint.measureText(dot);
            int paddingLeft = textView.getPaddingLeft();
            int paddingRight = textView.getPaddingRight();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            int marginLeft = layoutParams.leftMargin;
            int marginRight = layoutParams.rightMargin;
            screenWidth = screenWidth - paddingLeft - paddingRight - marginLeft - marginRight;
            if (textViewWidth > screenWidth) {
                // Example: 10 characters measuring 300px average 30px; 200px of space minus 24px
                // of dots gives 176/30 = 5.87, so 6 characters are kept.
                float textWidth = (float) textViewWidth / text.length();
                float flag = screenWidth - dotWidth;
                int numberOfWords = new BigDecimal(flag / textWidth)
                        .setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                text = text.substring(0, numberOfWords) + dot;
            }
        }
        return text;
    }
}
