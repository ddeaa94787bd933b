/*
 * Fills five package-visible view fields of a UserDataIntroductionView by looking each id up in
 * the given source view, and nulls them again in unbind. The binding keeps the target only so that
 * unbind can reach it, and unbind drops that reference before it clears the fields.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.LzFlowLayout;

public class UserDataIntroductionView_ViewBinding implements Unbinder {

    private UserDataIntroductionView target;

    @UiThread
    public UserDataIntroductionView_ViewBinding(UserDataIntroductionView view, View source) {
        target = view;
        // Each lookup throws if the id is absent or the view is not of the given class; the quoted
        // string names the field in that error message.
        view.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
        view.tvIdentity = Utils.findRequiredViewAsType(source, R.id.tv_identity, "field 'tvIdentity'", TextView.class);
        view.llIdentityLayout = Utils.findRequiredViewAsType(source, R.id.ll_identity_layout, "field 'llIdentityLayout'", LinearLayout.class);
        view.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
        // The message layout is bound as an LzFlowLayout, so the id in the layout file must belong
        // to that widget type.
        view.llMessageLayout = Utils.findRequiredViewAsType(source, R.id.ll_message_layout, "field 'llMessageLayout'", LzFlowLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserDataIntroductionView view = target;
        // A second call finds target already null and throws, so each binding may be unbound only
        // once.
        if (view == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view.tvIntroduction = null;
        view.tvIdentity = null;
        view.llIdentityLayout = null;
        view.tvMessage = null;
        view.llMessageLayout = null;
    }
}
