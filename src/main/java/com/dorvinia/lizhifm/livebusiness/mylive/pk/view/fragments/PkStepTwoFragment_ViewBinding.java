/*
 * Binds PkStepTwoFragment's match setup views: avatar, random match, status, duration, name,
 * waveband, voice label, invite button, voice switch and clear button. Nine views get handlers:
 * eight debounced click listeners and one checked-change listener. The duration text and the
 * duration label both call selectDuration. Unbind nulls the ten target fields and removes all nine
 * listeners, and can run only once.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.view.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.SwitchButton;
import com.dorvinia.lizhifm.common.base.views.widget.stateview.ShapeTextView;
import com.dorvinia.lizhifm.livebusiness.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class PkStepTwoFragment_ViewBinding implements Unbinder {
  private PkStepTwoFragment target;

  /**
   * These nine private fields keep every view that got a handler, including three with no target
   * field, so unbind can detach them all.
   */
  private View view2131495250;

  private View view2131495252;

  private View view2131495254;

  private View view2131495256;

  private View view2131495257;

  private View view2131495258;

  private View view2131495260;

  private View view2131495261;

  private View view2131495262;

  /**
   * The caller passes the fragment's root view as source.
   */
  @UiThread
  public PkStepTwoFragment_ViewBinding(final PkStepTwoFragment target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field if pk_match_avatar is missing or not an
    // ImageView.
    target.mMatchImageView = Utils.findRequiredViewAsType(source, R.id.pk_match_avatar, "field 'mMatchImageView'", ImageView.class);
    // Lookup and cast are separate: findRequiredView fails on a missing id and castView fails on a
    // wrong type. The description names the field and matchRandom for both messages.
    view = Utils.findRequiredView(source, R.id.pk_match_random, "field 'mMatchRandomTextView' and method 'matchRandom'");
    target.mMatchRandomTextView = Utils.castView(view, R.id.pk_match_random, "field 'mMatchRandomTextView'", TextView.class);
    view2131495250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.matchRandom();
      }
    });
    target.mStatusTextView = Utils.findRequiredViewAsType(source, R.id.pk_match_status, "field 'mStatusTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pk_match_duration, "field 'mDurationTextView' and method 'selectDuration'");
    target.mDurationTextView = Utils.castView(view, R.id.pk_match_duration, "field 'mDurationTextView'", TextView.class);
    view2131495252 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDuration();
      }
    });
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.pk_match_name, "field 'mNameTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pk_match_waveband, "field 'mWaveBandEditText' and method 'popupInput'");
    target.mWaveBandEditText = Utils.castView(view, R.id.pk_match_waveband, "field 'mWaveBandEditText'", TextView.class);
    view2131495254 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // popupInput and clearWaveBand receive the tapped view; the other handlers take no
        // argument.
        target.popupInput(p0);
      }
    });
    target.mVoiceDetailTextView = Utils.findRequiredViewAsType(source, R.id.pk_voice_label, "field 'mVoiceDetailTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pk_invite, "field 'mPkInviteButton' and method 'invitePk'");
    // The invite button must be a ShapeTextView, or castView throws.
    target.mPkInviteButton = Utils.castView(view, R.id.pk_invite, "field 'mPkInviteButton'", ShapeTextView.class);
    view2131495256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.invitePk();
      }
    });
    view = Utils.findRequiredView(source, R.id.live_pk_voice_switch, "field 'mVoiceSwitchButton' and method 'voiceSwitch'");
    // The view must be a SwitchButton, and the cast to CompoundButton must also hold for the
    // listener to attach.
    target.mVoiceSwitchButton = Utils.castView(view, R.id.live_pk_voice_switch, "field 'mVoiceSwitchButton'", SwitchButton.class);
    view2131495257 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // This listener is not debounced: voiceSwitch runs on every checked-state change with the
        // new state, including changes made by setChecked from code.
        target.voiceSwitch(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.pk_waveband_clear, "field 'mClearWaveBandBtn' and method 'clearWaveBand'");
    // mClearWaveBandBtn is kept as an uncast View.
    target.mClearWaveBandBtn = view;
    view2131495258 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearWaveBand(p0);
      }
    });
    // pk_voice_layout, tv_back and pk_duration_label have no target field; only the private copies
    // hold them.
    view = Utils.findRequiredView(source, R.id.pk_voice_layout, "method 'setCheckedStatus'");
    view2131495260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCheckedStatus();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onBack'");
    view2131495261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    // A second way into selectDuration: the label and the duration text both call the same
    // handler.
    view = Utils.findRequiredView(source, R.id.pk_duration_label, "method 'selectDuration'");
    view2131495262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDuration();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PkStepTwoFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMatchImageView = null;
    target.mMatchRandomTextView = null;
    target.mStatusTextView = null;
    target.mDurationTextView = null;
    target.mNameTextView = null;
    target.mWaveBandEditText = null;
    target.mVoiceDetailTextView = null;
    target.mPkInviteButton = null;
    target.mVoiceSwitchButton = null;
    target.mClearWaveBandBtn = null;

    // No null checks are needed, because every listener view came from a required lookup.
    view2131495250.setOnClickListener(null);
    view2131495250 = null;
    view2131495252.setOnClickListener(null);
    view2131495252 = null;
    view2131495254.setOnClickListener(null);
    view2131495254 = null;
    view2131495256.setOnClickListener(null);
    view2131495256 = null;
    ((CompoundButton) view2131495257).setOnCheckedChangeListener(null);
    // The switch's checked-change listener was removed just before through the same CompoundButton
    // cast; it was never a click listener, so setOnClickListener would not detach it.
    view2131495257 = null;
    view2131495258.setOnClickListener(null);
    view2131495258 = null;
    view2131495260.setOnClickListener(null);
    view2131495260 = null;
    view2131495261.setOnClickListener(null);
    view2131495261 = null;
    view2131495262.setOnClickListener(null);
    view2131495262 = null;
  }
}
