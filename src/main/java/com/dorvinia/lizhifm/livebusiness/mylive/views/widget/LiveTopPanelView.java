package com.dorvinia.lizhifm.livebusiness.mylive.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.livebusiness.mylive.component.LiveTopPanelComponent;

/**
 * The top panel of a live room: a column that takes the PK panel and, below it, the anchor's PK
 * control view (PkPanelPresenter hands both).
 */
public class LiveTopPanelView extends LinearLayout implements LiveTopPanelComponent.IView {

    public LiveTopPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * The presenter hands its panel again on each PK refresh: a view already here stays where it
     * is.
     */
    @Override
    public void addView(View view) {
        if (view.getParent() != this) {
            super.addView(view);
        }
    }

    @Override
    public void addViewBellow(View view) {
        addView(view);
    }
}
