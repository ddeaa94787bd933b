/*
 * Connects NewMsgNotifyActivity's three SettingsButton fields to their layout views and routes
 * clicks on them to the activity's handlers through debouncing listeners. The constructor assigns
 * each field and also keeps its own reference to the same view. unbind nulls the activity fields,
 * then detaches and drops the listeners, and it throws if it is called a second time.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.SettingsButton;

public class NewMsgNotifyActivity_ViewBinding implements Unbinder {
  private NewMsgNotifyActivity target;

  /**
   * These references let unbind remove the listeners after the target's fields have been nulled.
   */
  private View viewBeCommented;

  private View viewBeLiked;

  private View viewNewFans;

  @UiThread
  public NewMsgNotifyActivity_ViewBinding(final NewMsgNotifyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_be_commented, "field 'btnBeCommented' and method 'onBtnBeCommentedClicked'");
    // castView throws if the view is not a SettingsButton, and it overwrites the field value that
    // initViews set.
    target.btnBeCommented = Utils.castView(view, R.id.btn_be_commented, "field 'btnBeCommented'", SettingsButton.class);
    viewBeCommented = view;
    // The listener captures the constructor's final target parameter, so it keeps calling the
    // activity until the listener itself is removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnBeCommentedClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_be_liked, "field 'btnBeLiked' and method 'onBtnBeLikedClicked'");
    target.btnBeLiked = Utils.castView(view, R.id.btn_be_liked, "field 'btnBeLiked'", SettingsButton.class);
    viewBeLiked = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnBeLikedClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_new_fans, "field 'btnNewFans' and method 'onBtnNewFansClicked'");
    target.btnNewFans = Utils.castView(view, R.id.btn_new_fans, "field 'btnNewFans'", SettingsButton.class);
    viewNewFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnNewFansClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMsgNotifyActivity target = this.target;
    // The null check makes unbind single-use, because a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBeCommented = null;
    target.btnBeLiked = null;
    target.btnNewFans = null;

    // Listeners are removed explicitly, because nulling this.target does not reach the target
    // captured by each listener.
    viewBeCommented.setOnClickListener(null);
    viewBeCommented = null;
    viewBeLiked.setOnClickListener(null);
    viewBeLiked = null;
    viewNewFans.setOnClickListener(null);
    viewNewFans = null;
  }
}
