/*
 * Fills VoiceCityActivity's header and mViewPager from the source view, failing if either id is
 * missing or has the wrong type, and clears both fields again on unbind.
 */
package com.dorvinia.lizhifm.voicebusiness.channel.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.LZViewPager;
import com.dorvinia.lizhifm.voicebusiness.R;

public class VoiceCityActivity_ViewBinding implements Unbinder {
  private VoiceCityActivity target;

  @UiThread
  public VoiceCityActivity_ViewBinding(VoiceCityActivity target, View source) {
    this.target = target;

    // The quoted field names appear only in the error text when a lookup fails.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", LZViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceCityActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.mViewPager = null;
  }
}
