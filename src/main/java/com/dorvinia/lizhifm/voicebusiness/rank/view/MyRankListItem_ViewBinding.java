/*
 * Connects MyRankListItem's annotated view fields to views found by id under a source view, and
 * unbind clears them again. The constructor performs all four lookups at once. unbind can succeed
 * only once, since a second call finds the target already null and throws.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.voicebusiness.R;

public class MyRankListItem_ViewBinding implements Unbinder {
  private MyRankListItem target;

  @UiThread
  public MyRankListItem_ViewBinding(MyRankListItem target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in its message, when the id is absent or the
    // view has another type; mBottomLine only needs to be present, because it is a plain View.
    target.rankTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_rank_type, "field 'rankTypeTv'", TextView.class);
    target.rankListTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'rankListTitleTv'", TextView.class);
    target.myRankLevelListContainer = Utils.findRequiredViewAsType(source, R.id.my_rank_change_level_container, "field 'myRankLevelListContainer'", LinearLayout.class);
    target.mBottomLine = Utils.findRequiredView(source, R.id.my_chart_detail_line, "field 'mBottomLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRankListItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the IllegalStateException
    // above.
    this.target = null;

    target.rankTypeTv = null;
    target.rankListTitleTv = null;
    target.myRankLevelListContainer = null;
    target.mBottomLine = null;
  }
}
