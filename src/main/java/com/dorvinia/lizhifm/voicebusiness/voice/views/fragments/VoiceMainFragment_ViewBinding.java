/*
 * Binds VoiceMainFragment's detail container ViewGroup from its layout and nulls it on unbind; a
 * second unbind throws.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.voicebusiness.R;

public class VoiceMainFragment_ViewBinding implements Unbinder {
  private VoiceMainFragment target;

  @UiThread
  public VoiceMainFragment_ViewBinding(VoiceMainFragment target, View source) {
    this.target = target;

    // Throws at bind time if the container id is missing or not a ViewGroup, rather than failing
    // later when showDetail reads its id.
    target.mDetailContainer = Utils.findRequiredViewAsType(source, R.id.voice_main_detailcontainer, "field 'mDetailContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetailContainer = null;
  }
}
