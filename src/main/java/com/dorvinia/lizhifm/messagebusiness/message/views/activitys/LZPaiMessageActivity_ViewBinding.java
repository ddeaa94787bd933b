/*
 * Connects the activity's header view and clears it again: the constructor finds R.id.header under
 * the given root view and assigns it to target.mHeader, and unbind nulls both references.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.messagecenter.R;

public class LZPaiMessageActivity_ViewBinding implements Unbinder {
    private LZPaiMessageActivity target;

    @UiThread
    public LZPaiMessageActivity_ViewBinding(LZPaiMessageActivity target, View source) {
        this.target = target;

        target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", Header.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LZPaiMessageActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeader = null;
    }
}
