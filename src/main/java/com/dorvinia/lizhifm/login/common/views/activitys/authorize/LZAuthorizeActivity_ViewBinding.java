/*
 * Binds LZAuthorizeActivity's widget fields by view id and attaches debounced click listeners to
 * the two input fields, which call the activity's click handlers. The constructor fills the
 * fields. unbind, handed to the activity as an Unbinder, nulls them again and detaches the
 * listeners, and a second unbind throws.
 */
package com.dorvinia.lizhifm.login.common.views.activitys.authorize;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.login.R;

public class LZAuthorizeActivity_ViewBinding implements Unbinder {
    private LZAuthorizeActivity target;

    /**
     * Kept so unbind can detach the click listeners after the activity's own fields have been
     * cleared.
     */
    private View editPhoneView;
    private View editCodeView;

    @UiThread
    public LZAuthorizeActivity_ViewBinding(final LZAuthorizeActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw with the field name in the message when the id is missing or the
        // view has the wrong type.
        target.txvCode = Utils.findRequiredViewAsType(source, R.id.txv_phone_code, "field 'txvCode'", TextView.class);
        target.btnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btnSend'", TextView.class);
        target.txvLizhiAgreement = Utils.findRequiredViewAsType(source, R.id.txv_lizhi_agreement, "field 'txvLizhiAgreement'", TextView.class);
        target.txvPolicyPrivacy = Utils.findRequiredViewAsType(source, R.id.txv_policy_privacy, "field 'txvPolicyPrivacy'", TextView.class);
        view = Utils.findRequiredView(source, R.id.edit_phone, "field 'editPhone' and method 'onEditPhoneClick'");
        target.editPhone = Utils.castView(view, R.id.edit_phone, "field 'editPhone'", EditText.class);
        editPhoneView = view;
        // The debouncing listener drops a click that arrives right after one already handled, so a
        // fast double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditPhoneClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_identify_code, "field 'editCode' and method 'onEditCodeClick'");
        target.editCode = Utils.castView(view, R.id.edit_identify_code, "field 'editCode'", EditText.class);
        editCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditCodeClick();
            }
        });
        target.loginBtn = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'loginBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LZAuthorizeActivity target = this.target;
        // Clearing target first makes any second call fail here instead of touching views that are
        // already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txvCode = null;
        target.btnSend = null;
        target.txvLizhiAgreement = null;
        target.txvPolicyPrivacy = null;
        target.editPhone = null;
        target.editCode = null;
        target.loginBtn = null;

        editPhoneView.setOnClickListener(null);
        editPhoneView = null;
        editCodeView.setOnClickListener(null);
        editCodeView = null;

    }
}
