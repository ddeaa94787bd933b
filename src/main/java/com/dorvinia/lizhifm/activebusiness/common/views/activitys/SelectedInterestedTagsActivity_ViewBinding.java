/*
 * Connects the activity's three bound views and its two click handlers to views found under the
 * given root, and undoes that on unbind. Each lookup is required, so a layout lacking rv_tags,
 * tv_skip or btn_ok fails at construction. The two clickable views are kept in fields so unbind
 * can detach their listeners.
 */
package com.dorvinia.lizhifm.activebusiness.common.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;

public class SelectedInterestedTagsActivity_ViewBinding implements Unbinder {
  private SelectedInterestedTagsActivity target;

  private View skipView;

  private View doneView;

  @UiThread
  public SelectedInterestedTagsActivity_ViewBinding(final SelectedInterestedTagsActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTagsRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_tags, "field 'mTagsRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onSkipClick'");
    target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    skipView = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself, so a quick
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btDone' and method 'onDoneClick'");
    target.btDone = Utils.castView(view, R.id.btn_ok, "field 'btDone'", TextView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoneClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectedInterestedTagsActivity target = this.target;
    // Unbinding works once; a second call fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTagsRecyclerView = null;
    target.tvSkip = null;
    target.btDone = null;

    // Detaching the listeners stops later clicks from calling into the activity after the fields
    // are cleared.
    skipView.setOnClickListener(null);
    skipView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
