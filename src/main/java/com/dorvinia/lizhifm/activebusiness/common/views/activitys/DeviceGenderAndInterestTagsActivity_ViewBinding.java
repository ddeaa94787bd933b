/*
 * Finds the activity's views by resource id and stores them in its fields, and routes clicks on
 * the skip view to onTvSkipClicked through a debouncing listener, so rapid repeat clicks call it
 * once. unbind reverses this: it nulls every bound field, detaches the click listener and marks
 * the binding cleared, so a second call throws.
 */
package com.dorvinia.lizhifm.activebusiness.common.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.views.GenderSelectView;
import com.dorvinia.lizhifm.views.InterestTagsSelectView;

public class DeviceGenderAndInterestTagsActivity_ViewBinding implements Unbinder {
  private DeviceGenderAndInterestTagsActivity target;

  /**
   * Kept so unbind can remove the listener from the same view that received it.
   */
  private View skipView;

  @UiThread
  public DeviceGenderAndInterestTagsActivity_ViewBinding(final DeviceGenderAndInterestTagsActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent from source, so
    // every one of these views must exist in the layout.
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onTvSkipClicked'");
    target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvSkipClicked();
      }
    });
    target.layoutGenderSelect = Utils.findRequiredViewAsType(source, R.id.layout_gender_select, "field 'layoutGenderSelect'", GenderSelectView.class);
    target.layoutInterestTagsSelect = Utils.findRequiredViewAsType(source, R.id.layout_interest_tags_select, "field 'layoutInterestTagsSelect'", InterestTagsSelectView.class);
    target.svgaWelcome = Utils.findRequiredViewAsType(source, R.id.svga_welcome, "field 'svgaWelcome'", SVGAImageView.class);
    target.deviceRootLayout = Utils.findRequiredViewAsType(source, R.id.device_root_layout, "field 'deviceRootLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceGenderAndInterestTagsActivity target = this.target;
    // A null target means unbind already ran; it is cleared before the fields so that any later
    // call reports the bindings as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSkip = null;
    target.layoutGenderSelect = null;
    target.layoutInterestTagsSelect = null;
    target.svgaWelcome = null;
    target.deviceRootLayout = null;

    skipView.setOnClickListener(null);
    skipView = null;
  }
}
