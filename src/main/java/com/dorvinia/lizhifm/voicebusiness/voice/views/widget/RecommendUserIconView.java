/*
 * Avatar image that is measured with its width spec for both dimensions, so its height follows its
 * width.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 推荐用户头像
 */
public class RecommendUserIconView extends RoundedImageView {

    public RecommendUserIconView(Context context) {
        super(context, null);
    }

    public RecommendUserIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOval(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing widthMeasureSpec twice constrains the height exactly like the width. For
        // example, an EXACTLY 48dp width spec makes the icon 48dp tall as well.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
