/*
 * Binds the interest tag fragment's done button, cancel button and label table from its inflated
 * layout, and nulls all three on unbind. VoiceInterestingTagFragment obtains it through
 * ButterKnife.bind in onCreateView and unbinds it in onDestroy.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.LabelTableLayout;

public class VoiceInterestingTagFragment_ViewBinding implements Unbinder {
  private VoiceInterestingTagFragment target;

  @UiThread
  public VoiceInterestingTagFragment_ViewBinding(VoiceInterestingTagFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not the expected type, so a layout
    // mismatch shows up at bind time rather than as a later null.
    target.mLabeRecommendDonetTv = Utils.findRequiredViewAsType(source, R.id.fragment_label_rec_done_tv, "field 'mLabeRecommendDonetTv'", TextView.class);
    target.mLabeRecommendCancelTv = Utils.findRequiredViewAsType(source, R.id.fragment_label_rec_cancel_tv, "field 'mLabeRecommendCancelTv'", TextView.class);
    target.mLabeRecommendTable = Utils.findRequiredViewAsType(source, R.id.fragment_label_rec_table_layout, "field 'mLabeRecommendTable'", LabelTableLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceInterestingTagFragment target = this.target;
    // Unbinding a second time throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabeRecommendDonetTv = null;
    target.mLabeRecommendCancelTv = null;
    target.mLabeRecommendTable = null;
  }
}
