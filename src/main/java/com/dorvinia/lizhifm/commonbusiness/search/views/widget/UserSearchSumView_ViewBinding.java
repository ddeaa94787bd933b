/*
 * Binds the sum text view of a UserSearchSumView to its field through ButterKnife, looking it up
 * by id under the source view, and nulls the field again on unbind.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.commonbusiness.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class UserSearchSumView_ViewBinding implements Unbinder {
  private UserSearchSumView target;

  @UiThread
  public UserSearchSumView_ViewBinding(UserSearchSumView target) {
    this(target, target);
  }

  @UiThread
  public UserSearchSumView_ViewBinding(UserSearchSumView target, View source) {
    this.target = target;

    target.sum = Utils.findRequiredViewAsType(source, R.id.sum, "field 'sum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSearchSumView target = this.target;
    // Only the first unbind clears the field; a second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sum = null;
  }
}
