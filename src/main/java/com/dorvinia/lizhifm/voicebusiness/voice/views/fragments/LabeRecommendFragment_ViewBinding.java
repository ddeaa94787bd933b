/*
 * Connects the views of the LabeRecommendFragment layout to the fragment's fields. The constructor
 * looks up the done text, the cancel text and the label table by id under the given root, each as
 * a required view of its type. unbind() then nulls those fields and drops the target.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.LabelTableLayout;

public class LabeRecommendFragment_ViewBinding implements Unbinder {
  private LabeRecommendFragment target;

  @UiThread
  public LabeRecommendFragment_ViewBinding(LabeRecommendFragment target, View source) {
    this.target = target;

    target.mLabeRecommendDonetTv = Utils.findRequiredViewAsType(source, R.id.fragment_label_rec_done_tv, "field 'mLabeRecommendDonetTv'", TextView.class);
    target.mLabeRecommendCancelTv = Utils.findRequiredViewAsType(source, R.id.fragment_label_rec_cancel_tv, "field 'mLabeRecommendCancelTv'", TextView.class);
    target.mLabeRecommendTable = Utils.findRequiredViewAsType(source, R.id.fragment_label_rec_table_layout, "field 'mLabeRecommendTable'", LabelTableLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabeRecommendFragment target = this.target;
    // The target is nulled just below, so a second unbind call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabeRecommendDonetTv = null;
    target.mLabeRecommendCancelTv = null;
    target.mLabeRecommendTable = null;
  }
}
