/*
 * Binds the child views of SearchResultUserItemView and releases them again. The constructor finds
 * each of the eleven child views in source by id, checks its type and stores it in the target's
 * field, failing with an error that names the field if a view is missing or has the wrong type.
 * unbind clears the target reference and then nulls all eleven fields. A second unbind throws
 * IllegalStateException, so the binding can be released only once.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.commonbusiness.R;

public class SearchResultUserItemView_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the binding has already been released.
   */
  private SearchResultUserItemView target;

  @UiThread
  public SearchResultUserItemView_ViewBinding(SearchResultUserItemView target, View source) {
    this.target = target;

    // The quoted string is only the field name reported if this lookup fails.
    target.userHotCover = Utils.findRequiredViewAsType(source, R.id.user_hot_cover, "field 'userHotCover'", RoundImageView.class);
    target.userIdentity = Utils.findRequiredViewAsType(source, R.id.user_identity, "field 'userIdentity'", ImageView.class);
    target.userHotName = Utils.findRequiredViewAsType(source, R.id.user_hot_name, "field 'userHotName'", EmojiTextView.class);
    target.userHotWave = Utils.findRequiredViewAsType(source, R.id.user_hot_wave, "field 'userHotWave'", TextView.class);
    target.iftvFansIcon = Utils.findRequiredViewAsType(source, R.id.iftv_fans_icon, "field 'iftvFansIcon'", IconFontTextView.class);
    target.userFansCount = Utils.findRequiredViewAsType(source, R.id.user_fans_count, "field 'userFansCount'", TextView.class);
    target.userPlayCount = Utils.findRequiredViewAsType(source, R.id.user_play_count, "field 'userPlayCount'", TextView.class);
    target.resultUserWrap = Utils.findRequiredViewAsType(source, R.id.result_user_wrap, "field 'resultUserWrap'", ConstraintLayout.class);
    target.txvOtherTag = Utils.findRequiredViewAsType(source, R.id.txv_other_tag, "field 'txvOtherTag'", TextView.class);
    target.ivCoverBgLiving = Utils.findRequiredViewAsType(source, R.id.iv_cover_bg_living, "field 'ivCoverBgLiving'", ImageView.class);
    target.tvLivingTagLiving = Utils.findRequiredViewAsType(source, R.id.tv_living_tag_living, "field 'tvLivingTagLiving'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultUserItemView target = this.target;
    // Guards against releasing the binding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so the binding no longer
    // holds the view.
    this.target = null;

    // After this the view's fields are null, and calling a bind method on it would fail.
    target.userHotCover = null;
    target.userIdentity = null;
    target.userHotName = null;
    target.userHotWave = null;
    target.iftvFansIcon = null;
    target.userFansCount = null;
    target.userPlayCount = null;
    target.resultUserWrap = null;
    target.txvOtherTag = null;
    target.ivCoverBgLiving = null;
    target.tvLivingTagLiving = null;
  }
}
