/*
 * Binds four views of a LiveControlMoreItem to its fields by resource id and clears them on
 * unbind. The constructor looks each view up under the source view. unbind may run only once,
 * because a second call throws.
 */
package com.dorvinia.lizhifm.livebusiness.live.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.mylive.views.widget.IconTextView;
import java.lang.IllegalStateException;
import java.lang.Override;

public class LiveControlMoreItem_ViewBinding implements Unbinder {
  private LiveControlMoreItem target;

  @UiThread
  public LiveControlMoreItem_ViewBinding(LiveControlMoreItem target) {
    // The item is also its own root view, so every id is searched inside the item itself.
    this(target, target);
  }

  @UiThread
  public LiveControlMoreItem_ViewBinding(LiveControlMoreItem target, View source) {
    this.target = target;

    // Throws when the id is missing or the view has another type; the quoted field name goes into
    // that error message.
    target.mControlMoreIconView = Utils.findRequiredViewAsType(source, R.id.control_more_icon_view, "field 'mControlMoreIconView'", IconTextView.class);
    target.mControlMoreImg = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'mControlMoreImg'", ImageView.class);
    target.mLiveControlMoreLL = Utils.findRequiredViewAsType(source, R.id.live_control_more_ll, "field 'mLiveControlMoreLL'", LinearLayout.class);
    target.mControlMoreName = Utils.findRequiredViewAsType(source, R.id.live_control_more_name, "field 'mControlMoreName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveControlMoreItem target = this.target;
    // A nulled target means unbind already ran, so a second call fails instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the item's views be released once the binding is gone.
    target.mControlMoreIconView = null;
    target.mControlMoreImg = null;
    target.mLiveControlMoreLL = null;
    target.mControlMoreName = null;
  }
}
