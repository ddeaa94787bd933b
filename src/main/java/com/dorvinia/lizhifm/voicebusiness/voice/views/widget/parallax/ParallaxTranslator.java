/*
 * Shifts a ParallaxLayout vertically by the scroll offset times its vertical factor, using the
 * nineoldandroids ViewHelper. The factors are copied when the translator is built.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget.parallax;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class ParallaxTranslator {
    
    private View targetView;
    
    private Float verticalFactor;
    
    private Float horizontalFactor;
    
    public ParallaxTranslator(ParallaxLayout parallaxLayout) {
        this.targetView = parallaxLayout;
        this.horizontalFactor = parallaxLayout.getParallaxHorizontal();
        this.verticalFactor = parallaxLayout.getParallaxVertical();
    }

    
    public void applyScroll(int scrollY) {
        if (verticalFactor != null) {
            // Factor 0.5 and scrollY 200 give translationY 100, so the layer appears to scroll at
            // half the content speed.
            ViewHelper.setTranslationY(targetView, scrollY * verticalFactor);
        }
        
    }
}
