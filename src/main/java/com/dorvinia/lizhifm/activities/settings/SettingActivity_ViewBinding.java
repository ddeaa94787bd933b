/*
 * Connects SettingActivity's layout to its fields and click handlers. The constructor looks up
 * fourteen views by id, stores five of them into the activity's view fields, and gives each a
 * debouncing click listener that calls the matching activity method. Every view is also kept here
 * so unbind() can detach its listener and then clear both the activity's fields and its own
 * references. unbind may run only once.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.SettingBarView;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to tell that bindings are already
   * cleared.
   */
  private SettingActivity target;

  /**
   * Each of these view fields holds one bound view only so unbind can remove its click listener
   * later.
   */
  private View viewClearCache;

  private View viewTimingStop;

  private View viewLogout;

  private View viewCheckUpdate;

  private View viewDownloadPath;

  private View viewAccountSafe;

  private View viewMsgSetting;

  private View viewPrivacySetting;

  private View viewVoiceQualityChoice;

  private View viewNetworkSwitch;

  private View viewAbout;

  private View viewWireControl;

  private View viewShowScreenLock;

  private View viewNetCheck;

  /**
   * Expects source to contain every id used below; findRequiredView throws if any one is missing,
   * and the description string names the field or method in that error.
   */
  @UiThread public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bv_clear_cache, "field 'bvClearCache' and method 'onBvClearCacheClicked'");
    // castView checks that the view is a SettingBarView before it is assigned to the activity's
    // field.
    target.bvClearCache = Utils.castView(view, R.id.bv_clear_cache, "field 'bvClearCache'", SettingBarView.class);
    viewClearCache = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, and
    // then calls the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBvClearCacheClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bv_timing_stop_music, "field 'bvTimingStop' and method 'onBvTimingStopMusicClicked'");
    target.bvTimingStop = Utils.castView(view, R.id.bv_timing_stop_music, "field 'bvTimingStop'", SettingBarView.class);
    viewTimingStop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBvTimingStopMusicClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogOut' and method 'onTvLogoutClicked'");
    target.tvLogOut = Utils.castView(view, R.id.tv_logout, "field 'tvLogOut'", TextView.class);
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTvLogoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bv_check_update, "field 'bvCheckUpdate' and method 'onBvCheckUpdateClicked'");
    target.bvCheckUpdate = Utils.castView(view, R.id.bv_check_update, "field 'bvCheckUpdate'", SettingBarView.class);
    viewCheckUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBvCheckUpdateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bv_download_path, "field 'bvDownloadPath' and method 'onBvDownloadPathClicked'");
    target.bvDownloadPath = Utils.castView(view, R.id.bv_download_path, "field 'bvDownloadPath'", SettingBarView.class);
    viewDownloadPath = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBvDownloadPathClicked();
      }
    });
    // From here on, views are bound only for their click methods, with no activity field set.
    view = Utils.findRequiredView(source, R.id.bv_account_safe, "method 'onBvAccountSafeClicked'");
    viewAccountSafe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBvAccountSafeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bv_msg_setting, "method 'onBvMsgSettingClicked'");
    viewMsgSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBvMsgSettingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bv_privacy_setting, "method 'onBvPrivacySettingClicked'");
    viewPrivacySetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBvPrivacySettingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bv_voice_quality_choice, "method 'onBvVoiceQualityChoiceClicked'");
    viewVoiceQualityChoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBvVoiceQualityChoiceClicked();
      }
    });
    // The three switch rows also use these ids in SettingActivity.initSettingButtons; the binding
    // supplies only their click handling.
    view = Utils.findRequiredView(source, R.id.settings_network_switch, "method 'onBvMobileNetworkNotifyClicked'");
    viewNetworkSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBvMobileNetworkNotifyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bv_about, "method 'onBvAboutClicked'");
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBvAboutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_wire_control, "method 'onSettingsWireControlClicked'");
    viewWireControl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSettingsWireControlClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_show_screen_lock, "method 'onSettingsShowScreenLockClicked'");
    viewShowScreenLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSettingsShowScreenLockClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bv_net_check, "method 'onBvNetCheckClicked'");
    viewNetCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBvNetCheckClicked();
      }
    });
  }

  @CallSuper @Override public void unbind() {
    SettingActivity target = this.target;
    // A second unbind call finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later unbind call fails at the check above.
    this.target = null;

    // Only the five views assigned as activity fields are cleared here; the switch rows belong to
    // the activity itself.
    target.bvClearCache = null;
    target.bvTimingStop = null;
    target.tvLogOut = null;
    target.bvCheckUpdate = null;
    target.bvDownloadPath = null;

    // Each listener is removed before its reference is dropped, so the view no longer calls into
    // the activity.
    viewClearCache.setOnClickListener(null);
    viewClearCache = null;
    viewTimingStop.setOnClickListener(null);
    viewTimingStop = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewCheckUpdate.setOnClickListener(null);
    viewCheckUpdate = null;
    viewDownloadPath.setOnClickListener(null);
    viewDownloadPath = null;
    viewAccountSafe.setOnClickListener(null);
    viewAccountSafe = null;
    viewMsgSetting.setOnClickListener(null);
    viewMsgSetting = null;
    viewPrivacySetting.setOnClickListener(null);
    viewPrivacySetting = null;
    viewVoiceQualityChoice.setOnClickListener(null);
    viewVoiceQualityChoice = null;
    viewNetworkSwitch.setOnClickListener(null);
    viewNetworkSwitch = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewWireControl.setOnClickListener(null);
    viewWireControl = null;
    viewShowScreenLock.setOnClickListener(null);
    viewShowScreenLock = null;
    viewNetCheck.setOnClickListener(null);
    viewNetCheck = null;
  }
}
