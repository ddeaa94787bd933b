/*
 * ButterKnife's binding for InterestTagsSelectView. The constructor assigns its nine view fields
 * and routes clicks on the submit text and the two gender layouts to onViewClicked,
 * onMaleViewClicked and onFemaleViewClicked. unbind nulls every field, detaches the three click
 * listeners, and can run only once.
 */
package com.dorvinia.lizhifm.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;

public class InterestTagsSelectView_ViewBinding implements Unbinder {
  private InterestTagsSelectView target;

  /**
   * Kept separately because unbind nulls the target's fields but still has to remove these
   * listeners.
   */
  private View viewGoToMain;

  private View viewSelBoy;

  private View viewSelGirl;

  @UiThread
  public InterestTagsSelectView_ViewBinding(final InterestTagsSelectView target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view is of another type, so a
    // layout change fails at bind time.
    target.tvBoy = Utils.findRequiredViewAsType(source, R.id.tv_sel_tag_boy, "field 'tvBoy'", TextView.class);
    target.tvGirl = Utils.findRequiredViewAsType(source, R.id.tv_sel_tag_girl, "field 'tvGirl'", TextView.class);
    target.interestsRecyclerView = Utils.findRequiredViewAsType(source, R.id.interests_recycler_view, "field 'interestsRecyclerView'", SwipeRecyclerView.class);
    target.iconfontMale = Utils.findRequiredViewAsType(source, R.id.iconfont_sel_tag_male, "field 'iconfontMale'", IconFontTextView.class);
    target.iconfontFemale = Utils.findRequiredViewAsType(source, R.id.iconfont_sel_tag_female, "field 'iconfontFemale'", IconFontTextView.class);
    target.genderLayout = Utils.findRequiredViewAsType(source, R.id.gender_layout, "field 'genderLayout'", ConstraintLayout.class);
    // One lookup serves both the field and the click handler; the description string names both
    // for the error message.
    view = Utils.findRequiredView(source, R.id.tv_go_to_main, "field 'tvGoToMain' and method 'onViewClicked'");
    target.tvGoToMain = Utils.castView(view, R.id.tv_go_to_main, "field 'tvGoToMain'", TextView.class);
    viewGoToMain = view;
    // DebouncingOnClickListener drops a click that arrives before its re-enable post runs on the
    // main thread, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_sel_boy, "field 'layoutSelBoy' and method 'onMaleViewClicked'");
    target.layoutSelBoy = Utils.castView(view, R.id.layout_sel_boy, "field 'layoutSelBoy'", LinearLayout.class);
    viewSelBoy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed through as the handler's argument; onViewClicked takes no
        // argument.
        target.onMaleViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_sel_girl, "field 'layoutSelGirl' and method 'onFemaleViewClicked'");
    target.layoutSelGirl = Utils.castView(view, R.id.layout_sel_girl, "field 'layoutSelGirl'", LinearLayout.class);
    viewSelGirl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFemaleViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InterestTagsSelectView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBoy = null;
    target.tvGirl = null;
    target.interestsRecyclerView = null;
    target.iconfontMale = null;
    target.iconfontFemale = null;
    target.genderLayout = null;
    target.tvGoToMain = null;
    target.layoutSelBoy = null;
    target.layoutSelGirl = null;

    // Listeners are removed from the saved views, which stay attached to the layout after the
    // fields are cleared.
    viewGoToMain.setOnClickListener(null);
    viewGoToMain = null;
    viewSelBoy.setOnClickListener(null);
    viewSelBoy = null;
    viewSelGirl.setOnClickListener(null);
    viewSelGirl = null;
  }
}
