package com.dorvinia.lizhifm.livebusiness.common.views.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The tarot popup's card gallery: the centred card at full size, its neighbours shrunk and dimmed
 * by how far they are from the centre. transformPage lets the popup put a page into its place by
 * hand after a jump without scrolling.
 */
public class LizhiTarotViewPager extends ViewPager {

    private static final float MIN_SCALE = 0.8f;
    private static final float MIN_ALPHA = 0.5f;

    private final PageTransformer galleryTransformer = new PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            float distance = Math.min(1f, Math.abs(position));
            float scale = 1f - (1f - MIN_SCALE) * distance;
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
        }
    };

    public LizhiTarotViewPager(Context context) {
        this(context, null);
    }

    public LizhiTarotViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        setPageTransformer(false, galleryTransformer);
    }

    /**
     * position is the page's offset from the centre in pages: 0 centred, 1 one page to the right.
     */
    public void transformPage(View page, float position) {
        galleryTransformer.transformPage(page, position);
    }
}
