/*
 * Binds HelpAndFeedbackActivity's views. The constructor looks up four required views in the given
 * root, stores the online service bar into the activity's field, and attaches debouncing click
 * listeners that forward to the matching handler methods. Each looked-up view is also kept in a
 * field so unbind can detach its listener and drop the reference. unbind may run once only and
 * throws on any later call.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.SettingBarView;

public class HelpAndFeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private HelpAndFeedbackActivity target;

  /**
   * These views are held only so unbind can remove their listeners.
   */
  private View viewOnlineClientServer;

  private View viewUsingHelp;

  private View viewAdviceFeedback;

  private View viewContact;

  @UiThread
  public HelpAndFeedbackActivity_ViewBinding(final HelpAndFeedbackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is not in the layout.
    view = Utils.findRequiredView(source, R.id.bv_online_client_server, "field 'bvOnlineService' and method 'onBvOnlineClientServerClicked'");
    // Only this view is also cast and written into the activity; the other three are bound for
    // clicks alone.
    target.bvOnlineService = Utils.castView(view, R.id.bv_online_client_server, "field 'bvOnlineService'", SettingBarView.class);
    viewOnlineClientServer = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap runs the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBvOnlineClientServerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bv_using_help, "method 'onBvUsingHelpClicked'");
    viewUsingHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBvUsingHelpClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bv_advice_feedback, "method 'onBvAdviceFeedbackClicked'");
    viewAdviceFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBvAdviceFeedbackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bv_contact, "method 'onBvContactClicked'");
    viewContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBvContactClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpAndFeedbackActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's field is nulled so it no longer holds the bar view.
    target.bvOnlineService = null;

    // Removing each listener cuts the link from the view back to the activity.
    viewOnlineClientServer.setOnClickListener(null);
    viewOnlineClientServer = null;
    viewUsingHelp.setOnClickListener(null);
    viewUsingHelp = null;
    viewAdviceFeedback.setOnClickListener(null);
    viewAdviceFeedback = null;
    viewContact.setOnClickListener(null);
    viewContact = null;
  }
}
