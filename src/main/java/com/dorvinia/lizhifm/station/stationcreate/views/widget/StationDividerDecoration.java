package com.dorvinia.lizhifm.station.stationcreate.views.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DividerItemDecoration;

/**
 * A list divider in the given orientation, drawn with the given drawable.
 */
public class StationDividerDecoration extends DividerItemDecoration {

    public StationDividerDecoration(Context context, int orientation, Drawable divider) {
        super(context, orientation);
        setDrawable(divider);
    }
}
