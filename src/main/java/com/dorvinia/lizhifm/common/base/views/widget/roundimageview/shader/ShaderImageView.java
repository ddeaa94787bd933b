/*
 * Sends image changes, size changes and drawing to a ShaderHelper that the subclass's createShader
 * supplies. getPathHelper creates the helper on first use, so image setters called while the
 * superclass constructor runs still find a helper. The view draws through the helper once it
 * reports it is ready, and as a plain ImageView before that.
 */
package com.dorvinia.lizhifm.common.base.views.widget.roundimageview.shader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView that draws its picture through the ShaderHelper that a subclass creates (such as
 * a rounded rectangle), falling back to a plain ImageView draw until the helper is ready.
 */
public abstract class ShaderImageView extends AppCompatImageView {

    private ShaderHelper pathHelper;

    public ShaderImageView(Context context) {
        this(context, null);
    }

    public ShaderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShaderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init runs after the superclass constructor, so the helper may already hold a drawable
        // when it reads the attributes.
        getPathHelper().init(context, attrs, defStyle);
    }

    protected ShaderHelper getPathHelper() {
        if (pathHelper == null) {
            pathHelper = createShader();
        }
        return pathHelper;
    }

    public abstract ShaderHelper createShader();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // If the helper is square, the height is forced to the measured width.
        if (getPathHelper().isSquare()) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, width);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Passes getDrawable() after super has stored the image, so the helper gets the drawable
        // the view actually holds.
        getPathHelper().setDrawable(getDrawable());
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        getPathHelper().setDrawable(getDrawable());
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        getPathHelper().setDrawable(getDrawable());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        getPathHelper().onSizeChanged(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When drawIfReady returns false, the normal ImageView drawing runs instead.
        if (!getPathHelper().drawIfReady(canvas)) {
            super.onDraw(canvas);
        }
    }
}
