/*
 * Resolves the header view's three bound fields from a source view by id, failing when any id is
 * missing or of the wrong type, and clears them again on unbind.
 */
package com.dorvinia.lizhifm.station.posts.views.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.station.R;

public class StationThemePostHeaderView_ViewBinding implements Unbinder {
    private StationThemePostHeaderView target;

    /**
     * Must run on the UI thread because it looks up views; the target's fields are written in
     * place.
     */
    @UiThread
    public StationThemePostHeaderView_ViewBinding(StationThemePostHeaderView target, View source) {
        this.target = target;

        target.stationDetailHeaderLeftTitle = Utils.findRequiredViewAsType(source, R.id.theme_detail_header_left_title, "field 'stationDetailHeaderLeftTitle'", TextView.class);
        target.stationDetailHeaderRightView = Utils.findRequiredView(source, R.id.theme_detail_header_right_view, "field 'stationDetailHeaderRightView'");
        target.sortOrderTv = Utils.findRequiredViewAsType(source, R.id.tv_sort_order_desc, "field 'sortOrderTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StationThemePostHeaderView target = this.target;
        // Unbinding twice is treated as an error rather than ignored, since target is nulled on
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stationDetailHeaderLeftTitle = null;
        target.stationDetailHeaderRightView = null;
        target.sortOrderTv = null;
    }
}
