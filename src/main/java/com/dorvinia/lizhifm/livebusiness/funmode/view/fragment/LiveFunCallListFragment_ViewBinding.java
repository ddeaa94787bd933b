/*
 * Binds the call-list fragment's list layout and loading view, and its call button, under the
 * fragment's root. A click on the button goes to onCallMicroClick through a debouncing listener.
 * The button view is kept so unbind can detach that listener. Unbind nulls all three fields and
 * throws on a second call.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.lodingview.AVLoadingIndicatorView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.livebusiness.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class LiveFunCallListFragment_ViewBinding implements Unbinder {
  private LiveFunCallListFragment target;

  /**
   * Kept so unbind can remove the button's click listener.
   */
  private View view2131495178;

  @UiThread
  public LiveFunCallListFragment_ViewBinding(final LiveFunCallListFragment target, View source) {
    this.target = target;

    View view;
    target.mLoadRecyclerLayout = Utils.findRequiredViewAsType(source, R.id.load_recycler_layout, "field 'mLoadRecyclerLayout'", RefreshLoadRecyclerLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", AVLoadingIndicatorView.class);
    // One lookup serves both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.top_call_btn, "field 'mCallBtn' and method 'onCallMicroClick'");
    // castView fails if the button is not a TextView, naming the field in the error.
    target.mCallBtn = Utils.castView(view, R.id.top_call_btn, "field 'mCallBtn'", TextView.class);
    view2131495178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to TextView before being passed, as onCallMicroClick expects.
        target.onCallMicroClick(Utils.castParam(p0, "doClick", 0, "onCallMicroClick", 0, TextView.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveFunCallListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadRecyclerLayout = null;
    target.mLoadingView = null;
    target.mCallBtn = null;

    // Detaching the listener releases its reference to the fragment.
    view2131495178.setOnClickListener(null);
    view2131495178 = null;
  }
}
