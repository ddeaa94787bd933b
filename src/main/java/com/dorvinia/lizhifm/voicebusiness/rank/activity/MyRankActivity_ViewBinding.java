/*
 * Binds the views of MyRankActivity by resource id and clears them again. The constructor looks up
 * each required view in the source tree and writes it into the activity's fields. unbind nulls
 * those fields and drops the reference to the activity, and it may be called only once.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.TransparentBlurHeader;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.views.scrollview.ObservableScrollView;
import com.dorvinia.lizhifm.voicebusiness.rank.view.MyRankList;

public class MyRankActivity_ViewBinding implements Unbinder {
  private MyRankActivity target;

  /**
   * Must run on the UI thread after the activity's layout is set, since every lookup is required
   * and fails if an id is absent or has the wrong type.
   */
  @UiThread
  public MyRankActivity_ViewBinding(MyRankActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the error message when the lookup fails.
    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mCoverIv'", ImageView.class);
    target.myRankTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_my_rank_title, "field 'myRankTitleTv'", TextView.class);
    target.myRankJoinTv = Utils.findRequiredViewAsType(source, R.id.tv_my_rank_join, "field 'myRankJoinTv'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
    // Kept as a plain View because the activity only toggles its visibility.
    target.mRankTipIconView = Utils.findRequiredView(source, R.id.tv_rank_tip_icon, "field 'mRankTipIconView'");
    target.mRankTipsTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_rank_tip_title, "field 'mRankTipsTitleTv'", TextView.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", TransparentBlurHeader.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ObservableScrollView.class);
    target.mMyRankList = Utils.findRequiredViewAsType(source, R.id.my_rank_list, "field 'mMyRankList'", MyRankList.class);
    target.mRankTipsContainer = Utils.findRequiredViewAsType(source, R.id.ll_how_to_improve_rank_container, "field 'mRankTipsContainer'", LinearLayout.class);
    target.vsNetError = Utils.findRequiredViewAsType(source, R.id.vs_net_error, "field 'vsNetError'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRankActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call fail fast, and the binding no longer holds the
    // activity.
    this.target = null;

    target.mCoverIv = null;
    target.myRankTitleTv = null;
    target.myRankJoinTv = null;
    target.mContainer = null;
    target.mRankTipIconView = null;
    target.mRankTipsTitleTv = null;
    target.mHeader = null;
    target.mScrollView = null;
    target.mMyRankList = null;
    target.mRankTipsContainer = null;
    target.vsNetError = null;
  }
}
