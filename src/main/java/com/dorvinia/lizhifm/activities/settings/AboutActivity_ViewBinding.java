/*
 * Connects AboutActivity's views to its fields and handlers. The constructor looks up each
 * required view by id in the source view, assigns the two annotated fields, and attaches click
 * listeners that call the matching activity methods; the logo view gets both a click and a
 * long-click listener. Each view that gets a listener is kept in a field so unbind can detach it
 * later. unbind also nulls the target fields, and a second call throws.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.Header;

public class AboutActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; the null check in unbind relies on this.
     */
    private AboutActivity target;

    private View markView;
    private View guideView;
    private View logoView;
    private View protocolView;
    private View privacyView;
    private View improvePlanView;
    private View complaintView;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.target = target;

        // The findRequired calls fail when the id is absent, and the quoted text names the field
        // or method in the failure message.
        target.mHeader = Utils.findRequiredViewAsType(source, R.id.about_header, "field 'mHeader'", Header.class);
        target.mVersionTextView = Utils.findRequiredViewAsType(source, R.id.about_tv_version, "field 'mVersionTextView'", TextView.class);
        View viewSource;
        viewSource = Utils.findRequiredView(source, R.id.about_mark, "method 'onMark'");
        markView = viewSource;
        // DebouncingOnClickListener drops rapid repeat clicks before doClick forwards to the
        // activity.
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onMark();
            }
        });
        viewSource = Utils.findRequiredView(source, R.id.about_guide_btn, "method 'onGuide'");
        guideView = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onGuide();
            }
        });
        // One view backs two handlers, so its description names both.
        viewSource = Utils.findRequiredView(source, R.id.about_logo, "method 'onLogoClick' and method 'onStartDebugActivity'");
        logoView = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onLogoClick();
            }
        });
        // Passes on the handler's result; AboutActivity returns true, which stops a click from
        // firing after a long press.
        viewSource.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clickView) {
                return target.onStartDebugActivity();
            }
        });
        viewSource = Utils.findRequiredView(source, R.id.about_protocol, "method 'onProtocol'");
        protocolView = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onProtocol();
            }
        });
        viewSource = Utils.findRequiredView(source, R.id.about_privacy, "method 'onPrivacy'");
        privacyView = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onPrivacy();
            }
        });
        viewSource = Utils.findRequiredView(source, R.id.about_improve_plan, "method 'onImprovePlan'");
        improvePlanView = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onImprovePlan();
            }
        });
        viewSource = Utils.findRequiredView(source, R.id.about_complaint, "method 'onComplaint'");
        complaintView = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onComplaint();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else so a second unbind throws instead of clearing twice.
        this.target = null;

        // Only the activity's references are nulled; the views stay in the layout.
        target.mHeader = null;
        target.mVersionTextView = null;


        // Listeners are removed so the views no longer call into the activity.
        markView.setOnClickListener(null);
        markView = null;

        guideView.setOnClickListener(null);
        guideView = null;

        logoView.setOnClickListener(null);
        // The logo is the only view with a long-click listener, so it needs this second removal.
        logoView.setOnLongClickListener(null);
        logoView = null;

        protocolView.setOnClickListener(null);
        protocolView = null;

        privacyView.setOnClickListener(null);
        privacyView = null;

        improvePlanView.setOnClickListener(null);
        improvePlanView = null;

        complaintView.setOnClickListener(null);
        complaintView = null;
    }
}
