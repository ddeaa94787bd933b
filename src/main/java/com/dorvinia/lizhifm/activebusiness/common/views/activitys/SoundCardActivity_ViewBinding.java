/*
 * ButterKnife binding for SoundCardActivity: the constructor finds each required view in source,
 * casts it, assigns it to the activity's fields and attaches debounced click listeners for
 * identification, skip and close. The three clicked views are kept so unbind can detach their
 * listeners, and target is kept so unbind can clear the activity's fields exactly once; a second
 * unbind throws.
 */
package com.dorvinia.lizhifm.activebusiness.common.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.views.widget.MorphingView;
import com.dorvinia.lizhifm.activebusiness.common.views.widget.SoundCardView;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Found by ButterKnife.bind in SoundCardActivity: binds its views and routes skip, close and the
 * identification button to its handlers.
 */
public class SoundCardActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to detect a second call.
   */
  private SoundCardActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View skipView;

  private View closeView;

  private View identificationView;

  @UiThread
  public SoundCardActivity_ViewBinding(final SoundCardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is of another type; the quoted
    // text names the field in that error.
    target.mBackgroundSVGA = Utils.findRequiredViewAsType(source, R.id.siv_guide, "field 'mBackgroundSVGA'", SVGAImageView.class);
    target.mIvTitle = Utils.findRequiredViewAsType(source, R.id.iv_bg_title, "field 'mIvTitle'", ImageView.class);
    target.mSoundCardView = Utils.findRequiredViewAsType(source, R.id.sound_card_view, "field 'mSoundCardView'", SoundCardView.class);
    // This view is both a field and a click target, so it is found once, cast separately, and the
    // description names both.
    view = Utils.findRequiredView(source, R.id.btn_identification, "field 'mBottomRoundView' and method 'onIdentificationClick'");
    target.mBottomRoundView = Utils.castView(view, R.id.btn_identification, "field 'mBottomRoundView'", MorphingView.class);
    identificationView = view;
    // DebouncingOnClickListener ignores a click arriving before an earlier one has been re-enabled
    // on the main thread, so a quick double tap calls onIdentificationClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIdentificationClick();
      }
    });
    target.mIcIdentification = Utils.findRequiredViewAsType(source, R.id.ic_identification, "field 'mIcIdentification'", IconFontTextView.class);
    target.mTvIdentification = Utils.findRequiredViewAsType(source, R.id.tv_identification, "field 'mTvIdentification'", TextView.class);
    // Same pattern as the identification button: one lookup serves the field, the kept view and
    // the listener.
    view = Utils.findRequiredView(source, R.id.bt_skip, "field 'mTvSkip' and method 'onSkipClick'");
    target.mTvSkip = Utils.castView(view, R.id.bt_skip, "field 'mTvSkip'", TextView.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_close, "field 'mTvClose' and method 'onCloseClick'");
    target.mTvClose = Utils.castView(view, R.id.bt_close, "field 'mTvClose'", IconFontTextView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SoundCardActivity target = this.target;
    // Unbinding twice is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding the views after unbind.
    target.mBackgroundSVGA = null;
    target.mIvTitle = null;
    target.mSoundCardView = null;
    target.mBottomRoundView = null;
    target.mIcIdentification = null;
    target.mTvIdentification = null;
    target.mTvSkip = null;
    target.mTvClose = null;

    // Removing the listeners drops the anonymous classes' references to target.
    identificationView.setOnClickListener(null);
    identificationView = null;
    skipView.setOnClickListener(null);
    skipView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
