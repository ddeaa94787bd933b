/*
 * Binds a fans list row's name, mTVfm text, relation status and round avatar from the row's own
 * children, and nulls them in unbind(). In the one-argument form the row is both target and
 * source, so it must be inflated before binding.
 */
package com.dorvinia.lizhifm.activities.profile.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import java.lang.IllegalStateException;
import java.lang.Override;

public class UserFansItem_ViewBinding implements Unbinder {
  private UserFansItem target;

  @UiThread
  public UserFansItem_ViewBinding(UserFansItem target) {
    this(target, target);
  }

  @UiThread
  public UserFansItem_ViewBinding(UserFansItem target, View source) {
    this.target = target;

    // The name must be an EmojiTextView. A plain TextView at this id fails the type check.
    target.mETVmName = Utils.findRequiredViewAsType(source, R.id.user_fans_user_name, "field 'mETVmName'", EmojiTextView.class);
    target.mTVfm = Utils.findRequiredViewAsType(source, R.id.user_fans_user_fm, "field 'mTVfm'", TextView.class);
    target.mTVralation = Utils.findRequiredViewAsType(source, R.id.user_fans_ralation_status, "field 'mTVralation'", TextView.class);
    target.mUIHuserImage = Utils.findRequiredViewAsType(source, R.id.user_fans_user_head, "field 'mUIHuserImage'", RoundImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFansItem target = this.target;
    // A second unbind() throws, because target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mETVmName = null;
    target.mTVfm = null;
    target.mTVralation = null;
    target.mUIHuserImage = null;
  }
}
