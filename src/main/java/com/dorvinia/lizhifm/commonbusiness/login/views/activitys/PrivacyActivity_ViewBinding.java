/*
 * Holds the view bindings for PrivacyActivity. The constructor finds the header and the enter-room
 * button in the source view by id and stores them in the activity's fields, and unbind clears
 * those fields again.
 */
package com.dorvinia.lizhifm.commonbusiness.login.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.SettingsButton;

public class PrivacyActivity_ViewBinding implements Unbinder {
  private PrivacyActivity target;

  @UiThread
  public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
    this.target = target;

    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", Header.class);
    target.mEnterRoomBtn = Utils.findRequiredViewAsType(source, R.id.button_enter_room, "field 'mEnterRoomBtn'", SettingsButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mEnterRoomBtn = null;
  }
}
