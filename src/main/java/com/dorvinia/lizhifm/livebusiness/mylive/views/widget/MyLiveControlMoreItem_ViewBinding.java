/*
 * Binds the four child views of a MyLiveControlMoreItem into its package-visible fields by
 * resource id, and clears those fields again on unbind. Construction looks the views up once, and
 * a later unbind releases them. Only one unbind per instance is allowed.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.livebusiness.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class MyLiveControlMoreItem_ViewBinding implements Unbinder {
  private MyLiveControlMoreItem target;

  @UiThread
  public MyLiveControlMoreItem_ViewBinding(MyLiveControlMoreItem target) {
    // With no separate source view, the item itself is the root searched for the four ids.
    this(target, target);
  }

  @UiThread
  public MyLiveControlMoreItem_ViewBinding(MyLiveControlMoreItem target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view found is not of the
    // requested type, so a layout missing any of these ids fails at bind time.
    target.mControlMoreIconView = Utils.findRequiredViewAsType(source, R.id.live_control_more_icon_view, "field 'mControlMoreIconView'", IconTextView.class);
    target.mControlMoreImg = Utils.findRequiredViewAsType(source, R.id.live_control_more_img, "field 'mControlMoreImg'", ImageView.class);
    target.mControlMoreName = Utils.findRequiredViewAsType(source, R.id.live_control_more_name, "field 'mControlMoreName'", TextView.class);
    target.mLiveControlMoreLL = Utils.findRequiredViewAsType(source, R.id.live_control_more_ll, "field 'mLiveControlMoreLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLiveControlMoreItem target = this.target;
    // A second unbind finds target already null and throws instead of clearing nothing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference before clearing the fields, which is what lets a
    // repeated call be detected.
    this.target = null;

    target.mControlMoreIconView = null;
    target.mControlMoreImg = null;
    target.mControlMoreName = null;
    target.mLiveControlMoreLL = null;
  }
}
