/*
 * Binds three child views of a TagKeywordGroupItemView to its fields through ButterKnife and
 * clears them again. The two-argument constructor looks each view up by id under source and fails
 * if one is missing or has another type. unbind nulls the fields and may be called only once.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.commonbusiness.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class TagKeywordGroupItemView_ViewBinding implements Unbinder {
  private TagKeywordGroupItemView target;

  @UiThread
  public TagKeywordGroupItemView_ViewBinding(TagKeywordGroupItemView target) {
    // The item view is its own source, so the ids are looked up among its own children.
    this(target, target);
  }

  @UiThread
  public TagKeywordGroupItemView_ViewBinding(TagKeywordGroupItemView target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.txvMainKeyword = Utils.findRequiredViewAsType(source, R.id.txv_main_keyword, "field 'txvMainKeyword'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", SwipeRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagKeywordGroupItemView target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.txvMainKeyword = null;
    target.recyclerView = null;
  }
}
