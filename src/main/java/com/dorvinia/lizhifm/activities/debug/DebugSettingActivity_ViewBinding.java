/*
 * Binds the views of DebugSettingActivity's layout to its fields and routes their clicks to its
 * onClick method, as a ButterKnife Unbinder. The constructor looks up each required view by id and
 * casts it to the field's type. For clickable views it also keeps the view in a private field and
 * attaches a debouncing listener that forwards to target.onClick. unbind may run once: it clears
 * the activity's fields, detaches every listener and drops the stored views, so nothing here still
 * references the activity.
 */
package com.dorvinia.lizhifm.activities.debug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.MyGeneralItemView;

public class DebugSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private DebugSettingActivity target;

  /**
   * Each of these fourteen views holds a listener that references target; they are kept only so
   * unbind can remove those listeners.
   */
  private View switchEnvironmentItemView;
  private View environmentAnalysisItemView;
  private View switchUploadItemView;
  private View webTestItemView;
  private View pageItemView;
  private View pushItemView;
  private View requestItemView;
  private View uninstallItemView;
  private View httpsTestItemView;
  private View loganItemView;
  private View installItemView;
  private View abtestItemView;
  private View coverageItemView;
  private View mainVoicePageItemView;

  @UiThread
  public DebugSettingActivity_ViewBinding(DebugSettingActivity target, View source) {
    this.target = target;

    // The header is bound without a click listener. findRequiredViewAsType throws an exception
    // naming the field when the id is absent or the view has another type.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.debug_setting_header, "field 'mHeader'", Header.class);
    View view;
    // The quoted text only names the field and method in the exception raised if the view is not
    // found in source.
    view = Utils.findRequiredView(source, R.id.debug_switch_environment_item, "field 'mSwitchEnvironmentView' and method 'onClick'");
    // castView checks that the found view is a MyGeneralItemView before it is stored in the
    // activity's field.
    target.mSwitchEnvironmentView = Utils.castView(view, R.id.debug_switch_environment_item, "field 'mSwitchEnvironmentView'", MyGeneralItemView.class);
    switchEnvironmentItemView = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable has run, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Every clickable view calls the same onClick, so the activity tells them apart by the clicked
    // view passed through as p0.
    view = Utils.findRequiredView(source, R.id.debug_environment_analysis_item, "field 'mEnvironmentAnalysisView' and method 'onClick'");
    target.mEnvironmentAnalysisView = Utils.castView(view, R.id.debug_environment_analysis_item, "field 'mEnvironmentAnalysisView'", MyGeneralItemView.class);
    environmentAnalysisItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_switch_upload_environment_item, "field 'mSwitchUploadView' and method 'onClick'");
    target.mSwitchUploadView = Utils.castView(view, R.id.debug_switch_upload_environment_item, "field 'mSwitchUploadView'", MyGeneralItemView.class);
    switchUploadItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_web_item, "field 'mWebTestView' and method 'onClick'");
    target.mWebTestView = Utils.castView(view, R.id.debug_web_item, "field 'mWebTestView'", MyGeneralItemView.class);
    webTestItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_page_item, "field 'mPageView' and method 'onClick'");
    target.mPageView = Utils.castView(view, R.id.debug_page_item, "field 'mPageView'", MyGeneralItemView.class);
    pageItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_push_item, "field 'mPushView' and method 'onClick'");
    target.mPushView = Utils.castView(view, R.id.debug_push_item, "field 'mPushView'", MyGeneralItemView.class);
    pushItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_plugin_request_item, "field 'mRequestView' and method 'onClick'");
    target.mRequestView = Utils.castView(view, R.id.debug_plugin_request_item, "field 'mRequestView'", MyGeneralItemView.class);
    requestItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_plugin_uninstall_item, "field 'mUninstallView' and method 'onClick'");
    target.mUninstallView = Utils.castView(view, R.id.debug_plugin_uninstall_item, "field 'mUninstallView'", MyGeneralItemView.class);
    uninstallItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_test_https_item, "field 'mTestHttpsView' and method 'onClick'");
    target.mTestHttpsView = Utils.castView(view, R.id.debug_test_https_item, "field 'mTestHttpsView'", MyGeneralItemView.class);
    httpsTestItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_logan_item, "field 'mLoganDebuugView' and method 'onClick'");
    target.mLoganDebuugView = Utils.castView(view, R.id.debug_logan_item, "field 'mLoganDebuugView'", MyGeneralItemView.class);
    loganItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_plugin_install_item, "field 'mInstallView' and method 'onClick'");
    target.mInstallView = Utils.castView(view, R.id.debug_plugin_install_item, "field 'mInstallView'", MyGeneralItemView.class);
    installItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The app info text is bound to a field but gets no listener, so no view is kept for unbind.
    target.mAppInfoTextView = Utils.findRequiredViewAsType(source, R.id.debug_app_info, "field 'mAppInfoTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.debug_switch_abtest_item, "field 'debugSwitchAbtestItem' and method 'onClick'");
    target.debugSwitchAbtestItem = Utils.castView(view, R.id.debug_switch_abtest_item, "field 'debugSwitchAbtestItem'", MyGeneralItemView.class);
    abtestItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Like the app info text, the URL edit box is bound to a field only.
    target.editText = Utils.findRequiredViewAsType(source, R.id.debug_https_url_item, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.debug_activity_coverage_view, "field 'mActivityCoverageView' and method 'onClick'");
    // This item is cast to TextView rather than MyGeneralItemView, so its layout view must be a
    // TextView.
    target.mActivityCoverageView = Utils.castView(view, R.id.debug_activity_coverage_view, "field 'mActivityCoverageView'", TextView.class);
    coverageItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view has no activity field; it is looked up only to attach the click listener, so the
    // message names just the method.
    view = Utils.findRequiredView(source, R.id.debug_switch_main_voice_page, "method 'onClick'");
    mainVoicePageItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field before any clearing makes a second unbind
    // fail fast with IllegalStateException.
    DebugSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All sixteen bound fields are cleared, including those that have no listener.
    target.mHeader = null;
    target.mSwitchEnvironmentView = null;
    target.mEnvironmentAnalysisView = null;
    target.mSwitchUploadView = null;
    target.mWebTestView = null;
    target.mPageView = null;
    target.mPushView = null;
    target.mRequestView = null;
    target.mUninstallView = null;
    target.mTestHttpsView = null;
    target.mLoganDebuugView = null;
    target.mInstallView = null;
    target.mAppInfoTextView = null;
    target.debugSwitchAbtestItem = null;
    target.editText = null;
    target.mActivityCoverageView = null;

    // Each listener is removed before its view reference is dropped, because the anonymous
    // listener keeps a reference to the activity.
    switchEnvironmentItemView.setOnClickListener(null);
    switchEnvironmentItemView = null;
    environmentAnalysisItemView.setOnClickListener(null);
    environmentAnalysisItemView = null;
    switchUploadItemView.setOnClickListener(null);
    switchUploadItemView = null;
    webTestItemView.setOnClickListener(null);
    webTestItemView = null;
    pageItemView.setOnClickListener(null);
    pageItemView = null;
    pushItemView.setOnClickListener(null);
    pushItemView = null;
    requestItemView.setOnClickListener(null);
    requestItemView = null;
    uninstallItemView.setOnClickListener(null);
    uninstallItemView = null;
    httpsTestItemView.setOnClickListener(null);
    httpsTestItemView = null;
    loganItemView.setOnClickListener(null);
    loganItemView = null;
    installItemView.setOnClickListener(null);
    installItemView = null;
    abtestItemView.setOnClickListener(null);
    abtestItemView = null;
    coverageItemView.setOnClickListener(null);
    coverageItemView = null;
    mainVoicePageItemView.setOnClickListener(null);
    mainVoicePageItemView = null;
  }
}
