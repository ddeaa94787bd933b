/*
 * Connects a SocialEntranceItemViewProvider.ViewHolder to the views inside one inflated item
 * layout, and later disconnects it. The constructor looks up each required view by id and stores
 * it in a holder field. It also attaches a debounced click listener to the item layout that calls
 * the holder's onViewClicked. unbind reverses all of this and may run only once per binding,
 * because a second call throws.
 */
package com.dorvinia.lizhifm.socialbusiness.common.views.provider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.socialbusiness.R;

public class SocialEntranceItemViewProvider$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the holder's fields; unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private SocialEntranceItemViewProvider.ViewHolder target;

  /**
   * Kept only so unbind can detach the listener it attached.
   */
  private View clickView;

  @UiThread
  public SocialEntranceItemViewProvider$ViewHolder_ViewBinding(
      final SocialEntranceItemViewProvider.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.socialEntranceImageView = Utils.findRequiredViewAsType(source,
        R.id.social_entrance_image_view, "field 'socialEntranceImageView'", ImageView.class);
    target.socialEntrancTitleView = Utils.findRequiredViewAsType(source,
        R.id.social_entrance_title_view, "field 'socialEntrancTitleView'", TextView.class);
    // The item layout is both a holder field and the click target, so it is fetched once as a
    // plain View, then cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.social_entrance_item_view, "field 'socialEntranceItemView' and method 'onViewClicked'");
    target.socialEntranceItemView = Utils.castView(view, R.id.social_entrance_item_view, "field 'socialEntranceItemView'", RelativeLayout.class);
    clickView = view;
    // DebouncingOnClickListener ignores a second click that arrives in the same frame as the
    // first, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mSocialEntranceTag = Utils.findRequiredViewAsType(source, R.id.social_entrance_tag_view, "field 'mSocialEntranceTag'", IconFontTextView.class);
    target.mSocialEntranceHint = Utils.findRequiredViewAsType(source, R.id.social_entrance_hint_view, "field 'mSocialEntranceHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialEntranceItemViewProvider.ViewHolder target = this.target;
    // The field is read into a local before it is cleared, so the holder's fields can still be
    // nulled after this.target is gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.socialEntranceImageView = null;
    target.socialEntrancTitleView = null;
    target.socialEntranceItemView = null;
    target.mSocialEntranceTag = null;
    target.mSocialEntranceHint = null;

    // Removing the listener drops its reference to the holder, which would otherwise stay
    // reachable through the view.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
