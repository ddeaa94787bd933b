/*
 * Copies the four views with the activity's bound ids from the inflated layout into its fields,
 * failing at bind time if any id is missing. unbind nulls those fields and clears its own target,
 * so a second unbind throws instead of running again.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.ProgramTagsHeader;

public class ProgramTagsActivity_ViewBinding implements Unbinder {
  private ProgramTagsActivity target;

  @UiThread
  public ProgramTagsActivity_ViewBinding(ProgramTagsActivity target, View source) {
    this.target = target;

    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", Header.class);
    target.mTagsHeader = Utils.findRequiredViewAsType(source, R.id.tag_header, "field 'mTagsHeader'", ProgramTagsHeader.class);
    target.mFragmentLayout = Utils.findRequiredView(source, R.id.fragment_layout, "field 'mFragmentLayout'");
    target.mContentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgramTagsActivity target = this.target;
    // A second call ends here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mTagsHeader = null;
    target.mFragmentLayout = null;
    target.mContentLayout = null;
  }
}
