/*
 * Binds PkDurationItemView's duration TextView from the view's own children and clears it on
 * unbind.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.livebusiness.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class PkDurationItemView_ViewBinding implements Unbinder {
  private PkDurationItemView target;

  @UiThread
  public PkDurationItemView_ViewBinding(PkDurationItemView target) {
    // The item view is its own search root.
    this(target, target);
  }

  @UiThread
  public PkDurationItemView_ViewBinding(PkDurationItemView target, View source) {
    this.target = target;

    // Throws IllegalStateException naming mPkDuration if the id is missing or the view is not a
    // TextView.
    target.mPkDuration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'mPkDuration'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PkDurationItemView target = this.target;
    // Unbind can run once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPkDuration = null;
  }
}
