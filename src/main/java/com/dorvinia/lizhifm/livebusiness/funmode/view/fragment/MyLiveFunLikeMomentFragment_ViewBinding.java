/*
 * Binds the like-moment fragment's two tabs, the like moment and the team war, with their icons
 * and titles, plus the two setting views. Taps on each tab's row layout go to onLikeMomentClick or
 * onTeamWarClick. Only the row layouts take clicks; the icons and titles inside them are just
 * bound. unbind clears every field and both listeners and is allowed once.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.funmode.view.items.MyLiveFunLikeMomentView;
import com.dorvinia.lizhifm.livebusiness.funmode.view.widget.MyLiveFunTeamWarSettingView;
import java.lang.IllegalStateException;
import java.lang.Override;

public class MyLiveFunLikeMomentFragment_ViewBinding implements Unbinder {
  private MyLiveFunLikeMomentFragment target;

  /**
   * Keeps the like-moment row so that unbind can remove its listener.
   */
  private View view2131495229;

  /**
   * Keeps the team-war row for the same reason.
   */
  private View view2131495232;

  @UiThread
  public MyLiveFunLikeMomentFragment_ViewBinding(final MyLiveFunLikeMomentFragment target,
      View source) {
    this.target = target;

    View view;
    // The row is found untyped first because the same view is both cast into the field and given
    // the listener.
    view = Utils.findRequiredView(source, R.id.ll_like_moment, "field 'mLLLikeMoment' and method 'onLikeMomentClick'");
    target.mLLLikeMoment = Utils.castView(view, R.id.ll_like_moment, "field 'mLLLikeMoment'", LinearLayout.class);
    view2131495229 = view;
    // Debounced, so a quick double tap triggers onLikeMomentClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeMomentClick();
      }
    });
    target.mLikeMomentIcon = Utils.findRequiredViewAsType(source, R.id.icon_iv_like_moment, "field 'mLikeMomentIcon'", IconFontTextView.class);
    target.mLikeMomentTittle = Utils.findRequiredViewAsType(source, R.id.tv_like_moment_text, "field 'mLikeMomentTittle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_team_war, "field 'mLLTeamWar' and method 'onTeamWarClick'");
    target.mLLTeamWar = Utils.castView(view, R.id.ll_team_war, "field 'mLLTeamWar'", LinearLayout.class);
    view2131495232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTeamWarClick();
      }
    });
    target.mTeamWarIcon = Utils.findRequiredViewAsType(source, R.id.icon_iv_team_war, "field 'mTeamWarIcon'", IconFontTextView.class);
    target.mTeamWarTittle = Utils.findRequiredViewAsType(source, R.id.tv_team_war_text, "field 'mTeamWarTittle'", TextView.class);
    // Both setting views inflate their own layouts in their constructors, so they are complete
    // once found here.
    target.mMyLiveFunLikeMomentView = Utils.findRequiredViewAsType(source, R.id.live_fun_like_moment_setting, "field 'mMyLiveFunLikeMomentView'", MyLiveFunLikeMomentView.class);
    target.mMyLiveFunTeamWarSettingView = Utils.findRequiredViewAsType(source, R.id.live_fun_team_war_setting, "field 'mMyLiveFunTeamWarSettingView'", MyLiveFunTeamWarSettingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLiveFunLikeMomentFragment target = this.target;
    // Throws if unbind is called a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLLLikeMoment = null;
    target.mLikeMomentIcon = null;
    target.mLikeMomentTittle = null;
    target.mLLTeamWar = null;
    target.mTeamWarIcon = null;
    target.mTeamWarTittle = null;
    target.mMyLiveFunLikeMomentView = null;
    target.mMyLiveFunTeamWarSettingView = null;

    // Detaching the listeners lets the rows drop their references to the fragment.
    view2131495229.setOnClickListener(null);
    view2131495229 = null;
    view2131495232.setOnClickListener(null);
    view2131495232 = null;
  }
}
