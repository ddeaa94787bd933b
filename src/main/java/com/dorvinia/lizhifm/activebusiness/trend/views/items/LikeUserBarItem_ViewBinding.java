/*
 * ButterKnife binder for LikeUserBarItem. The constructor finds each required view in source,
 * assigns it to the matching field and makes click_mask call likeUserBarClick through a debouncing
 * listener; unbind clears all of this once.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;

public class LikeUserBarItem_ViewBinding implements Unbinder {
  private LikeUserBarItem target;

  private View viewClickMask;

  @UiThread
  public LikeUserBarItem_ViewBinding(final LikeUserBarItem target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in its message.
    target.mLikeUserRecyclerView = Utils.findRequiredViewAsType(source, R.id.trend_info_item_footer_like_user_layout, "field 'mLikeUserRecyclerView'", RecyclerView.class);
    target.nPeopleLike = Utils.findRequiredViewAsType(source, R.id.many_people_like, "field 'nPeopleLike'", TextView.class);
    target.mIconFontMore = Utils.findRequiredViewAsType(source, R.id.icon_font_more, "field 'mIconFontMore'", IconFontTextView.class);
    view = Utils.findRequiredView(source, R.id.click_mask, "method 'likeUserBarClick'");
    viewClickMask = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.likeUserBarClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LikeUserBarItem target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLikeUserRecyclerView = null;
    target.nPeopleLike = null;
    target.mIconFontMore = null;

    // Removing the click listener stops the mask from calling into the old target.
    viewClickMask.setOnClickListener(null);
    viewClickMask = null;
  }
}
