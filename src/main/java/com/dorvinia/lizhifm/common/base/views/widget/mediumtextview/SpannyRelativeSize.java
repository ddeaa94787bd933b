package com.dorvinia.lizhifm.common.base.views.widget.mediumtextview;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;

/** Text scaled by a factor and drawn in a medium weight (a thin stroke around the glyphs). */
public class SpannyRelativeSize extends RelativeSizeSpan {

    private static final float MEDIUM_STROKE = 0.7f;

    public SpannyRelativeSize(float proportion) {
        super(proportion);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(MEDIUM_STROKE);
    }
}
