/*
 * Binds PkSelectDurationView's recycler list and title, and sends debounced taps on clickable_view
 * to onCancel; unbind clears them and can run only once.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.livebusiness.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class PkSelectDurationView_ViewBinding implements Unbinder {
  private PkSelectDurationView target;

  /**
   * Holds clickable_view, which has no target field, so unbind can still remove its listener.
   */
  private View view2131496387;

  @UiThread
  public PkSelectDurationView_ViewBinding(PkSelectDurationView target) {
    this(target, target);
  }

  @UiThread
  public PkSelectDurationView_ViewBinding(final PkSelectDurationView target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TextView.class);
    // The description names only the method because no field receives this view; a missing id
    // throws IllegalStateException with that text.
    view = Utils.findRequiredView(source, R.id.clickable_view, "method 'onCancel'");
    view2131496387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener is debounced, so a fast double tap calls onCancel once.
        target.onCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PkSelectDurationView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTitleView = null;

    // No null check is needed, because the required lookup ensured the view existed.
    view2131496387.setOnClickListener(null);
    view2131496387 = null;
  }
}
