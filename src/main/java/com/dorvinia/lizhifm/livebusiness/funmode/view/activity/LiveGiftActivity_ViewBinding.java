/*
 * Makes a tap on the gift activity's content view finish the activity. The content view is found
 * under the window's decor view, and the listener is removed on unbind.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import java.lang.IllegalStateException;
import java.lang.Override;

public class LiveGiftActivity_ViewBinding implements Unbinder {
  private LiveGiftActivity target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View view16908290;

  @UiThread
  public LiveGiftActivity_ViewBinding(LiveGiftActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveGiftActivity_ViewBinding(final LiveGiftActivity target, View source) {
    this.target = target;

    View view;
    // Lookup fails at bind time if the content view is missing.
    view = Utils.findRequiredView(source, android.R.id.content, "method 'finish'");
    view16908290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Tapping finishes the activity; the listener debounces repeated taps.
        target.finish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    view16908290.setOnClickListener(null);
    view16908290 = null;
  }
}
