/*
 * Connects the ten @BindView fields of SimpleVoiceCommentItemView to children of a source view,
 * and clears them again. The constructor looks each one up by id, and ButterKnife's
 * findRequiredView helpers throw if an id is absent or has the wrong type, naming the field in the
 * message. unbind sets every field to null and works only once: a second call throws.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.common.base.views.widget.laud.LaudLayout;
import com.dorvinia.lizhifm.voicebusiness.R;

public class SimpleVoiceCommentItemView_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the same view. A null value marks the bindings as already cleared.
   */
  private SimpleVoiceCommentItemView target;

  @UiThread
  public SimpleVoiceCommentItemView_ViewBinding(SimpleVoiceCommentItemView target, View source) {
    this.target = target;

    target.ivUserImageImg = Utils.findRequiredViewAsType(source, R.id.iv_user_image_img, "field 'ivUserImageImg'", UserIconHollowImageView.class);
    target.tvLaudCount = Utils.findRequiredViewAsType(source, R.id.tv_laud_count, "field 'tvLaudCount'", TextView.class);
    target.laudBtn = Utils.findRequiredViewAsType(source, R.id.laud_btn, "field 'laudBtn'", LaudLayout.class);
    target.llLaud = Utils.findRequiredViewAsType(source, R.id.ll_laud, "field 'llLaud'", LinearLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tvCommentTime = Utils.findRequiredViewAsType(source, R.id.tv_comment_time, "field 'tvCommentTime'", TextView.class);
    target.commentItem = Utils.findRequiredViewAsType(source, R.id.comment_item, "field 'commentItem'", RelativeLayout.class);
    target.tvJockeyTag = Utils.findRequiredViewAsType(source, R.id.tv_jockey_tag, "field 'tvJockeyTag'", TextView.class);
    // contentLayout is declared as a plain View, so it is looked up without a type check.
    target.contentLayout = Utils.findRequiredView(source, R.id.rl_content_layout, "field 'contentLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleVoiceCommentItemView target = this.target;
    // Clearing target before the fields means any later unbind call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserImageImg = null;
    target.tvLaudCount = null;
    target.laudBtn = null;
    target.llLaud = null;
    target.tvUserName = null;
    target.tvComment = null;
    target.tvCommentTime = null;
    target.commentItem = null;
    target.tvJockeyTag = null;
    target.contentLayout = null;
  }
}
