/*
 * Wraps the `view_round_corner_header` layout in a `FrameLayout`, inflating it from every
 * constructor.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.R;

public class RoundCornerHeader extends FrameLayout{
    public RoundCornerHeader(@NonNull Context context) {
        super(context);
        inflateLayout(context);
    }

    public RoundCornerHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public RoundCornerHeader(@NonNull Context context, @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    /**
     * Inflating with this view as the root attaches the layout's views as children here.
     */
    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_round_corner_header, this);
    }
}
