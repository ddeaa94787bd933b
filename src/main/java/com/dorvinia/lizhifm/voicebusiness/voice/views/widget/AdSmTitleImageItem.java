/*
 * Variant of the titled ad item that inflates the small title-image layout and sets the
 * dialog2_shape_bg background. Unlike its parent, it sets no layout params of its own, leaving
 * them to the container; its initViews and onMeasure overrides only defer to the parent.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.dorvinia.lizhifm.voicebusiness.R;

public class AdSmTitleImageItem extends AdTitleImagItem {

    public AdSmTitleImageItem(Context context) {
        super(context);
    }

    public AdSmTitleImageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSmTitleImageItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void inflateLayout() {
        inflate(getContext(), R.layout.view_stitleimage_ad_item, this);
        setBackgroundResource(R.drawable.dialog2_shape_bg);
    }

    @Override protected void initViews() {
        super.initViews();

    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
