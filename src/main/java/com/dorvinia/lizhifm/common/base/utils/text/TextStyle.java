/*
 * Holds a TextPaint and a mutable label. The text is always "text", because nothing assigns it
 * after the field initialiser.
 */
package com.dorvinia.lizhifm.common.base.utils.text;

import android.text.TextPaint;

/**
 * @desc 控制文本属性样式
 */
public class TextStyle {

    private TextPaint paint;
    private String label;
    private String text = "text";

    public TextStyle(TextPaint paint) {
        this.paint = paint;
    }



    public TextPaint getPaint() {
        return paint;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getText() {
        return text;
    }
}
