/*
 * Binds the views of the like-moment result screen to the activity's fields. Two constructors
 * exist: one uses the window's decor view as the root, the other takes any root view. Every id is
 * required, so a layout without any of them fails at bind time. Unbind nulls every bound field
 * once and throws if called again.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.livebusiness.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class LikeMomentResultActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private LikeMomentResultActivity target;

  @UiThread
  public LikeMomentResultActivity_ViewBinding(LikeMomentResultActivity target) {
    // The activity is bound against its whole window, so the ids may sit anywhere in the content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LikeMomentResultActivity_ViewBinding(LikeMomentResultActivity target, View source) {
    this.target = target;

    // Typed lookups check both presence and class. For example, a draw_view that is not a
    // ScrollView fails here instead of at first use.
    target.mMainRootRl = Utils.findRequiredViewAsType(source, R.id.main_root_rl, "field 'mMainRootRl'", RelativeLayout.class);
    target.mDrawView = Utils.findRequiredViewAsType(source, R.id.draw_view, "field 'mDrawView'", ScrollView.class);
    target.mUserleftHeader = Utils.findRequiredViewAsType(source, R.id.user_leftheader, "field 'mUserleftHeader'", RoundImageView.class);
    target.mUserleftUsername = Utils.findRequiredViewAsType(source, R.id.user_leftusername, "field 'mUserleftUsername'", EmojiTextView.class);
    target.mUserLeft = Utils.findRequiredViewAsType(source, R.id.user_left, "field 'mUserLeft'", LinearLayout.class);
    target.mMacthTipsLl = Utils.findRequiredViewAsType(source, R.id.macth_tips_ll, "field 'mMacthTipsLl'", LinearLayout.class);
    target.mUserrightHeader = Utils.findRequiredViewAsType(source, R.id.user_rightheader, "field 'mUserrightHeader'", RoundImageView.class);
    target.mUserRightUsername = Utils.findRequiredViewAsType(source, R.id.user_rightusername, "field 'mUserRightUsername'", EmojiTextView.class);
    target.mUserRight = Utils.findRequiredViewAsType(source, R.id.user_right, "field 'mUserRight'", LinearLayout.class);
    target.mPopularLl = Utils.findRequiredViewAsType(source, R.id.popular_ll, "field 'mPopularLl'", LinearLayout.class);
    target.mBeMarketTv = Utils.findRequiredViewAsType(source, R.id.be_marked, "field 'mBeMarketTv'", TextView.class);
    target.mResultMatchLl = Utils.findRequiredViewAsType(source, R.id.result_match_ll, "field 'mResultMatchLl'", LinearLayout.class);
    target.mLikeCountTv = Utils.findRequiredViewAsType(source, R.id.like_count_tv, "field 'mLikeCountTv'", TextView.class);
    // This one is looked up without a type, so the field receives a plain View and only its
    // presence is checked.
    target.mSafeNightTv = Utils.findRequiredView(source, R.id.safe_at_night_tips, "field 'mSafeNightTv'");
    target.mShareTv = Utils.findRequiredViewAsType(source, R.id.share_tv, "field 'mShareTv'", TextView.class);
    // The result list is bound like the other views; its adapter and layout manager are set
    // elsewhere.
    target.mLikeMomentResultRv = Utils.findRequiredViewAsType(source, R.id.like_moment_result_rv, "field 'mLikeMomentResultRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken so the field can be nulled first and the views still cleared through
    // the copy.
    LikeMomentResultActivity target = this.target;
    // Calling unbind twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All sixteen bound fields are nulled so the activity holds no view references after
    // unbinding.
    target.mMainRootRl = null;
    target.mDrawView = null;
    target.mUserleftHeader = null;
    target.mUserleftUsername = null;
    target.mUserLeft = null;
    target.mMacthTipsLl = null;
    target.mUserrightHeader = null;
    target.mUserRightUsername = null;
    target.mUserRight = null;
    target.mPopularLl = null;
    target.mBeMarketTv = null;
    target.mResultMatchLl = null;
    target.mLikeCountTv = null;
    target.mSafeNightTv = null;
    target.mShareTv = null;
    target.mLikeMomentResultRv = null;
  }
}
