/*
 * Image view that draws its content with rounded corners through a RoundRectShader, created via
 * the ShaderImageView hook, and exposes that shader's corner radius.
 */
package com.dorvinia.lizhifm.common.base.views.widget.roundimageview;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvinia.lizhifm.common.base.views.widget.roundimageview.shader.ShaderImageView;
import com.dorvinia.lizhifm.common.base.views.widget.roundimageview.shader.RoundRectShader;
import com.dorvinia.lizhifm.common.base.views.widget.roundimageview.shader.ShaderHelper;

public class RoundedCornerImageView extends ShaderImageView {

    /**
     * Null until createShader runs; before then getRadius returns 0 and setRadius has no effect.
     */
    private RoundRectShader roundShader;

    public RoundedCornerImageView(Context context) {
        super(context);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public ShaderHelper createShader() {
        roundShader = new RoundRectShader();
        return roundShader;
    }

    public final int getRadius() {
        return roundShader != null ? roundShader.getRadius() : 0;
    }

    public final void setRadius(int radius) {
        if (roundShader != null) {
            roundShader.setRadius(radius);
            // Invalidates so the view is redrawn with the changed radius.
            invalidate();
        }
    }
}
