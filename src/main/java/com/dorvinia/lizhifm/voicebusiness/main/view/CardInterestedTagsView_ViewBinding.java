/*
 * Wires the CardInterestedTagsView fields to their views in the inflated layout and routes clicks
 * on the choose button to onChooseClick. The constructor looks up each required view and casts it
 * to its type. unbind clears the fields and the click listener, and it may run only once.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.voicebusiness.R;

public class CardInterestedTagsView_ViewBinding implements Unbinder {
  private CardInterestedTagsView target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View chooseView;

  @UiThread
  public CardInterestedTagsView_ViewBinding(final CardInterestedTagsView target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.mTagFlowLayout = Utils.findRequiredViewAsType(source, R.id.lzfl_tag_layout, "field 'mTagFlowLayout'", RecyclerView.class);
    // A single lookup serves both the field and the click method, and the description string names
    // both in the error if the view is missing.
    view = Utils.findRequiredView(source, R.id.ll_choosed, "field 'llChoosed' and method 'onChooseClick'");
    target.llChoosed = Utils.castView(view, R.id.ll_choosed, "field 'llChoosed'", RelativeLayout.class);
    chooseView = view;
    // Clicks pass through ButterKnife's DebouncingOnClickListener, which drops repeated clicks
    // arriving in quick succession before calling onChooseClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChooseClick();
      }
    });
    target.tvChooseTip = Utils.findRequiredViewAsType(source, R.id.tv_choose_tip, "field 'tvChooseTip'", TextView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    target.tvTick = Utils.findRequiredViewAsType(source, R.id.tv_tick, "field 'tvTick'", TextView.class);
    target.tvChoosed = Utils.findRequiredViewAsType(source, R.id.tv_choosed, "field 'tvChoosed'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardInterestedTagsView target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSubTitle = null;
    target.mTagFlowLayout = null;
    target.llChoosed = null;
    target.tvChooseTip = null;
    target.pbLoading = null;
    target.tvTick = null;
    target.tvChoosed = null;

    // Removing the listener stops a late click from calling onChooseClick on a view whose fields
    // are now null.
    chooseView.setOnClickListener(null);
    chooseView = null;
  }
}
