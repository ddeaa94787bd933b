package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/** The app's base ImageView, for image views that draw extra shapes around their picture. */
public class LZImageView extends AppCompatImageView {

    public LZImageView(Context context) {
        super(context);
    }

    public LZImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LZImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
