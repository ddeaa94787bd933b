/*
 * Fills ShareEntranceView's two text fields from views found in a source view, and clears them
 * again on unbind. Unbind may be called only once per binding.
 */
package com.dorvinia.lizhifm.socialbusiness.common.views.widget;

import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.socialbusiness.R;

/**
 * ButterKnife binding of ShareEntranceView: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class ShareEntranceView_ViewBinding implements Unbinder {
  private ShareEntranceView target;

  /**
   * Looks each view up by id in source; findRequiredViewAsType fails with the quoted field name if
   * the id is absent or the view is not a TextView.
   */
  public ShareEntranceView_ViewBinding(ShareEntranceView target, View source) {
    this.target = target;

    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name_view, "field 'mNameView'", TextView.class);
    target.mPeopleCountView = Utils.findRequiredViewAsType(source, R.id.people_count_view, "field 'mPeopleCountView'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareEntranceView target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameView = null;
    target.mPeopleCountView = null;
  }
}
