/*
 * ButterKnife binding for SetPasswordActivity: the constructor looks up five views in the given
 * root view by id and assigns them to the activity's fields, and unbind sets those fields back to
 * null. findRequiredViewAsType throws if a view is missing or has the wrong type, and its error
 * names the field from the description string.
 */
package com.dorvinia.lizhifm.login.common.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.views.widget.LZInputText;

public class SetPasswordActivity_ViewBinding implements Unbinder {
    private SetPasswordActivity activity;

    @UiThread
    public SetPasswordActivity_ViewBinding(SetPasswordActivity target, View source) {
        activity = target;
        target.mHeader = Utils.findRequiredViewAsType(source, R.id.header,
                "field 'mHeader'", Header.class);
        target.mTvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number,
                "field 'mTvPhoneNumber'", TextView.class);
        target.itPasswordEdit = Utils.findRequiredViewAsType(source, R.id.it_password,
                "field 'itPasswordEdit'", LZInputText.class);
        target.mTvSetPasswordTip = Utils.findRequiredViewAsType(source, R.id.tv_set_password_tip,
                "field 'mTvSetPasswordTip'", TextView.class);
        target.mBtnDone = Utils.findRequiredViewAsType(source, R.id.btn_done,
                "field 'mBtnDone'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is kept in a local and the activity field is set to null first, so a second
        // unbind call fails with IllegalStateException instead of quietly succeeding.
        SetPasswordActivity target = activity;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;

        target.mHeader = null;
        target.mTvPhoneNumber = null;
        target.itPasswordEdit = null;
        target.mTvSetPasswordTip = null;
        target.mBtnDone = null;
    }
}
