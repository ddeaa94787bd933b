/*
 * ButterKnife binding for PostLikeUserItem: the constructor finds the recycler view and the count
 * text by id in the source view and assigns them to the target's fields, failing if either is
 * missing or of the wrong type; unbind sets both back to null.
 */
package com.dorvinia.lizhifm.station.postinfo.views.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.station.R;

public class PostLikeUserItem_ViewBinding implements Unbinder {
  private PostLikeUserItem target;

  @UiThread
  public PostLikeUserItem_ViewBinding(PostLikeUserItem target, View source) {
    this.target = target;

    target.mLikeUserRecyclerView = Utils.findRequiredViewAsType(source, R.id.post_info_item_footer_like_user_layout, "field 'mLikeUserRecyclerView'", RecyclerView.class);
    target.mLikeUserCountTv = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mLikeUserCountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostLikeUserItem target = this.target;
    // Unbind may run only once, because the first call clears target and a second call finds it
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLikeUserRecyclerView = null;
    target.mLikeUserCountTv = null;
  }
}
