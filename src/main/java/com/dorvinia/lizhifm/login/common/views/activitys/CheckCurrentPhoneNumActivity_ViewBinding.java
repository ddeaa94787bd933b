/*
 * Wires CheckCurrentPhoneNumActivity's annotated view fields and click handlers to the inflated
 * layout in the ButterKnife binding pattern. The constructor looks up each required view in source
 * by id, stores it in the activity field, and attaches a debouncing listener that calls the
 * matching handler method. unbind reverses this: it nulls the activity fields, detaches every
 * listener and forgets the target, so it can run only once.
 */
package com.dorvinia.lizhifm.login.common.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.views.widget.LZInputText;

public class CheckCurrentPhoneNumActivity_ViewBinding implements Unbinder {
    private CheckCurrentPhoneNumActivity target;

    /**
     * Keeps the clickable views so unbind can detach their listeners; the help button has no
     * activity field and is held only here.
     */
    private View viewBtnGetCode;
    private View viewBtnOk;
    private View viewBtnCodeVoice;
    private View viewTvChangedPhone;
    private View viewBtnHelp;

    @UiThread
    public CheckCurrentPhoneNumActivity_ViewBinding(final CheckCurrentPhoneNumActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from source or the view has another type; the
        // quoted text names the field in that error message.
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
        target.tvCurrentPhone = Utils.findRequiredViewAsType(source, R.id.tv_current_phone, "field 'tvCurrentPhone'", TextView.class);
        target.itCodeEdit = Utils.findRequiredViewAsType(source, R.id.it_check_code, "field 'itCodeEdit'", LZInputText.class);
        // Views that also carry a click handler are found untyped first, then cast for the field
        // and kept for listener removal.
        view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onGetCodeClick'");
        target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", TextView.class);
        viewBtnGetCode = view;
        // A DebouncingOnClickListener ignores further clicks in quick succession, so a double tap
        // does not request two codes.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGetCodeClick();
            }
        });
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_check_code_tip, "field 'tvTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnDone' and method 'onDoneBtnClick'");
        target.btnDone = Utils.castView(view, R.id.btn_ok, "field 'btnDone'", TextView.class);
        viewBtnOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDoneBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_code_voice, "field 'btnVoiceCode' and method 'onVoiceCodeClick'");
        target.btnVoiceCode = Utils.castView(view, R.id.btn_code_voice, "field 'btnVoiceCode'", TextView.class);
        viewBtnCodeVoice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVoiceCodeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_changed_phone, "field 'tvPhoneHasChange' and method 'onChangedPhoneClick'");
        target.tvPhoneHasChange = Utils.castView(view, R.id.tv_changed_phone, "field 'tvPhoneHasChange'", TextView.class);
        viewTvChangedPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChangedPhoneClick();
            }
        });
        // The help view is bound only for its click handler, with no field assignment.
        view = Utils.findRequiredView(source, R.id.btn_help, "method 'onHelpClick'");
        viewBtnHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHelpClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckCurrentPhoneNumActivity target = this.target;
        // A second unbind throws, because the target is cleared right below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the activity's getCodeNumber returns its empty fallback.
        target.header = null;
        target.tvCurrentPhone = null;
        target.itCodeEdit = null;
        target.btnGetCode = null;
        target.tvTip = null;
        target.btnDone = null;
        target.btnVoiceCode = null;
        target.tvPhoneHasChange = null;

        // Detaching listeners stops the views from keeping the activity reachable through the
        // handler callbacks.
        viewBtnGetCode.setOnClickListener(null);
        viewBtnGetCode = null;
        viewBtnOk.setOnClickListener(null);
        viewBtnOk = null;
        viewBtnCodeVoice.setOnClickListener(null);
        viewBtnCodeVoice = null;
        viewTvChangedPhone.setOnClickListener(null);
        viewTvChangedPhone = null;
        viewBtnHelp.setOnClickListener(null);
        viewBtnHelp = null;
    }
}
