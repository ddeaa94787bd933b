/*
 * Makes a square view by passing the width spec as both specs to the ImageView's measuring, so an
 * exact width gives an equal height.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/** A square ImageView: as high as it is wide. */
public class FixedRatioSquarenessImageView extends AppCompatImageView {

    public FixedRatioSquarenessImageView(Context context) {
        super(context);
    }

    public FixedRatioSquarenessImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec from the parent is ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
