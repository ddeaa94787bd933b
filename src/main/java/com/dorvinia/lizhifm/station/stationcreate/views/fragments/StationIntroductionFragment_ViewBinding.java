/*
 * Connects StationIntroductionFragment to its layout. Four views are found by id and cast into the
 * fragment's fields, and three of them get click listeners that call the fragment's click methods.
 * Each view that has a listener is also kept here, so that unbind can remove the listener and drop
 * the reference. unbind also clears the fields and the target, and a second call throws
 * IllegalStateException.
 */
package com.dorvinia.lizhifm.station.stationcreate.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.stateview.ShapeTextView;
import com.dorvinia.lizhifm.station.R;

public class StationIntroductionFragment_ViewBinding implements Unbinder {
  private StationIntroductionFragment target;

  private View agreementTextView;

  private View agreementCheckBoxView;

  private View agreeButtonView;

  @UiThread
  public StationIntroductionFragment_ViewBinding(final StationIntroductionFragment target, View source) {
    this.target = target;

    View view;
    // infoContent is only bound to its field and gets no listener.
    target.infoContent = Utils.findRequiredViewAsType(source, R.id.station_instruction_content_img_view, "field 'infoContent'", ImageView.class);
    // The view is found once and then cast, so the same view both fills the field and carries the
    // listener. The error message names the field and the method.
    view = Utils.findRequiredView(source, R.id.station_instruction_agreement_text, "field 'agreementText' and method 'onAgreementTextClicked'");
    target.agreementText = Utils.castView(view, R.id.station_instruction_agreement_text, "field 'agreementText'", TextView.class);
    agreementTextView = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables on the main
    // thread, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgreementTextClicked();
      }
    });
    // The checkbox view is bound the same way, and its taps go to onAgreementCheckBoxClicked.
    view = Utils.findRequiredView(source, R.id.station_instruction_agreement_image, "field 'agreementCheckBox' and method 'onAgreementCheckBoxClicked'");
    target.agreementCheckBox = Utils.castView(view, R.id.station_instruction_agreement_image, "field 'agreementCheckBox'", IconFontTextView.class);
    agreementCheckBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgreementCheckBoxClicked();
      }
    });
    // The agree button view is bound the same way, and its taps go to onAgreeBtnClicked.
    view = Utils.findRequiredView(source, R.id.station_intruction_agreement_agree_bt, "field 'agreeButton' and method 'onAgreeBtnClicked'");
    target.agreeButton = Utils.castView(view, R.id.station_intruction_agreement_agree_bt, "field 'agreeButton'", ShapeTextView.class);
    agreeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgreeBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StationIntroductionFragment target = this.target;
    // The target is cleared first, so a repeated unbind fails here instead of touching the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoContent = null;
    target.agreementText = null;
    target.agreementCheckBox = null;
    target.agreeButton = null;

    // Removing the listeners stops these views from keeping the fragment reachable through the
    // anonymous listeners.
    agreementTextView.setOnClickListener(null);
    agreementTextView = null;
    agreementCheckBoxView.setOnClickListener(null);
    agreementCheckBoxView = null;
    agreeButtonView.setOnClickListener(null);
    agreeButtonView = null;
  }
}
