/*
 * Gives a text view a fully rounded, pill-shaped background whose stroke width comes from XML. The
 * background is rebuilt on every size change because its corner radius depends on the height.
 */
package com.dorvinia.lizhifm.common.base.views.widget.stateview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

public class StateTextView extends AppCompatTextView {
    private int strokeWidth;

    public StateTextView(Context context) {
        this(context, null);
    }

    public StateTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.StateTextView);
        if (array != null) {
            // getDimension returns a float pixel size, which is truncated here; the default is
            // 1dp.
            strokeWidth = (int) array.getDimension(R.styleable.StateTextView_st_stroke, DensityUtils2.dpToPx(getContext(), 1f));
            array.recycle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new drawable is made for each size change, with stroke and fill colours taken from
        // resources.
        GradientDrawable background = new GradientDrawable();
        background.setStroke(strokeWidth, getResources().getColor(R.color.color_ffffff));
        background.setColor(getResources().getColor(R.color.color_cc000000));
        // Half the height rounds both ends fully; e.g. h = 40 gives a radius of 20.
        float radius = h / 2f;
        background.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        setBackgroundDrawable(background);
    }
}
