/*
 * Binds PromptDiagnosisActivity's header, progress text, info text and check button from a layout,
 * and sends button clicks to its onClick. unbind clears these references and the listener and may
 * be called only once.
 */
package com.dorvinia.lizhifm.network.checker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.Header;

public class PromptDiagnosisActivity_ViewBinding implements Unbinder {
  private PromptDiagnosisActivity target;

  private View checkButtonView;

  @UiThread
  public PromptDiagnosisActivity_ViewBinding(final PromptDiagnosisActivity target, View source) {
    this.target = target;

    View view;
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", Header.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_netcheck_progress, "field 'mTvProgress'", TextView.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_netcheck_info, "field 'mTvInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.net_checker_check_btn, "field 'mBtnCheck' and method 'onClick'");
    target.mBtnCheck = Utils.castView(view, R.id.net_checker_check_btn, "field 'mBtnCheck'", Button.class);
    // Kept only so unbind can remove the click listener from the same view.
    checkButtonView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PromptDiagnosisActivity target = this.target;
    // A second unbind throws, because the target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mTvProgress = null;
    target.mTvInfo = null;
    target.mBtnCheck = null;

    checkButtonView.setOnClickListener(null);
    checkButtonView = null;
  }
}
