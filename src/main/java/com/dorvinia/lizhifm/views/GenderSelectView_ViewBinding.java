/*
 * Looks up eight child views of a GenderSelectView in a source view, stores them in the target's
 * fields and routes clicks: the boy image, frame and label each call onIvBoyClicked, and the girl
 * image, frame and label each call onIvGirlClicked. The constructor runs on the UI thread and must
 * finish before the target reads those fields. unbind reverses it by clearing the target's fields
 * and detaching the six click listeners.
 */
package com.dorvinia.lizhifm.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;

public class GenderSelectView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as cleared.
   */
  private GenderSelectView target;

  /**
   * The six clickable views are kept here only so unbind can remove their listeners; ivBoySel and
   * ivGirlSel get no listener, so they are not kept.
   */
  private View ivBoyView;
  private View flBoyView;
  private View ivGirlView;
  private View flGirlView;
  private View tvBoyView;
  private View tvGirlView;

  @UiThread
  public GenderSelectView_ViewBinding(final GenderSelectView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_boy, "field 'ivBoy' and method 'onIvBoyClicked'");
    target.ivBoy = Utils.castView(view, R.id.iv_boy, "field 'ivBoy'", ImageView.class);
    ivBoyView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap calls onIvBoyClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onIvBoyClicked();
      }
    });
    target.ivBoySel = Utils.findRequiredViewAsType(source, R.id.iv_boy_sel, "field 'ivBoySel'", ImageView.class);
    // The frame shares the boy handler, so a tap anywhere in it acts like a tap on the image.
    view = Utils.findRequiredView(source, R.id.fl_boy, "field 'flBoy' and method 'onIvBoyClicked'");
    target.flBoy = Utils.castView(view, R.id.fl_boy, "field 'flBoy'", FrameLayout.class);
    flBoyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onIvBoyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_girl, "field 'ivGirl' and method 'onIvGirlClicked'");
    target.ivGirl = Utils.castView(view, R.id.iv_girl, "field 'ivGirl'", ImageView.class);
    ivGirlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onIvGirlClicked();
      }
    });
    target.ivGirlSel = Utils.findRequiredViewAsType(source, R.id.iv_girl_sel, "field 'ivGirlSel'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_girl, "field 'flGirl' and method 'onIvGirlClicked'");
    target.flGirl = Utils.castView(view, R.id.fl_girl, "field 'flGirl'", FrameLayout.class);
    flGirlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onIvGirlClicked();
      }
    });
    // The labels also go to the same two handlers, making each label a third tap target for its
    // gender.
    view = Utils.findRequiredView(source, R.id.tv_boy, "field 'tvBoy' and method 'onIvBoyClicked'");
    target.tvBoy = Utils.castView(view, R.id.tv_boy, "field 'tvBoy'", TextView.class);
    tvBoyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onIvBoyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_girl, "field 'tvGirl' and method 'onIvGirlClicked'");
    target.tvGirl = Utils.castView(view, R.id.tv_girl, "field 'tvGirl'", TextView.class);
    tvGirlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onIvGirlClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GenderSelectView target = this.target;
    // A second call to unbind throws here, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBoy = null;
    target.ivBoySel = null;
    target.flBoy = null;
    target.ivGirl = null;
    target.ivGirlSel = null;
    target.flGirl = null;
    target.tvBoy = null;
    target.tvGirl = null;

    // Removing each listener drops its reference to the target, so these views no longer keep the
    // GenderSelectView reachable.
    ivBoyView.setOnClickListener(null);
    ivBoyView = null;
    flBoyView.setOnClickListener(null);
    flBoyView = null;
    ivGirlView.setOnClickListener(null);
    ivGirlView = null;
    flGirlView.setOnClickListener(null);
    flGirlView = null;
    tvBoyView.setOnClickListener(null);
    tvBoyView = null;
    tvGirlView.setOnClickListener(null);
    tvGirlView = null;
  }
}
