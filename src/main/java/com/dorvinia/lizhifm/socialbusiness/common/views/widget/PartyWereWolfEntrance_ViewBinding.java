/*
 * Wires click handling for a PartyWereWolfEntrance. The constructor looks up seven views under the
 * given source view, keeps each one in a field, and gives it a listener that calls a handler on
 * the target. unbind() later detaches all of them. The create-game and join-game actions each have
 * two views, a main one and an icon, and both views call the same handler. The target and view
 * fields are shared by the two methods, so unbind() must run after construction and only once.
 */
package com.dorvinia.lizhifm.socialbusiness.common.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.socialbusiness.R;

public class PartyWereWolfEntrance_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null value is what marks the bindings as cleared.
   */
  private PartyWereWolfEntrance target;

  private View werewolfTenView;
  private View gameHelpView;
  private View werewolfSixView;
  private View createWerewolfGameView;
  private View icCreateWereWolfGameView;
  private View joinWerewolfGameView;
  private View icJoinWerewolfGameView;

  @UiThread
  public PartyWereWolfEntrance_ViewBinding(final PartyWereWolfEntrance target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.werewolf_ten, "method 'onWereWolfTenClick'");
    werewolfTenView = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks until the main thread has
    // handled the current one, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWereWolfTenClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.game_help, "method 'onWereWolfHelpClick'");
    gameHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWereWolfHelpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.werewolf_six, "method 'onWereWolfSixClick'");
    werewolfSixView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWereWolfSixClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_werewolf_game, "method 'onCreateWereWolfClick'");
    createWerewolfGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateWereWolfClick();
      }
    });
    // The icon is bound to the same onCreateWereWolfClick handler as create_werewolf_game, so
    // tapping either one starts the same action; the join pair below works the same way.
    view = Utils.findRequiredView(source, R.id.ic_create_were_wolf_game, "method 'onCreateWereWolfClick'");
    icCreateWereWolfGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateWereWolfClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.join_werewolf_game, "method 'onJoinWereWolfClick'");
    joinWerewolfGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onJoinWereWolfClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_join_werewolf_game, "method 'onJoinWereWolfClick'");
    icJoinWerewolfGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onJoinWereWolfClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind() throws, because the first call nulls target before it releases the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the anonymous listener's reference to the target, and nulling
    // the field releases the view itself.
    werewolfTenView.setOnClickListener(null);
    werewolfTenView = null;
    gameHelpView.setOnClickListener(null);
    gameHelpView = null;
    werewolfSixView.setOnClickListener(null);
    werewolfSixView = null;
    createWerewolfGameView.setOnClickListener(null);
    createWerewolfGameView = null;
    icCreateWereWolfGameView.setOnClickListener(null);
    icCreateWereWolfGameView = null;
    joinWerewolfGameView.setOnClickListener(null);
    joinWerewolfGameView = null;
    icJoinWerewolfGameView.setOnClickListener(null);
    icJoinWerewolfGameView = null;
  }
}
