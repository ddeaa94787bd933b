/*
 * Binds the tag edit fragment's two VoiceInterestingTagEditView fields, one for selected and one
 * for unselected tags, from an inflated layout, and clears them again on unbind. The constructor
 * needs the layout already inflated, and unbind works once only.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.VoiceInterestingTagEditView;

public class VoiceInterestingTagEditFragment_ViewBinding implements Unbinder {
  private VoiceInterestingTagEditFragment target;

  @UiThread
  public VoiceInterestingTagEditFragment_ViewBinding(VoiceInterestingTagEditFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is another type, and the
    // quoted text names the field in that error.
    target.mSelectedRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_interestingtag_recyclerview, "field 'mSelectedRecyclerView'", VoiceInterestingTagEditView.class);
    target.mUnSelectedRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_interestingtag_unselect, "field 'mUnSelectedRecyclerView'", VoiceInterestingTagEditView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceInterestingTagEditFragment target = this.target;
    // A second unbind finds target already null and throws, so callers must not unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectedRecyclerView = null;
    target.mUnSelectedRecyclerView = null;
  }
}
