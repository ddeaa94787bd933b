/*
 * Connects RecentlyVisitedItemView's four view fields to views found by id in a source view, and
 * clears those fields on unbind. The pair of calls must happen in order, with unbind called at
 * most once.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.commonbusiness.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class RecentlyVisitedItemView_ViewBinding implements Unbinder {
  private RecentlyVisitedItemView target;

  @UiThread
  public RecentlyVisitedItemView_ViewBinding(RecentlyVisitedItemView target) {
    // With no separate source, the target view itself is the root searched for the ids.
    this(target, target);
  }

  @UiThread
  public RecentlyVisitedItemView_ViewBinding(RecentlyVisitedItemView target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails with an exception naming the field if the id is missing
    // or the view has the wrong type, so a layout without any of these four ids fails at
    // construction.
    target.ivCoverBg = Utils.findRequiredViewAsType(source, R.id.iv_cover_bg, "field 'ivCoverBg'", ImageView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", EmojiTextView.class);
    target.tvLivingTag = Utils.findRequiredViewAsType(source, R.id.tv_living_tag, "field 'tvLivingTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentlyVisitedItemView target = this.target;
    // A second unbind throws, because the first one has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind fail fast instead of clearing the fields
    // again.
    this.target = null;

    target.ivCoverBg = null;
    target.ivCover = null;
    target.tvUserName = null;
    target.tvLivingTag = null;
  }
}
