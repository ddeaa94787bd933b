/*
 * Looks up MyRankTipsItem's icon, title and description views by id under the source view and
 * assigns them to its fields. unbind nulls the three fields and drops the target.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.voicebusiness.R;

public class MyRankTipsItem_ViewBinding implements Unbinder {
  private MyRankTipsItem target;

  @UiThread
  public MyRankTipsItem_ViewBinding(MyRankTipsItem target, View source) {
    this.target = target;

    // A missing id, or a view of the wrong type, makes the lookup throw with the quoted field name
    // in its message.
    target.mTipIv = Utils.findRequiredViewAsType(source, R.id.iv_tip_icon, "field 'mTipIv'", ImageView.class);
    target.mTipTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_tips_title, "field 'mTipTitleTv'", TextView.class);
    target.mTipDescTv = Utils.findRequiredViewAsType(source, R.id.tv_tips_desc, "field 'mTipDescTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRankTipsItem target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTipIv = null;
    target.mTipTitleTv = null;
    target.mTipDescTv = null;
  }
}
