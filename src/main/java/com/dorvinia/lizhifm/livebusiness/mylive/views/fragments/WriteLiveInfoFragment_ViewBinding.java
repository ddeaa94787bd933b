/*
 * Binds WriteLiveInfoFragment's views. The constructor looks up each id under the given source
 * view and writes the view straight into a field of the fragment, and unbind clears every one of
 * those fields. No listeners are set, so clearing the fields is all unbind has to undo. Because
 * the fields are written from this class, they must be visible to it.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.InterpretEditLineItem;
import com.dorvinia.lizhifm.common.base.views.widget.InterpretLineItem;
import com.dorvinia.lizhifm.common.base.views.widget.SettingsButton;
import com.dorvinia.lizhifm.common.base.views.widget.stateview.ShapeTextView;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.mylive.views.widget.LiveTagView;
import java.lang.IllegalStateException;
import java.lang.Override;

public class WriteLiveInfoFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; it is null after unbind, which is how a second unbind is detected.
   */
  private WriteLiveInfoFragment target;

  /**
   * The caller picks the root view to search, and every id below must lie under it.
   */
  @UiThread
  public WriteLiveInfoFragment_ViewBinding(WriteLiveInfoFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or, for the typed lookups, if the view
    // is not of the named class; the quoted text names the field in the error. A throw stops
    // binding partway, and the fields set before it stay set.
    target.mCoverImage = Utils.findRequiredViewAsType(source, R.id.image_livecover, "field 'mCoverImage'", ImageView.class);
    // mCoverPickIcon is taken as a plain View, so its class is not checked.
    target.mCoverPickIcon = Utils.findRequiredView(source, R.id.icon_livecover_pick, "field 'mCoverPickIcon'");
    target.mEditProgramTitle = Utils.findRequiredViewAsType(source, R.id.edit_program_title, "field 'mEditProgramTitle'", InterpretEditLineItem.class);
    target.mProgramTime = Utils.findRequiredViewAsType(source, R.id.program_time, "field 'mProgramTime'", InterpretLineItem.class);
    target.mBtnNotifySwitch = Utils.findRequiredViewAsType(source, R.id.btn_program_notify_switch, "field 'mBtnNotifySwitch'", SettingsButton.class);
    target.mBtnPriceSwitch = Utils.findRequiredViewAsType(source, R.id.btn_price_switch, "field 'mBtnPriceSwitch'", SettingsButton.class);
    target.mPriceEditor = Utils.findRequiredViewAsType(source, R.id.price_editor, "field 'mPriceEditor'", InterpretEditLineItem.class);
    target.mDiscountEditor = Utils.findRequiredViewAsType(source, R.id.discount_editor, "field 'mDiscountEditor'", InterpretEditLineItem.class);
    target.mParentScroll = Utils.findRequiredViewAsType(source, R.id.parent_scroll, "field 'mParentScroll'", ScrollView.class);
    target.mTvLiveCategory = Utils.findRequiredViewAsType(source, R.id.tv_live_category, "field 'mTvLiveCategory'", TextView.class);
    target.mLiveCategory = Utils.findRequiredViewAsType(source, R.id.live_category, "field 'mLiveCategory'", LinearLayout.class);
    target.mLiveTag = Utils.findRequiredViewAsType(source, R.id.ll_live_editview, "field 'mLiveTag'", LinearLayout.class);
    // The cast to LiveTagView is checked here, so a layout that puts another view type on this id
    // fails at bind time.
    target.mLiveTagView = Utils.findRequiredViewAsType(source, R.id.livetagview, "field 'mLiveTagView'", LiveTagView.class);
    target.mTvCoverStatus = Utils.findRequiredViewAsType(source, R.id.tv_cover_status, "field 'mTvCoverStatus'", ShapeTextView.class);
    target.mTvCoverRejectTips = Utils.findRequiredViewAsType(source, R.id.tv_cover_reject_tips, "field 'mTvCoverRejectTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteLiveInfoFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the fragment no longer holds its views; this list
    // must stay in step with the constructor when a binding is added.
    target.mCoverImage = null;
    target.mCoverPickIcon = null;
    target.mEditProgramTitle = null;
    target.mProgramTime = null;
    target.mBtnNotifySwitch = null;
    target.mBtnPriceSwitch = null;
    target.mPriceEditor = null;
    target.mDiscountEditor = null;
    target.mParentScroll = null;
    target.mTvLiveCategory = null;
    target.mLiveCategory = null;
    target.mLiveTag = null;
    target.mLiveTagView = null;
    target.mTvCoverStatus = null;
    target.mTvCoverRejectTips = null;
  }
}
