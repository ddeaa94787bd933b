/*
 * Wires each of the seven switch rows of UserPageShowSettingActivity to its click method and
 * undoes that wiring in unbind. The constructor looks up every row in the source view by id, keeps
 * a reference to it and attaches a debouncing listener that calls the matching activity method.
 * The kept views let unbind remove those same listeners later. The target field doubles as the
 * bound flag: non-null until unbind runs.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;

public class UserPageShowSettingActivity_ViewBinding implements Unbinder {
  private UserPageShowSettingActivity target;

  private View genderView;
  private View ageView;
  private View constellationView;
  private View regionView;
  private View listeningVoiceView;
  private View listeningLiveView;
  private View lizhiPieView;

  @UiThread
  public UserPageShowSettingActivity_ViewBinding(final UserPageShowSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, naming the method in its message,
    // so a layout missing any of these rows fails at bind time.
    view = Utils.findRequiredView(source, R.id.btn_show_gender, "method 'onBtnShowGenderClicked'");
    genderView = view;
    // The debouncing listener keeps rapid repeat taps from each reaching the activity; it captures
    // target, which is why unbind must detach it from every view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnShowGenderClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_show_age, "method 'onBtnShowAgeClicked'");
    ageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnShowAgeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_show_constellation, "method 'onBtnShowConstellationClicked'");
    constellationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnShowConstellationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_show_region, "method 'onBtnShowRegionClicked'");
    regionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnShowRegionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_show_listening_voice, "method 'onBtnShowListeningVoiceClicked'");
    listeningVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnShowListeningVoiceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_show_listening_live, "method 'onBtnShowListeningLiveClicked'");
    listeningLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnShowListeningLiveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_show_in_lizhi_pie, "method 'onBtnShowInLizhiPieClicked'");
    lizhiPieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnShowInLizhiPieClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws, because the first one nulls target; target is cleared before the views
    // are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the anonymous class holding the activity, and nulling the field
    // drops this binding's own view reference.
    genderView.setOnClickListener(null);
    genderView = null;
    ageView.setOnClickListener(null);
    ageView = null;
    constellationView.setOnClickListener(null);
    constellationView = null;
    regionView.setOnClickListener(null);
    regionView = null;
    listeningVoiceView.setOnClickListener(null);
    listeningVoiceView = null;
    listeningLiveView.setOnClickListener(null);
    listeningLiveView = null;
    lizhiPieView.setOnClickListener(null);
    lizhiPieView = null;
  }
}
