/*
 * AppCompatImageView that drops null backgrounds, so a call passing null keeps whatever background
 * is already set.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class LizhiFloatingActionButton extends AppCompatImageView {
    public LizhiFloatingActionButton(Context context) {
        super(context);
    }

    public LizhiFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LizhiFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // The platform View's setBackground passes through this method, so a null given there is
        // ignored too.
        if (background != null) {
            super.setBackgroundDrawable(background);
        }
    }
}
