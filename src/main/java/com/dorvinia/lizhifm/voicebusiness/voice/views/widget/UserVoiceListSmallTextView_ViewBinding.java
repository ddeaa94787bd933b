/*
 * Binds UserVoiceListSmallTextView to its children. Three display views become plain fields, and
 * the right click layout also gets a debouncing listener that calls onViewClicked. unbind nulls
 * those four fields, removes that listener and throws on a second call.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.voicebusiness.R;

public class UserVoiceListSmallTextView_ViewBinding implements Unbinder {
  private UserVoiceListSmallTextView target;

  /**
   * The only view with a listener, kept so unbind can detach it.
   */
  private View rightClickView;

  @UiThread
  public UserVoiceListSmallTextView_ViewBinding(UserVoiceListSmallTextView target, View source) {
    this.target = target;

    View view;
    target.txvContent = Utils.findRequiredViewAsType(source, R.id.txv_content, "field 'txvContent'", TextView.class);
    target.txvRightIcon = Utils.findRequiredViewAsType(source, R.id.txv_right_icon, "field 'txvRightIcon'", IconFontTextView.class);
    target.txvRightText = Utils.findRequiredViewAsType(source, R.id.txv_right_text, "field 'txvRightText'", TextView.class);
    // findRequiredView throws if this id is missing, so the inflated layout must contain all four
    // ids or binding fails.
    view = Utils.findRequiredView(source, R.id.view_right_click_layout, "field 'viewRightClickLayout' and method 'onViewClicked'");
    target.viewRightClickLayout = Utils.castView(view, R.id.view_right_click_layout, "field 'viewRightClickLayout'", LinearLayout.class);
    rightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserVoiceListSmallTextView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvContent = null;
    target.txvRightIcon = null;
    target.txvRightText = null;
    target.viewRightClickLayout = null;

    // Removing the listener stops later taps from reaching the released target, whose fields are
    // now null.
    rightClickView.setOnClickListener(null);
    rightClickView = null;
  }
}
