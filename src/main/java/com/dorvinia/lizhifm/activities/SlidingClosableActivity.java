/*
 * Wraps the page's content in a SlidingClosableRelativeLayout, so a swipe or a back press slides
 * the page off screen and finishes it. The shadow fades as the page moves. wrapWithShadow uses
 * slidingLayout, which onCreate creates after super.onCreate, so content must be wrapped after
 * this onCreate has run.
 */
package com.dorvinia.lizhifm.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.views.SlidingClosableRelativeLayout;

/**
 * 可左右滑动关闭的Activity
 */
public class SlidingClosableActivity extends ShadowActivity implements SlidingClosableRelativeLayout.OnSlidingListener {
    private SlidingClosableRelativeLayout slidingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the page enters from the right.
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.fade_out);
        super.onCreate(savedInstanceState);
        slidingLayout = new SlidingClosableRelativeLayout(this);
        slidingLayout.setOnSlidingListener(this);
        slidingLayout.setCloseRatio(0.25f);
    }

    @Override
    protected View wrapWithShadow(View child) {
        slidingLayout.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return super.wrapWithShadow(slidingLayout);
    }

    @Override
    protected void onShadowReady() {
        // 0.3 is the starting shadow alpha, the same base onSlidingProgress scales down.
        float oldAlpha = 0.3f;
        setShadowAlpha(oldAlpha);
    }

    public void setSlidingMode(int slidingMode) {
        if (slidingLayout != null) {
            slidingLayout.setSlidingMode(slidingMode);
        }
    }

    @Override
    public void finish() {
        super.finish();
        int enter_anim = 0;
        int exit_anim = 0;
        // Zero animations on finish, because the slide has already moved the page away.
        overridePendingTransition(enter_anim, exit_anim);
    }

    @Override
    public void onBackPressed() {
        int duration = 300;
        // Back slides the layout from 0 to the screen width over a duration of 300, and
        // onSlidingFinish then finishes; super.onBackPressed is never called.
        slidingLayout.startSliding(0, 0, ScreenUtils.getScreenWidth(this), 0, duration);
    }

    @Override
    public void onTouchDown() {

    }

    @Override
    public void onTouchUp() {

    }

    @Override
    public void onSlidingFinish() {
        finish();
    }

    @Override
    public void onSlidingProgress(float progress) {
        float oldAlpha = 0.3f;
        // Alpha falls linearly with progress: 0 gives 0.3, 0.5 gives 0.15, 1 gives 0.
        float alpha = oldAlpha * (1.0f - progress);
        setShadowAlpha(alpha);
    }
}
