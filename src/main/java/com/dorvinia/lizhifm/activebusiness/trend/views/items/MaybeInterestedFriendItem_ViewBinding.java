/*
 * ButterKnife binder for MaybeInterestedFriendItem. It assigns the avatar, name and reason views
 * and the follow button to their fields, and routes button clicks to onFollowClick through a
 * debouncing listener; unbind clears all of them once.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;

public class MaybeInterestedFriendItem_ViewBinding implements Unbinder {
  private MaybeInterestedFriendItem target;

  private View viewBtFollow;

  @UiThread
  public MaybeInterestedFriendItem_ViewBinding(final MaybeInterestedFriendItem target,
      View source) {
    this.target = target;

    View view;
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    // The follow button is both a field and a click target, so it is found once as a plain view
    // and then cast, which throws if it isn't a TextView.
    view = Utils.findRequiredView(source, R.id.bt_follow, "field 'btFollow' and method 'onFollowClick'");
    target.btFollow = Utils.castView(view, R.id.bt_follow, "field 'btFollow'", TextView.class);
    viewBtFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MaybeInterestedFriendItem target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.tvReason = null;
    target.btFollow = null;

    // Removing the click listener stops the button from calling into the old target.
    viewBtFollow.setOnClickListener(null);
    viewBtFollow = null;
  }
}
