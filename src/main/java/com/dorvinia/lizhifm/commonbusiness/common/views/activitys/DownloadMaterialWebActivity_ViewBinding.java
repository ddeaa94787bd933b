/*
 * Holder for view bindings that puts the header view into DownloadMaterialWebActivity.mHeader when
 * created and sets it to null on unbind.
 */
package com.dorvinia.lizhifm.commonbusiness.common.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.Header;

public class DownloadMaterialWebActivity_ViewBinding implements Unbinder {
  private DownloadMaterialWebActivity target;

  @UiThread
  public DownloadMaterialWebActivity_ViewBinding(DownloadMaterialWebActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if R.id.header is missing from the layout or is not a Header.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", Header.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadMaterialWebActivity target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
  }
}
