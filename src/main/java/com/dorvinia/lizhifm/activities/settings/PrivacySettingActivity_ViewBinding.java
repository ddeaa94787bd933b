/*
 * Connects the three clickable views of the privacy settings layout to the matching click methods
 * of PrivacySettingActivity. Each click goes through a debouncing listener. unbind detaches every
 * listener and drops all references so the activity can be released.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;

public class PrivacySettingActivity_ViewBinding implements Unbinder {
  private PrivacySettingActivity target;

  private View userPageSettingView;
  private View blackListView;
  private View liveNotShowNameView;

  @UiThread
  public PrivacySettingActivity_ViewBinding(final PrivacySettingActivity target, View source) {
    this.target = target;
    
    View view;
    
    // Fails with an exception naming the method if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.bv_user_page_setting,
        "method 'onUserPageSettingClicked'");
    userPageSettingView = view;
    // The debouncing listener ignores a repeat click that arrives in the same burst, so a double
    // tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserPageSettingClicked();
      }
    });
    
    view = Utils.findRequiredView(source, R.id.bv_black_list, "method 'onBlackListClicked'");
    blackListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBlackListClicked();
      }
    });
    
    view = Utils.findRequiredView(source, R.id.btn_live_not_show_name,
        "method 'onLiveNotShowNameClick'");
    liveNotShowNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLiveNotShowNameClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // A second call to unbind throws, since the target and views have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
    
    userPageSettingView.setOnClickListener(null);
    userPageSettingView = null;
    blackListView.setOnClickListener(null);
    blackListView = null;
    liveNotShowNameView.setOnClickListener(null);
    liveNotShowNameView = null;
  }
}
