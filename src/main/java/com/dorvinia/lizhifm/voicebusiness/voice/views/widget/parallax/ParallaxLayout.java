/*
 * A FrameLayout that holds two parallax factors read from its XML attributes, each defaulting to
 * 0. ParallaxTranslator reads them once when it is built. The one-argument constructor reads no
 * attributes, so instances made that way keep both factors at 0.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget.parallax;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.voicebusiness.R;

public class ParallaxLayout extends FrameLayout {

    /**
     * Multiplier applied to the vertical scroll offset. 0 leaves the layout in place.
     */
    private float parallaxVertical;
    
    private float parallaxHorizontal;
   
    public ParallaxLayout(Context context) {
        super(context);
    }

    public ParallaxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ParallaxLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }
    
    private void readAttributes(Context context, AttributeSet attrs) {
        // The TypedArray must be recycled after reading, which the end of this method does.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ParallaxLayout);
        parallaxVertical = typedArray.getFloat(R.styleable.ParallaxLayout_parallaxVertical, 0);
        parallaxHorizontal = typedArray.getFloat(R.styleable.ParallaxLayout_parallaxHorizontal, 0);
        typedArray.recycle();
    }

    public float getParallaxHorizontal() {
        return parallaxHorizontal;
    }
    
    public float getParallaxVertical() {
        return parallaxVertical;
    }
  
}
