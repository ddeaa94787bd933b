/*
 * Binds the header and content layout of VoiceInterestingTagEditActivity to their views by id,
 * throwing if either is missing or of the wrong type. unbind() clears both fields and throws
 * IllegalStateException on a second call, because target is nulled on the first.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.voicebusiness.R;

public class VoiceInterestingTagEditActivity_ViewBinding implements Unbinder {
  private VoiceInterestingTagEditActivity target;

  @UiThread
  public VoiceInterestingTagEditActivity_ViewBinding(VoiceInterestingTagEditActivity target,
                                                     View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.voice_interestingtag_header, "field 'header'", Header.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.voice_interestingtag_content, "field 'layout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceInterestingTagEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.layout = null;
  }
}
