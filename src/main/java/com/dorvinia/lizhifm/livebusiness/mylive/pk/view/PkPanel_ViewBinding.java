/*
 * Binds PkPanel's views from the panel's own subtree: the status text; for each side the name,
 * litchi count, result image, avatar, avatar widget and rank views; a dead-heat image, the
 * progress bar, the VS image and the SVGA match animation. The match avatar and the two rank icons
 * also get debounced click handlers. Unbind clears every field and those three listeners, and can
 * run only once.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.CountAnimationTextView;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.views.widgets.AvatarWidgetView;
import com.opensource.svgaplayer.SVGAImageView;
import java.lang.IllegalStateException;
import java.lang.Override;

public class PkPanel_ViewBinding implements Unbinder {
  private PkPanel target;

  /**
   * Kept outside the target so unbind can still reach the match avatar and remove its listener
   * after the target fields are nulled.
   */
  private View view2131495249;

  /**
   * Same role for the own side's rank icon.
   */
  private View view2131495621;

  /**
   * Same role for the match side's rank icon.
   */
  private View view2131495623;

  @UiThread
  public PkPanel_ViewBinding(PkPanel target) {
    // The panel is its own search root, so every id must be inside its inflated children.
    this(target, target);
  }

  @UiThread
  public PkPanel_ViewBinding(final PkPanel target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws IllegalStateException naming the field when the id is
    // absent or the view has the wrong type. Binding stops at the first mismatch, and the fields
    // after it stay unset.
    target.mPkStatus = Utils.findRequiredViewAsType(source, R.id.pk_status, "field 'mPkStatus'", TextView.class);
    target.mPkMyName = Utils.findRequiredViewAsType(source, R.id.pk_my_name, "field 'mPkMyName'", TextView.class);
    // Both litchi counts, own and match, must be CountAnimationTextView; a plain TextView at
    // either id fails the type check.
    target.mPkMyLitchi = Utils.findRequiredViewAsType(source, R.id.pk_my_litchi, "field 'mPkMyLitchi'", CountAnimationTextView.class);
    target.mPkMyResult = Utils.findRequiredViewAsType(source, R.id.pk_my_result, "field 'mPkMyResult'", ImageView.class);
    target.mPkMatchName = Utils.findRequiredViewAsType(source, R.id.pk_match_name, "field 'mPkMatchName'", TextView.class);
    target.mPkMatchLitchi = Utils.findRequiredViewAsType(source, R.id.pk_match_litchi, "field 'mPkMatchLitchi'", CountAnimationTextView.class);
    target.mPkMatchResult = Utils.findRequiredViewAsType(source, R.id.pk_match_result, "field 'mPkMatchResult'", ImageView.class);
    target.mPkDeadHeat = Utils.findRequiredViewAsType(source, R.id.pk_dead_heat, "field 'mPkDeadHeat'", ImageView.class);
    target.mPkProgressBar = Utils.findRequiredViewAsType(source, R.id.pk_progress_bar, "field 'mPkProgressBar'", PkProgressBar.class);
    target.mPkVsView = Utils.findRequiredViewAsType(source, R.id.pk_vs_view, "field 'mPkVsView'", ImageView.class);
    target.mPkMyRankStars = Utils.findRequiredViewAsType(source, R.id.pk_my_rank_stars, "field 'mPkMyRankStars'", TextView.class);
    // The view is found by id pk_anim, not by the field's name, and must be an SVGAImageView.
    target.mMatchAnim = Utils.findRequiredViewAsType(source, R.id.pk_anim, "field 'mMatchAnim'", SVGAImageView.class);
    target.mPkMyAvatar = Utils.findRequiredViewAsType(source, R.id.pk_my_avatar, "field 'mPkMyAvatar'", ImageView.class);
    // For clickable fields the lookup and the cast are split: findRequiredView throws if the id is
    // absent, and castView throws if the view is not an ImageView. The description names both the
    // field and enterLive for those messages.
    view = Utils.findRequiredView(source, R.id.pk_match_avatar, "field 'mPkMatchAvatar' and method 'enterLive'");
    target.mPkMatchAvatar = Utils.castView(view, R.id.pk_match_avatar, "field 'mPkMatchAvatar'", ImageView.class);
    view2131495249 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // A tap on the match side's avatar calls enterLive on the panel.
        target.enterLive();
      }
    });
    // The own rank icon's taps go to openMyRankAction, while the match rank icon's taps go to
    // openMatchRankAction, so the two sides never share a handler.
    view = Utils.findRequiredView(source, R.id.pk_my_rank_icon, "field 'mPkMyRankIcon' and method 'openMyRankAction'");
    target.mPkMyRankIcon = Utils.castView(view, R.id.pk_my_rank_icon, "field 'mPkMyRankIcon'", ImageView.class);
    view2131495621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMyRankAction();
      }
    });
    target.mPkMatchRankStars = Utils.findRequiredViewAsType(source, R.id.pk_match_rank_stars, "field 'mPkMatchRankStars'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pk_match_rank_icon, "field 'mPkMatchRankIcon' and method 'openMatchRankAction'");
    target.mPkMatchRankIcon = Utils.castView(view, R.id.pk_match_rank_icon, "field 'mPkMatchRankIcon'", ImageView.class);
    view2131495623 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMatchRankAction();
      }
    });
    target.mMyAvatarWidgetView = Utils.findRequiredViewAsType(source, R.id.pk_my_avatar_widget, "field 'mMyAvatarWidgetView'", AvatarWidgetView.class);
    target.mMatchAvatarWidgetView = Utils.findRequiredViewAsType(source, R.id.pk_match_avatar_widget, "field 'mMatchAvatarWidgetView'", AvatarWidgetView.class);
    target.mPkMyRankStarIcon = Utils.findRequiredViewAsType(source, R.id.pk_my_rank_star_icon, "field 'mPkMyRankStarIcon'", ImageView.class);
    target.mPkMatchRankStarIcon = Utils.findRequiredViewAsType(source, R.id.pk_match_rank_star_icon, "field 'mPkMatchRankStarIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PkPanel target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is cleared first, so any later unbind fails at once instead of
    // touching stale views.
    this.target = null;

    // Every bound field is nulled, the three clickable ones included, so the panel holds no view
    // through them after unbind.
    target.mPkStatus = null;
    target.mPkMyName = null;
    target.mPkMyLitchi = null;
    target.mPkMyResult = null;
    target.mPkMatchName = null;
    target.mPkMatchLitchi = null;
    target.mPkMatchResult = null;
    target.mPkDeadHeat = null;
    target.mPkProgressBar = null;
    target.mPkVsView = null;
    target.mPkMyRankStars = null;
    target.mMatchAnim = null;
    target.mPkMyAvatar = null;
    target.mPkMatchAvatar = null;
    target.mPkMyRankIcon = null;
    target.mPkMatchRankStars = null;
    target.mPkMatchRankIcon = null;
    target.mMyAvatarWidgetView = null;
    target.mMatchAvatarWidgetView = null;
    target.mPkMyRankStarIcon = null;
    target.mPkMatchRankStarIcon = null;

    // The listeners come off without null checks, because the required lookups guaranteed these
    // three views at bind time.
    view2131495249.setOnClickListener(null);
    view2131495249 = null;
    view2131495621.setOnClickListener(null);
    view2131495621 = null;
    view2131495623.setOnClickListener(null);
    view2131495623 = null;
  }
}
