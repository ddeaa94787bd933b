/*
 * Binds PkPanelControlView's three buttons (close, once more, cancel match) and sends their
 * debounced clicks to onClose, onOnceMore and onCancelMatch. Each view is kept both in a typed
 * target field and in a private field. Unbind clears both and removes the listeners, and can run
 * only once.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.livebusiness.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class PkPanelControlView_ViewBinding implements Unbinder {
  private PkPanelControlView target;

  /**
   * These private copies let unbind remove listeners after the target's fields are already null.
   */
  private View view2131495122;

  private View view2131495628;

  private View view2131495629;

  @UiThread
  public PkPanelControlView_ViewBinding(PkPanelControlView target) {
    this(target, target);
  }

  @UiThread
  public PkPanelControlView_ViewBinding(final PkPanelControlView target, View source) {
    this.target = target;

    View view;
    // Lookup and type check are split: findRequiredView throws if the id is missing and castView
    // throws if the view is not a TextView, both with IllegalStateException. The description names
    // the field and the click method, so one message covers both.
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'mCloseBtn' and method 'onClose'");
    target.mCloseBtn = Utils.castView(view, R.id.close_btn, "field 'mCloseBtn'", TextView.class);
    view2131495122 = view;
    // DebouncingOnClickListener drops taps that arrive before the previous accepted tap has been
    // re-enabled on the main thread, so a fast double tap calls onClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.once_more_btn, "field 'mOnceMoreBtn' and method 'onOnceMore'");
    target.mOnceMoreBtn = Utils.castView(view, R.id.once_more_btn, "field 'mOnceMoreBtn'", TextView.class);
    view2131495628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOnceMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_match_btn, "field 'mCancelMatchBtn' and method 'onCancelMatch'");
    target.mCancelMatchBtn = Utils.castView(view, R.id.cancel_match_btn, "field 'mCancelMatchBtn'", TextView.class);
    view2131495629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelMatch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PkPanelControlView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBtn = null;
    target.mOnceMoreBtn = null;
    target.mCancelMatchBtn = null;

    // No null checks are needed, because the required lookups guaranteed these three views at bind
    // time.
    view2131495122.setOnClickListener(null);
    view2131495122 = null;
    view2131495628.setOnClickListener(null);
    view2131495628 = null;
    view2131495629.setOnClickListener(null);
    view2131495629 = null;
  }
}
