/*
 * Binds a StationThemePostItem to its views. The constructor looks up thirteen views in source by
 * id, casts each one to its field type and assigns it to the target. It also wires the delete and
 * edit labels to the target's onViewClicked. unbind reverses this: it nulls every bound field,
 * detaches both click listeners, and may run only once per binding.
 */
package com.dorvinia.lizhifm.station.posts.views.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.station.R;

public class StationThemePostItem_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, and a null value here is how a second unbind call is detected.
     */
    private StationThemePostItem target;

    /**
     * Kept only so unbind can remove the click listener installed on the delete view.
     */
    private View delView;

    /**
     * Kept only so unbind can remove the click listener installed on the edit view.
     */
    private View editView;

    @UiThread
    public StationThemePostItem_ViewBinding(final StationThemePostItem target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from source or the view has another type, and
        // the quoted text names the field in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.iftvPlayIcon = Utils.findRequiredViewAsType(source, R.id.iftv_play_icon, "field 'iftvPlayIcon'", IconFontTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_del, "field 'tvDel' and method 'onViewClicked'");
        target.tvDel = Utils.castView(view, R.id.tv_del, "field 'tvDel'", TextView.class);
        delView = view;
        // The debounced listener drops a quick second tap. Delete and edit both pass the clicked
        // view to the same onViewClicked, so the target must tell them apart by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClicked'");
        target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
        editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llStationEdit = Utils.findRequiredViewAsType(source, R.id.ll_station_edit, "field 'llStationEdit'", LinearLayout.class);
        target.tvPassLevel = Utils.findRequiredViewAsType(source, R.id.tv_pass_level, "field 'tvPassLevel'", TextView.class);
        target.iftvLock = Utils.findRequiredViewAsType(source, R.id.iftv_lock, "field 'iftvLock'", IconFontTextView.class);
        target.tvLock = Utils.findRequiredViewAsType(source, R.id.tv_lock, "field 'tvLock'", TextView.class);
        target.llPassLevel = Utils.findRequiredViewAsType(source, R.id.ll_pass_level, "field 'llPassLevel'", LinearLayout.class);
        target.tvThemeTime = Utils.findRequiredViewAsType(source, R.id.tv_theme_time, "field 'tvThemeTime'", TextView.class);
        target.tvCoverDesc = Utils.findRequiredViewAsType(source, R.id.tv_cover_desc, "field 'tvCoverDesc'", TextView.class);
        target.tvPassLevelTips = Utils.findRequiredViewAsType(source, R.id.tv_pass_level_tips, "field 'tvPassLevelTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StationThemePostItem target = this.target;
        // A second unbind fails fast here instead of touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivCover = null;
        target.iftvPlayIcon = null;
        target.tvDel = null;
        target.tvEdit = null;
        target.llStationEdit = null;
        target.tvPassLevel = null;
        target.iftvLock = null;
        target.tvLock = null;
        target.llPassLevel = null;
        target.tvThemeTime = null;
        target.tvCoverDesc = null;
        target.tvPassLevelTips = null;

        // Removing the listeners drops the anonymous listeners' hold on the target, so views that
        // outlive the item no longer keep it reachable.
        delView.setOnClickListener(null);
        delView = null;
        editView.setOnClickListener(null);
        editView = null;
    }
}
