/*
 * Binds ivCover to the iv_cover view and sends its debounced clicks to onCoverClick; unbind clears
 * both.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.voicebusiness.R;

public class CardPrivateRadioView_ViewBinding implements Unbinder {
  private CardPrivateRadioView target;

  private View coverView;

  @UiThread
  public CardPrivateRadioView_ViewBinding(final CardPrivateRadioView target, View source) {
    this.target = target;

    View view;
    target.ivCover = Utils.castView((view = Utils.findRequiredView(
        source, R.id.iv_cover, "field 'ivCover' and method 'onCoverClick'"
    )), R.id.iv_cover, "field 'ivCover'", ImageView.class);
    coverView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onCoverClick();
          }
        }
    );
  }

  @Override
  @CallSuper
  public void unbind() {
    CardPrivateRadioView target = this.target;
    // unbind works once: a second call throws, because target is cleared first.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.ivCover = null;

    coverView.setOnClickListener(null);
    coverView = null;
  }
}
