/*
 * Connects a TrendMessageItem to its inflated views. The constructor looks up each bound id in
 * source, casts the view to the field's type and stores it on the target. It also wires the avatar
 * and like-icon views to the item's two onClick overloads. A required lookup throws when an id is
 * missing or has another type, and unbind reverses the work by clearing the fields and detaching
 * both listeners.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.views.trend.StackIcon;

public class TrendMessageItem_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks it to reject a second call.
   */
  private TrendMessageItem target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View userCoverView;

  private View likeIconsView;

  @UiThread
  public TrendMessageItem_ViewBinding(final TrendMessageItem target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.trend_msg_comment_item_user_cover, "field 'mUserIconHollowImageView' and method 'onClick'");
    target.mUserIconHollowImageView = Utils.castView(view, R.id.trend_msg_comment_item_user_cover, "field 'mUserIconHollowImageView'", UserIconHollowImageView.class);
    userCoverView = view;
    // Debouncing drops rapid repeat clicks; the View argument selects the avatar overload
    // onClick(View).
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.trend_msg_comment_item_user_name, "field 'mUserName'", EmojiTextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.trend_msg_comment_item_time, "field 'mTime'", TextView.class);
    target.mCommentContent = Utils.findRequiredViewAsType(source, R.id.trend_msg_comment_item_content, "field 'mCommentContent'", EmojiTextView.class);
    target.mCommentLikeContent = Utils.findRequiredViewAsType(source, R.id.trend_msg_comment_item_like_content, "field 'mCommentLikeContent'", IconFontTextView.class);
    target.mImageStub = Utils.findRequiredViewAsType(source, R.id.trend_msg_comment_item_trend_content_image, "field 'mImageStub'", ViewStub.class);
    target.mTextStub = Utils.findRequiredViewAsType(source, R.id.trend_msg_comment_item_trend_content_text, "field 'mTextStub'", ViewStub.class);
    view = Utils.findRequiredView(source, R.id.trend_msg_comment_item_like_icons, "field 'mLikeIcons' and method 'onClick'");
    target.mLikeIcons = Utils.castView(view, R.id.trend_msg_comment_item_like_icons, "field 'mLikeIcons'", StackIcon.class);
    likeIconsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // castParam turns the clicked View into a StackIcon so the like-icons overload runs.
        target.onClick(Utils.<StackIcon>castParam(clicked, "doClick", 0, "onClick", 0, StackIcon.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendMessageItem target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserIconHollowImageView = null;
    target.mUserName = null;
    target.mTime = null;
    target.mCommentContent = null;
    target.mCommentLikeContent = null;
    target.mImageStub = null;
    target.mTextStub = null;
    target.mLikeIcons = null;

    // The listeners are removed so these views no longer call back into the item.
    userCoverView.setOnClickListener(null);
    userCoverView = null;
    likeIconsView.setOnClickListener(null);
    likeIconsView = null;
  }
}
