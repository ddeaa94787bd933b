/*
 * Fills the medal count text and the medal flow layout of a UserDataMedalView from the source
 * view, and nulls both in unbind.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.LzFlowLayout;

public class UserDataMedalView_ViewBinding implements Unbinder {

    private UserDataMedalView target;

    @UiThread
    public UserDataMedalView_ViewBinding(UserDataMedalView view, View source) {
        target = view;
        // Each lookup throws if the id is missing or the view has the wrong type; the quoted
        // string names the field in that message.
        view.tvMedalCount = Utils.findRequiredViewAsType(source, R.id.tv_medal_count, "field 'tvMedalCount'", TextView.class);
        view.flMedalLayout = Utils.findRequiredViewAsType(source, R.id.lzfl_medal_layout, "field 'flMedalLayout'", LzFlowLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserDataMedalView view = target;
        // Unbinding twice throws, because target is set to null on the first call.
        if (view == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view.tvMedalCount = null;
        view.flMedalLayout = null;
    }
}
