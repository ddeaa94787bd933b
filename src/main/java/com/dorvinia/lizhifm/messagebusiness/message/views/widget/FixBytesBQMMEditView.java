/*
 * Edit view that draws a remaining-words count in its bottom-right corner while the user types. A
 * text watcher recomputes the count from the byte length of the text, in whole groups of three
 * bytes rounded down, and turns the number red once it goes negative. onDraw then paints that
 * number over the text. maxBytes can come from an unnamespaced layout attribute or from a setter,
 * and extraBytes shifts the count without changing the text.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.melink.bqmmsdk.widget.BQMMEditView;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

/**
 * 具备数字提示
 * <p/>
 * 本类不考虑表情添加，只是画提示数字
 */
public class FixBytesBQMMEditView extends BQMMEditView {
    // 提示数字距离底部和右边的距离
    private int rightMargin;
    private int bottomMargin;
    // 总剩余字数和画笔
    private int maxBytes = 300;
    /**
     * Starts at the full budget before any text is entered; for example, 300 bytes gives 100
     * words.
     */
    private int leftWords = maxBytes / 3;
    private Paint paint;
    //虚占用字节，只起到暂时占用剩余字节，不起到计算剩余字节的作用
    private int extraBytes = 0;
    // 小于0是否显示剩余字数
    private boolean showLeftWordsWhenLessThanZero = false;

    // 是否显示字符数,默认显示
    private boolean showLeftWords = true;

    public FixBytesBQMMEditView(Context context) {
        super(context);
        initView(context, null);
    }

    public FixBytesBQMMEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public FixBytesBQMMEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    private void initView(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setTextSize(DensityUtils2.dpToPx(context, 12));
        paint.setColor(Color.rgb(170, 170, 170));
        rightMargin = DensityUtils2.dpToPx(context, 28);
        bottomMargin = DensityUtils2.dpToPx(context, 5);

        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        if (attrs != null) {
            // Reads an attribute named maxBytes with no namespace and falls back to 300. leftWords
            // is reset here because its initializer used the default value.
            maxBytes = attrs.getAttributeIntValue(null, "maxBytes", 300);
            leftWords = maxBytes / 3;
        }

        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // getBytes uses the platform default charset, so the count depends on how each
                // character encodes there, not on the number of characters.
                int len = text.toString().getBytes().length;
                // Example: maxBytes 300, 30 bytes of text and extraBytes 6 give 276 remaining
                // bytes, which is 92 words.
                len = maxBytes - len + extraBytes;
                // 负数时向下取整
                if (len < 0 && len % 3 != 0) {
                    // Java division truncates toward zero, so -5 / 3 would give -1. Shifting by 3
                    // first gives -8 / 3 = -2, which is the floor of -5/3. Exact multiples such as
                    // -6 skip this step and already divide to -2.
                    len -= 3;
                }
                leftWords = len / 3;
                // Only the paint colour changes here; the number itself is drawn in onDraw.
                if (leftWords >= 0) {
                    paint.setColor(Color.rgb(170, 170, 170));
                } else {
                    paint.setColor(Color.RED);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With the flag at its default of false, the count is drawn whenever showLeftWords is on.
        // With the flag set, it is drawn only when leftWords is zero or negative.
        if (showLeftWords && !(showLeftWordsWhenLessThanZero && leftWords > 0)) {
            final String str = String.valueOf(leftWords);
            float textWidth = paint.measureText(str);

            // Adding the scroll offsets keeps the number pinned to the visible bottom-right corner
            // while the text scrolls. Subtracting the measured width right-aligns it.
            final float x = canvas.getWidth() + getScrollX() - rightMargin - textWidth;
            final float y = canvas.getHeight() + getScrollY() - bottomMargin;

            canvas.drawText(str, x, y, paint);
        }
    }

    public void setShowLeftWords(boolean showLeftWords) {
        this.showLeftWords = showLeftWords;
    }

    public void setMaxBytes(int maxBytes) {
        this.maxBytes = maxBytes;
        // The count resets to the full budget and ignores any text already entered until the next
        // text change.
        leftWords = this.maxBytes / 3;
    }

    public void setExtraBytes(int extraBytes) {
        // Takes effect only at the next text change; the count shown now is not recomputed here.
        this.extraBytes = extraBytes;
    }

    public void setMarginRight(int rightMargin) {
        this.rightMargin = rightMargin;
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    public int getMaxWordsCount() {
        return maxBytes / 3;
    }

    public int getLeftWordsCount() {
        return leftWords;
    }

    public void setShowLeftWordsWhenLessThanZero(boolean showLeftWordsWhenLessThanZero) {
        this.showLeftWordsWhenLessThanZero = showLeftWordsWhenLessThanZero;
    }
}
