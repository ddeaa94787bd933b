/*
 * White-background LinearLayout that, at construction, converts 8, 6 and 4 dp paddings to pixels,
 * reads a 56dp minimum height from resources, and holds three fixed ratio fractions.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

public class RecordLayout extends LinearLayout {

    private int horizontalPaddingSmall;
    private int paddingMedium;
    private int paddingTiny;
    private int minHeight;
    /**
     * Fractions between 0 and 1, from 0.44 down to 0.16, kept as they stand.
     */
    private float ratioLarge = 0.44f;
    private float ratioSmall = 0.2f;
    private float ratioMinimal = 0.16f;

    public RecordLayout(Context context) {
        this(context, null);
    }

    public RecordLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // dp values become device pixels here once, so later use needs no conversion.
        horizontalPaddingSmall = DensityUtils2.dpToPx(getContext(), 8f);
        paddingMedium = DensityUtils2.dpToPx(getContext(), 6f);
        paddingTiny = DensityUtils2.dpToPx(getContext(), 4f);
        minHeight = getResources().getDimensionPixelOffset(R.dimen.general_height_56dp);
        setBackgroundColor(getResources().getColor(R.color.color_ffffff));
    }
}
