/*
 * Connects TrendInfoItemShareHeader's views and click handlers to an inflated view tree and undoes
 * it in unbind. The constructor finds each required id under source, casts it into the target's
 * field and forwards clicks on the avatar, delete label and follow button through debouncing
 * listeners. mUserName and mShareTypeText are bound without listeners. unbind nulls all five
 * fields and removes the three listeners.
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
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;

public class TrendInfoItemShareHeader_ViewBinding implements Unbinder {
  private TrendInfoItemShareHeader target;

  /**
   * Stored so unbind can detach listeners after the target's fields are gone.
   */
  private View viewUserCover;

  private View viewDelete;

  private View viewFollow;

  @UiThread
  public TrendInfoItemShareHeader_ViewBinding(TrendInfoItemShareHeader target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the avatar id is missing, failing at bind time.
    view = Utils.findRequiredView(source, R.id.trend_card_item_header_user_cover, "field 'mUserCover' and method 'onClick'");
    target.mUserCover = Utils.castView(view, R.id.trend_card_item_header_user_cover, "field 'mUserCover'", ImageView.class);
    viewUserCover = view;
    // Debouncing ignores rapid repeat taps, so a double tap opens the profile once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The cast to ImageView selects the onClick(ImageView) overload over onClick(TextView).
        target.onClick(Utils.castParam(v, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
    // Typed as EmojiTextView; a layout using another class for this id fails the cast here.
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.trend_card_item_header_user_name, "field 'mUserName'", EmojiTextView.class);
    view = Utils.findRequiredView(source, R.id.trend_card_item_header_delete, "field 'mDeleteText' and method 'onClick'");
    target.mDeleteText = Utils.castView(view, R.id.trend_card_item_header_delete, "field 'mDeleteText'", TextView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(Utils.castParam(v, "doClick", 0, "onClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.trend_card_item_header_follow, "field 'mFollowView' and method 'follow'");
    target.mFollowView = Utils.castView(view, R.id.trend_card_item_header_follow, "field 'mFollowView'", TextView.class);
    viewFollow = view;
    // Forwards to follow(), which needs trendInfo.user already set by setData.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.follow();
      }
    });
    // The tag view is bound last and has no listener, so unbind only nulls its field.
    target.mShareTypeText = Utils.findRequiredViewAsType(source, R.id.trend_card_item_header_tag, "field 'mShareTypeText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendInfoItemShareHeader t = target;
    if (t == null) {
      // A second unbind throws IllegalStateException.
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    t.mUserCover = null;
    t.mUserName = null;
    t.mDeleteText = null;
    t.mFollowView = null;
    t.mShareTypeText = null;

    // Removing listeners stops the views from holding the target through the anonymous classes.
    viewUserCover.setOnClickListener(null);
    viewUserCover = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewFollow.setOnClickListener(null);
    viewFollow = null;
  }
}
