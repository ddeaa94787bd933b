/*
 * Assigns the scroll view and tag group fields of `ProgramTagsHeader` from its inflated layout.
 * `unbind` clears both fields.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.TagGroup;
import com.dorvinia.lizhifm.voicebusiness.R;

public class ProgramTagsHeader_ViewBinding implements Unbinder {
  private ProgramTagsHeader target;

  @UiThread
  public ProgramTagsHeader_ViewBinding(ProgramTagsHeader target, View source) {
    this.target = target;

    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", HorizontalScrollView.class);
    target.mTagGroup = Utils.findRequiredViewAsType(source, R.id.tag_group, "field 'mTagGroup'", TagGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgramTagsHeader target = this.target;
    // Unbinding twice throws, since the first call nulls `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.mTagGroup = null;
  }
}
