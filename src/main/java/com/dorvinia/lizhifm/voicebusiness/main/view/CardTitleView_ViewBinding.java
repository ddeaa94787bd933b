/*
 * Wires the child views of a CardTitleView into its fields and clears them again. The constructor
 * looks up each view by id in the given root view and assigns it to the target. unbind later nulls
 * those same fields and drops the target reference, so each binding may be unbound only once.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.voicebusiness.R;

public class CardTitleView_ViewBinding implements Unbinder {
  private CardTitleView target;

  @UiThread
  public CardTitleView_ViewBinding(CardTitleView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the requested type;
    // the quoted field name goes into that error message.
    target.mOperateTagIv = Utils.findRequiredViewAsType(source, R.id.iv_title_tag, "field 'mOperateTagIv'", AppCompatImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mMoreTv = Utils.findRequiredViewAsType(source, R.id.tv_more_title, "field 'mMoreTv'", TextView.class);
    target.mMoreIcon = Utils.findRequiredViewAsType(source, R.id.icon_nav_right, "field 'mMoreIcon'", IconFontTextView.class);
    target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mSubTitleTv'", TextView.class);
    target.mIctvFeedback = Utils.findRequiredViewAsType(source, R.id.icon_feed_back, "field 'mIctvFeedback'", IconFontTextView.class);
    target.mJockeyNameTv = Utils.findRequiredViewAsType(source, R.id.tv_jockey_name, "field 'mJockeyNameTv'", TextView.class);
    target.mPlayCountTv = Utils.findRequiredViewAsType(source, R.id.tv_play_count, "field 'mPlayCountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardTitleView target = this.target;
    // A second call finds target already null and throws, so double unbinding is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOperateTagIv = null;
    target.mTitleTv = null;
    target.mMoreTv = null;
    target.mMoreIcon = null;
    target.mSubTitleTv = null;
    target.mIctvFeedback = null;
    target.mJockeyNameTv = null;
    target.mPlayCountTv = null;
  }
}
