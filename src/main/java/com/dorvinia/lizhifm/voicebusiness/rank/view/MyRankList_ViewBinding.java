/*
 * Binds MyRankList's row container to the LinearLayout with id ll_my_charts_container under the
 * source view. unbind nulls that field and the held target, after which a second unbind throws
 * IllegalStateException.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.voicebusiness.R;

public class MyRankList_ViewBinding implements Unbinder {
  private MyRankList target;

  @UiThread
  public MyRankList_ViewBinding(MyRankList target, View source) {
    this.target = target;

    // Throws, naming field 'myChartsContainer', if the view is missing or is not a LinearLayout.
    target.myChartsContainer = Utils.findRequiredViewAsType(source, R.id.ll_my_charts_container, "field 'myChartsContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRankList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myChartsContainer = null;
  }
}
