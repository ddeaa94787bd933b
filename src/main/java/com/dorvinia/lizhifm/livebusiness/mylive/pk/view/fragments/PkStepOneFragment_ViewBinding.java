/*
 * Binds PkStepOneFragment's two mode choices: rank_mode is kept as mRankView, and taps on the two
 * views go, debounced, to onSelectRankMode or onSelectOrdinaryMode. Unbind undoes this and can run
 * only once.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.view.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.livebusiness.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class PkStepOneFragment_ViewBinding implements Unbinder {
  private PkStepOneFragment target;

  private View view2131496388;

  private View view2131496389;

  /**
   * The caller supplies the fragment's root view as source.
   */
  @UiThread
  public PkStepOneFragment_ViewBinding(final PkStepOneFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rank_mode, "field 'mRankView' and method 'onSelectRankMode'");
    // There is no cast, because mRankView is a plain View; any view type at rank_mode passes.
    target.mRankView = view;
    view2131496388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectRankMode();
      }
    });
    // ordinary_mode has no target field; only the private copy keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.ordinary_mode, "method 'onSelectOrdinaryMode'");
    view2131496389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectOrdinaryMode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PkStepOneFragment target = this.target;
    // Unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRankView = null;

    // Both views came from required lookups, so no null checks are needed.
    view2131496388.setOnClickListener(null);
    view2131496388 = null;
    view2131496389.setOnClickListener(null);
    view2131496389 = null;
  }
}
