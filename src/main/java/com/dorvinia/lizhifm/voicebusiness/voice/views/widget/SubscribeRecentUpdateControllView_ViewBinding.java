/*
 * Holds the ButterKnife view bindings for SubscribeRecentUpdateControllView. The constructor looks
 * up the three views in the source view and assigns them to the target's fields, and unbind clears
 * those fields. ButterKnife.bind in that view finds this class by its _ViewBinding name.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.voicebusiness.R;

public class SubscribeRecentUpdateControllView_ViewBinding implements Unbinder {
    private SubscribeRecentUpdateControllView target;

    @UiThread
    public SubscribeRecentUpdateControllView_ViewBinding(SubscribeRecentUpdateControllView target, View source) {
        this.target = target;

        // The required lookups throw when the id is missing or the view has the wrong type; the
        // quoted field name appears in that error.
        target.clickToPlayAll = Utils.findRequiredViewAsType(source, R.id.subscribe_update_controll_click_2_play_all, "field 'clickToPlayAll'", LinearLayout.class);
        target.clickToDownAll = Utils.findRequiredViewAsType(source, R.id.subscribe_update_controll_click_2_down_all, "field 'clickToDownAll'", LinearLayout.class);
        target.diverHrizontalLine = Utils.findRequiredView(source, R.id.diver_hrizontal_line, "field 'diverHrizontalLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SubscribeRecentUpdateControllView target = this.target;
        // A second unbind throws. The target reference is cleared before the fields, so this
        // binder cannot be reused.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clickToPlayAll = null;
        target.clickToDownAll = null;
        target.diverHrizontalLine = null;
    }
}
