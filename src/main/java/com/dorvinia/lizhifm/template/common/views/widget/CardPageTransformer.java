package com.dorvinia.lizhifm.template.common.views.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Turns the pages of a script book like a stack of cards: the page leaving to the left slides
 * away, the next one waits underneath, slightly smaller, and grows into place.
 */
public class CardPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        if (position <= 0f || position >= 1f) {
            // the current page, the pages before it, and those beyond the next one move normally
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
            page.setAlpha(position < -1f || position > 1f ? 0f : 1f);
        } else {
            // the next page stays put under the current one while it grows
            page.setTranslationX(-page.getWidth() * position);
            float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(1f);
        }
    }
}
