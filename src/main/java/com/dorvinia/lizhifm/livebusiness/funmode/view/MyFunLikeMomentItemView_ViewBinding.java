/*
 * Binds the eight views of a like-moment row to the row's fields, looking each id up under a given
 * root view. Unbind clears those fields and drops the target, and may be called only once. A
 * second unbind call throws.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.livebusiness.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class MyFunLikeMomentItemView_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; that null marks the bindings as cleared.
   */
  private MyFunLikeMomentItemView target;

  @UiThread
  public MyFunLikeMomentItemView_ViewBinding(MyFunLikeMomentItemView target) {
    // The row view serves as its own root for the id lookups.
    this(target, target);
  }

  @UiThread
  public MyFunLikeMomentItemView_ViewBinding(MyFunLikeMomentItemView target, View source) {
    this.target = target;

    // Each lookup fails with an IllegalStateException if the id is missing or the view has another
    // type. The quoted field name appears in that message.
    target.mLeftAvatar = Utils.findRequiredViewAsType(source, R.id.iv_mine_fun_like_left, "field 'mLeftAvatar'", ImageView.class);
    target.mLeftName = Utils.findRequiredViewAsType(source, R.id.tv_mine_fun_like_left_name, "field 'mLeftName'", EmojiTextView.class);
    target.mLeftRank = Utils.findRequiredViewAsType(source, R.id.tv_mine_fun_like_left_rank, "field 'mLeftRank'", TextView.class);
    target.mRelation = Utils.findRequiredViewAsType(source, R.id.iv_likemoment_selected_user, "field 'mRelation'", IconFontTextView.class);
    target.mRightAvatar = Utils.findRequiredViewAsType(source, R.id.iv_mine_fun_like_right, "field 'mRightAvatar'", ImageView.class);
    target.mRightName = Utils.findRequiredViewAsType(source, R.id.tv_mine_fun_like_right_name, "field 'mRightName'", EmojiTextView.class);
    target.mRightRank = Utils.findRequiredViewAsType(source, R.id.tv_mine_fun_like_right_rank, "field 'mRightRank'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.tv_mine_fun_like_moment_status, "field 'mStatus'", TextView.class);
  }

  /**
   * Must run on the UI thread; subclasses overriding it must call through.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyFunLikeMomentItemView target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be collected even if the row object outlives its layout.
    target.mLeftAvatar = null;
    target.mLeftName = null;
    target.mLeftRank = null;
    target.mRelation = null;
    target.mRightAvatar = null;
    target.mRightName = null;
    target.mRightRank = null;
    target.mStatus = null;
  }
}
