/*
 * Binds ListSmallTextView's content text, right icon, right text and right click area, and routes
 * clicks on that area to the view's onViewClicked(). The target is itself a view, so the
 * one-argument constructor searches its own children. unbind() nulls the fields and detaches the
 * click listener.
 */
package com.dorvinia.lizhifm.activities.profile.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import java.lang.IllegalStateException;
import java.lang.Override;

public class ListSmallTextView_ViewBinding implements Unbinder {
  private ListSmallTextView target;

  private View view2131496245;

  @UiThread
  public ListSmallTextView_ViewBinding(ListSmallTextView target) {
    this(target, target);
  }

  @UiThread
  public ListSmallTextView_ViewBinding(final ListSmallTextView target, View source) {
    this.target = target;

    View view;
    target.txvContent = Utils.findRequiredViewAsType(source, R.id.txv_content, "field 'txvContent'", TextView.class);
    target.txvRightIcon = Utils.findRequiredViewAsType(source, R.id.txv_right_icon, "field 'txvRightIcon'", IconFontTextView.class);
    target.txvRightText = Utils.findRequiredViewAsType(source, R.id.txv_right_text, "field 'txvRightText'", TextView.class);
    // The click area is first found as a plain View, so the same reference can be kept for
    // unbind(). It is then cast for the field.
    view = Utils.findRequiredView(source, R.id.view_right_click_layout, "field 'viewRightClickLayout' and method 'onViewClicked'");
    target.viewRightClickLayout = Utils.castView(view, R.id.view_right_click_layout, "field 'viewRightClickLayout'", LinearLayout.class);
    view2131496245 = view;
    // The debouncing listener drops a repeat click that arrives before the main thread has
    // finished handling the previous one.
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
    ListSmallTextView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvContent = null;
    target.txvRightIcon = null;
    target.txvRightText = null;
    target.viewRightClickLayout = null;

    // Removing the listener ends its hold on the target, which the anonymous class captures.
    view2131496245.setOnClickListener(null);
    view2131496245 = null;
  }
}
