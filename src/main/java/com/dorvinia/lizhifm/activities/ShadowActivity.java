/*
 * Wraps each content view set through the hasShadow overloads in a frame inflated from
 * activity_shadow, sized to the screen minus the status bar. The frame's shadow view is kept so
 * subclasses can dim the content by setting its alpha. All overloads funnel into the one taking
 * layout params, which finds the shadow view and then calls onShadowReady.
 */
package com.dorvinia.lizhifm.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;

public class ShadowActivity extends NeedLoginOrRegisterActivity {
    private View shadowView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID, boolean hasShadow) {
        setContentView(View.inflate(this, layoutResID, null), hasShadow);
    }
    
    @Override
    public void setContentView(View view, boolean hasShadow) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT), hasShadow);
    }
    
    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params, boolean hasShadow) {
        super.setContentView(wrapWithShadow(view), params, hasShadow);
        // shadowView stays null until this runs, so setShadowAlpha needs a prior setContentView
        // call.
        shadowView = findViewById(R.id.shadow);
        onShadowReady();
    }
    
    protected View wrapWithShadow(View view) {
        FrameLayout wrapLayout = (FrameLayout) View.inflate(this, R.layout.activity_shadow, null);
        ViewGroup.LayoutParams wrapLayoutParams = new ViewGroup.LayoutParams(DensityUtils2.getScreenWidth(this), DensityUtils2.getScreenHeight(this) - DensityUtils2.getStatusBarHeight(this));
        wrapLayout.addView(view, wrapLayoutParams);
        return wrapLayout;
    }

    public void setShadowAlpha(float value) {
        // Turns a 0-1 fraction into a colour with only the alpha byte set, a black tint: 0.5 gives
        // alpha 127, colour 0x7F000000. Values outside 0-1 are not clamped.
        int alpha = (int) (0xff * value);
        int color = alpha << 24;
        shadowView.setBackgroundColor(color);
    }

    // 阴影视图就绪后调用，供子类重写
    protected void onShadowReady() {

    }
}
