package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/** An ImageView as high as it is wide times the ratio given as its "ratio" attribute (1 if none). */
public class RatioImageView extends AppCompatImageView {

    private final float mRatio;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRatio = attrs == null ? 1f : attrs.getAttributeFloatValue(null, "ratio", 1f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, Math.round(width * mRatio));
    }
}
