/*
 * Binds the grid view of a LiveControlMoreView to its field by id and nulls it on unbind. unbind
 * may be called only once.
 */
package com.dorvinia.lizhifm.livebusiness.live.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.ControlMoreGridView;
import com.dorvinia.lizhifm.livebusiness.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class LiveControlMoreView_ViewBinding implements Unbinder {
  private LiveControlMoreView target;

  @UiThread
  public LiveControlMoreView_ViewBinding(LiveControlMoreView target) {
    // The view is its own root, so the grid is looked up among its own children.
    this(target, target);
  }

  @UiThread
  public LiveControlMoreView_ViewBinding(LiveControlMoreView target, View source) {
    this.target = target;

    target.mGridView = Utils.findRequiredViewAsType(source, R.id.control_more_grid_view, "field 'mGridView'", ControlMoreGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveControlMoreView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the field, so a repeated unbind hits the check above and
    // throws.
    this.target = null;

    target.mGridView = null;
  }
}
