/*
 * Wires GamePlayerDialog to its layout. The constructor finds each required view in source, checks
 * its type and assigns it to the dialog's package-visible fields. For the six clickable views it
 * also attaches a debouncing listener that forwards to target.onClick. unbind() clears those
 * fields and detaches the listeners, and a second call throws because target is already null.
 */
package com.dorvinia.lizhifm.werewolf.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.werewolf.R;

/**
 * Created by ButterKnife.bind on the dialog; an instance serves only one target.
 */
public class GamePlayerDialog_ViewBinding implements Unbinder {
  private GamePlayerDialog target;

  /**
   * Each clickable view is held here only so that unbind can remove its click listener.
   */
  private View viewPlayerPortrait;

  private View viewPlayerFollowBtn;

  private View viewPlayerKickOffBtn;

  private View viewPlayerReport;

  private View viewToBeOnlooker;

  private View viewPlayerClose;

  /**
   * findRequiredView throws when an id is missing from the layout; the string names the field or
   * method for that error message.
   */
  @UiThread
  public GamePlayerDialog_ViewBinding(final GamePlayerDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.player_portrait_view, "field 'playerPortraitView' and method 'onClick'");
    // castView checks that the found view has the expected class before it is stored in the field.
    target.playerPortraitView = Utils.castView(view, R.id.player_portrait_view, "field 'playerPortraitView'", RoundImageView.class);
    viewPlayerPortrait = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.playerNameView = Utils.findRequiredViewAsType(source, R.id.player_name_view, "field 'playerNameView'", TextView.class);
    target.werewolfLevelView = Utils.findRequiredViewAsType(source, R.id.werewolf_level_view, "field 'werewolfLevelView'", TextView.class);
    target.playerGenderView = Utils.findRequiredViewAsType(source, R.id.player_gender_view, "field 'playerGenderView'", IconFontTextView.class);
    target.playerAgeView = Utils.findRequiredViewAsType(source, R.id.player_age_view, "field 'playerAgeView'", TextView.class);
    target.playerConstellationView = Utils.findRequiredViewAsType(source, R.id.player_constellation_view, "field 'playerConstellationView'", TextView.class);
    target.gameCountView = Utils.findRequiredViewAsType(source, R.id.game_count_view, "field 'gameCountView'", TextView.class);
    target.winRateView = Utils.findRequiredViewAsType(source, R.id.win_rate_view, "field 'winRateView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.player_follow_btn, "field 'playerFollowBtn' and method 'onClick'");
    target.playerFollowBtn = Utils.castView(view, R.id.player_follow_btn, "field 'playerFollowBtn'", LinearLayout.class);
    viewPlayerFollowBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.playerFollowIconView = Utils.findRequiredViewAsType(source, R.id.player_follow_icon_view, "field 'playerFollowIconView'", IconFontTextView.class);
    target.playerFollowText = Utils.findRequiredViewAsType(source, R.id.player_follow_text, "field 'playerFollowText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.player_kick_off_btn, "field 'playerKickOffBtn' and method 'onClick'");
    target.playerKickOffBtn = Utils.castView(view, R.id.player_kick_off_btn, "field 'playerKickOffBtn'", LinearLayout.class);
    viewPlayerKickOffBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.player_report_view, "field 'playerReportView' and method 'onClick'");
    target.playerReportView = Utils.castView(view, R.id.player_report_view, "field 'playerReportView'", TextView.class);
    viewPlayerReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.playerOptionsLayout = Utils.findRequiredViewAsType(source, R.id.player_options_layout, "field 'playerOptionsLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.to_be_onlooker_btn, "field 'toBeOnlookerBtn' and method 'onClick'");
    target.toBeOnlookerBtn = Utils.castView(view, R.id.to_be_onlooker_btn, "field 'toBeOnlookerBtn'", LinearLayout.class);
    viewToBeOnlooker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The close view is bound for clicks only and has no field in the dialog.
    view = Utils.findRequiredView(source, R.id.player_close_view, "method 'onClick'");
    viewPlayerClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

@Override
  @CallSuper
  public void unbind() {
    GamePlayerDialog target = this.target;
    // Guards against a second unbind, which would otherwise touch fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerPortraitView = null;
    target.playerNameView = null;
    target.werewolfLevelView = null;
    target.playerGenderView = null;
    target.playerAgeView = null;
    target.playerConstellationView = null;
    target.gameCountView = null;
    target.winRateView = null;
    target.playerFollowBtn = null;
    target.playerFollowIconView = null;
    target.playerFollowText = null;
    target.playerKickOffBtn = null;
    target.playerReportView = null;
    target.playerOptionsLayout = null;
    target.toBeOnlookerBtn = null;

    // Listeners are removed before the references are dropped so the views no longer call back
    // into the dialog.
    viewPlayerPortrait.setOnClickListener(null);
    viewPlayerPortrait = null;
    viewPlayerFollowBtn.setOnClickListener(null);
    viewPlayerFollowBtn = null;
    viewPlayerKickOffBtn.setOnClickListener(null);
    viewPlayerKickOffBtn = null;
    viewPlayerReport.setOnClickListener(null);
    viewPlayerReport = null;
    viewToBeOnlooker.setOnClickListener(null);
    viewToBeOnlooker = null;
    viewPlayerClose.setOnClickListener(null);
    viewPlayerClose = null;
  }
}
