/*
 * Wires a PostInfoCommentView's seven child-view fields and its click handlers from the inflated
 * layout, and undoes both on unbind. The avatar calls onClick with itself. The like icon, like
 * count and like container each call onLikeClick. Each listener is a DebouncingOnClickListener,
 * which filters out rapid repeat clicks.
 */
package com.dorvinia.lizhifm.station.postinfo.views.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.station.R;

public class PostInfoCommentView_ViewBinding implements Unbinder {
  private PostInfoCommentView target;

  /**
   * Each view with a listener is kept so unbind can remove that listener. The container has no
   * field on the target, so this is its only reference.
   */
  private View viewUserHead;

  private View viewIcLike;

  private View viewLikeCount;

  private View viewLikeContainer;

  @UiThread
  public PostInfoCommentView_ViewBinding(final PostInfoCommentView target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener. The description string names both for the
    // error message if the view is missing.
    view = Utils.findRequiredView(source, R.id.post_comment_user_head, "field 'mUserIconHollowImageView' and method 'onClick'");
    target.mUserIconHollowImageView = Utils.castView(view, R.id.post_comment_user_head, "field 'mUserIconHollowImageView'", UserIconHollowImageView.class);
    viewUserHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam checks that the clicked view is a UserIconHollowImageView before passing it to
        // onClick.
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, UserIconHollowImageView.class));
      }
    });
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.post_comment_user_name, "field 'mUserName'", EmojiTextView.class);
    target.mTimeStamp = Utils.findRequiredViewAsType(source, R.id.post_comment_create_time, "field 'mTimeStamp'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.post_comment_content, "field 'mContent'", EmojiTextView.class);
    target.mReplyContent = Utils.findRequiredViewAsType(source, R.id.post_comment_reply_content, "field 'mReplyContent'", EmojiTextView.class);
    view = Utils.findRequiredView(source, R.id.ic_like, "field 'mIcLike' and method 'onLikeClick'");
    target.mIcLike = Utils.castView(view, R.id.ic_like, "field 'mIcLike'", IconFontTextView.class);
    viewIcLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_like_count, "field 'mLikeCount' and method 'onLikeClick'");
    target.mLikeCount = Utils.castView(view, R.id.tv_like_count, "field 'mLikeCount'", TextView.class);
    viewLikeCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeClick();
      }
    });
    // The container is looked up only for its click; no target field is set.
    view = Utils.findRequiredView(source, R.id.ll_like_container, "method 'onLikeClick'");
    viewLikeContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostInfoCommentView target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding stops referring to the view.
    this.target = null;

    target.mUserIconHollowImageView = null;
    target.mUserName = null;
    target.mTimeStamp = null;
    target.mContent = null;
    target.mReplyContent = null;
    target.mIcLike = null;
    target.mLikeCount = null;

    // Removing the listeners stops these views from calling back into the cleared target.
    viewUserHead.setOnClickListener(null);
    viewUserHead = null;
    viewIcLike.setOnClickListener(null);
    viewIcLike = null;
    viewLikeCount.setOnClickListener(null);
    viewLikeCount = null;
    viewLikeContainer.setOnClickListener(null);
    viewLikeContainer = null;
  }
}
