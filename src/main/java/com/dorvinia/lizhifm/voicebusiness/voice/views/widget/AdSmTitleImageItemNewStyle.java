/*
 * Variant of the titled ad item with the new-style small layout and the
 * podcast_main_voice_shape_bg background, measured as a square. Each measure pass measures
 * normally, logs, and then measures again with the height fixed to the measured width.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.R;

public class AdSmTitleImageItemNewStyle extends AdTitleImagItem {

    public AdSmTitleImageItemNewStyle(Context context) {
        super(context);
    }

    public AdSmTitleImageItemNewStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSmTitleImageItemNewStyle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void inflateLayout() {
        inflate(getContext(), R.layout.view_stitleimage_ad_item_new_style, this);
        setBackgroundResource(R.drawable.podcast_main_voice_shape_bg);
    }

    @Override protected void initViews() {
        super.initViews();

    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogUtils.debug("AdSmTitleImageItemNewStyle onPreDraw " + this);
        // The second pass makes the height equal the width: a measured width of 300 px gives a
        // height spec of 300 EXACTLY, so the item ends up 300 by 300.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY));
    }
}
