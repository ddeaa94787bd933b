/*
 * Subclasses SpringIndicator without adding drawing or state; both constructors pass their
 * arguments unchanged to the matching parent constructor.
 */
package com.dorvinia.lizhifm.common.base.views.widget.springindicator;

import android.content.Context;
import android.util.AttributeSet;

/** The app's spring indicator. */
public class LZSpringIndicator extends SpringIndicator {

    public LZSpringIndicator(Context context) {
        super(context);
    }

    public LZSpringIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
