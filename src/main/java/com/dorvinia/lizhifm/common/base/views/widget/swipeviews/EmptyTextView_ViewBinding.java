/*
 * Butter Knife binding that fills EmptyTextView's mTextView from the layout_empty_text view found
 * under a source view, and clears it again on unbind.
 */
package com.dorvinia.lizhifm.common.base.views.widget.swipeviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class EmptyTextView_ViewBinding implements Unbinder {
  private EmptyTextView target;

  @UiThread
  public EmptyTextView_ViewBinding(EmptyTextView target) {
    // Uses the target itself as the view to search.
    this(target, target);
  }

  @UiThread
  public EmptyTextView_ViewBinding(EmptyTextView target, View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.layout_empty_text, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptyTextView target = this.target;
    // A second unbind throws, because the first one nulls the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
  }
}
