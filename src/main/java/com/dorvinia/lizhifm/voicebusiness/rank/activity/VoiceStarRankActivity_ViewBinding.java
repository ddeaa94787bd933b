/*
 * Binds the activity's annotated fields to views found in the given source and routes clicks on
 * the two title views to onAnchorRankClick and onProgramRankClick. ButterKnife.bind builds it in
 * onCreate, and onDestroy calls unbind on it. unbind clears every bound field and both click
 * listeners.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.tablayout.TabLayout;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.voicebusiness.R;

public class VoiceStarRankActivity_ViewBinding implements Unbinder {
  private VoiceStarRankActivity target;

  /**
   * The title views are kept here so unbind can detach their listeners after the activity fields
   * are cleared.
   */
  private View anchorRankTitleView;

  private View programRankTitleView;

  @UiThread
  public VoiceStarRankActivity_ViewBinding(final VoiceStarRankActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error naming the field if the id is missing from the layout
    // or the view has the wrong type.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.star_rank_header, "field 'mHeader'", Header.class);
    view = Utils.findRequiredView(source, R.id.anchor_rank_title, "field 'mAnchorRankTitleTv' and method 'onAnchorRankClick'");
    target.mAnchorRankTitleTv = view;
    anchorRankTitleView = view;
    // The debouncing listener drops a click that follows another too quickly, which limits rapid
    // repeated list switches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAnchorRankClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.program_rank_title, "field 'mProgramRankTitleTv' and method 'onProgramRankClick'");
    target.mProgramRankTitleTv = view;
    programRankTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProgramRankClick();
      }
    });
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mAnchorRankViewPager = Utils.findRequiredViewAsType(source, R.id.anchor_rank_view_pager, "field 'mAnchorRankViewPager'", ViewPager.class);
    target.mProgramRankViewPager = Utils.findRequiredViewAsType(source, R.id.program_rank_view_pager, "field 'mProgramRankViewPager'", ViewPager.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceStarRankActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mAnchorRankTitleTv = null;
    target.mProgramRankTitleTv = null;
    target.mTabLayout = null;
    target.mAnchorRankViewPager = null;
    target.mProgramRankViewPager = null;
    target.appBarLayout = null;

    anchorRankTitleView.setOnClickListener(null);
    anchorRankTitleView = null;
    programRankTitleView.setOnClickListener(null);
    programRankTitleView = null;
  }
}
