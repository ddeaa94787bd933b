/*
 * Fills the holder's description field from a required view under the source view and nulls it on
 * unbind. Unbind may run once; a second call throws because the target is cleared first.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.provider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;

/**
 * Found by ButterKnife.bind in TrendCommentHeaderProvider.ViewHolder: binds its description text.
 */
public class TrendCommentHeaderProvider$ViewHolder_ViewBinding implements Unbinder {
  private TrendCommentHeaderProvider.ViewHolder target;

  @UiThread
  public TrendCommentHeaderProvider$ViewHolder_ViewBinding(TrendCommentHeaderProvider.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view that is not a TextView, throws here instead of leaving the field
    // null.
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendCommentHeaderProvider.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDescription = null;
  }
}
