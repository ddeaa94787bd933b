/*
 * Binding for UserVoiceDataDelegate, as ButterKnife uses it. The constructor finds four counter
 * layouts by id and gives each one a DebouncingOnClickListener that forwards to one handler on the
 * delegate. Utils.findRequiredView throws when an id is missing, so the layout must contain all
 * four. unbind detaches the listeners and drops the references, and the cleared target makes a
 * second call throw.
 */
package com.dorvinia.lizhifm.usercenter.main.view.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.usercenter.R;

public class UserVoiceDataDelegate_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind, and unbind checks it to detect a repeated call.
     */
    private UserVoiceDataDelegate target;

    private View voiceCountLayout;
    private View downloadCountLayout;
    private View boughtCountLayout;
    private View historyCountLayout;

    @UiThread
    public UserVoiceDataDelegate_ViewBinding(final UserVoiceDataDelegate target, View source) {
        this.target = target;

        View view;
        // The third argument is only the description used in the exception message when the view
        // is missing.
        view = Utils.findRequiredView(source, R.id.ll_voice_count,"method 'onLikeCountClicked'");
        voiceCountLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLikeCountClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_download_count, "method 'onDownloadCountClicked'");
        downloadCountLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDownloadCountClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_bought_count, "method 'onBoughtCountClicked'");
        boughtCountLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBoughtCountClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_history_count, "method 'onHistoryCountClicked'");
        historyCountLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHistoryCountClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A repeated unbind throws here, before it touches the already-nulled layout fields below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Removing each listener stops later taps from reaching the delegate.
        voiceCountLayout.setOnClickListener(null);
        voiceCountLayout = null;
        downloadCountLayout.setOnClickListener(null);
        downloadCountLayout = null;
        boughtCountLayout.setOnClickListener(null);
        boughtCountLayout = null;
        historyCountLayout.setOnClickListener(null);
        historyCountLayout = null;
    }
}
