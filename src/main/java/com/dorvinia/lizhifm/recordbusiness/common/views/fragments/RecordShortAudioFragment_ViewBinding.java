/*
 * ButterKnife view binding for RecordShortAudioFragment. The constructor looks up the four bound
 * views into the fragment's fields and gives the close, mic and confirm buttons click listeners
 * that all call onViewClicked. unbind clears those fields and listeners, and may be called only
 * once per binding.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.recordbusiness.R;

public class RecordShortAudioFragment_ViewBinding implements Unbinder {
    private RecordShortAudioFragment target;

    private View iftvCloseView;
    private View iftvMicView;
    private View iftvConfirmView;

    @UiThread
    public RecordShortAudioFragment_ViewBinding(final RecordShortAudioFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup fails if the id is missing or has the wrong type; the quoted field
        // name goes into that error message.
        target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", LinearLayout.class);
        target.waveViewContainer = Utils.findRequiredViewAsType(source, R.id.track_view_container, "field 'waveViewContainer'", FrameLayout.class);
        target.recordTime = Utils.findRequiredViewAsType(source, R.id.record_time, "field 'recordTime'", TextView.class);
        target.micAssitText = Utils.findRequiredViewAsType(source, R.id.mic_assit_text, "field 'micAssitText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iftv_close, "method 'onViewClicked'");
        iftvCloseView = view;
        // The debouncing listener ignores rapid repeat clicks, so a quick double tap on the mic
        // does not toggle it twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iftv_mic, "method 'onViewClicked'");
        iftvMicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iftv_confirm, "method 'onViewClicked'");
        iftvConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        RecordShortAudioFragment target = this.target;
        // The target is cleared first, so a second unbind throws instead of touching null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainContainer = null;
        target.waveViewContainer = null;
        target.recordTime = null;
        target.micAssitText = null;

        // The button views are kept in fields only so that their listeners can be removed here.
        iftvCloseView.setOnClickListener(null);
        iftvCloseView = null;
        iftvMicView.setOnClickListener(null);
        iftvMicView = null;
        iftvConfirmView.setOnClickListener(null);
        iftvConfirmView = null;
    }
}
