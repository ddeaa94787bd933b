package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.view.View;

/** A grey gap that separates two parts of a list. */
public class ViewDiverZoon extends View {

    public ViewDiverZoon(Context context) {
        super(context);
        setBackgroundColor(0xFFF5F5F5);
        setMinimumHeight((int) (8 * getResources().getDisplayMetrics().density));
    }
}
