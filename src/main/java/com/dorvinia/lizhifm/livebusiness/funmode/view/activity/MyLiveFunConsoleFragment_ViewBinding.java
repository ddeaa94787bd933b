/*
 * Binds the console fragment's list under the fragment's root view. Unbind nulls the field and
 * throws if called again.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.livebusiness.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class MyLiveFunConsoleFragment_ViewBinding implements Unbinder {
  private MyLiveFunConsoleFragment target;

  /**
   * The caller supplies the inflated root, since a fragment has no window of its own.
   */
  @UiThread
  public MyLiveFunConsoleFragment_ViewBinding(MyLiveFunConsoleFragment target, View source) {
    this.target = target;

    // The lookup fails if the id is missing or the view is not a RecyclerView.
    target.mConsoleRecycleView = Utils.findRequiredViewAsType(source, R.id.console_recycle_view, "field 'mConsoleRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLiveFunConsoleFragment target = this.target;
    // Nulling the target first lets a second call detect the cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConsoleRecycleView = null;
  }
}
