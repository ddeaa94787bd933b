/*
 * Binds the views of a GameRoomActivity layout to the activity's fields and routes clicks on nine
 * of them to the activity's onClick. The constructor looks each view up by resource id in the
 * given source view, casting most to the field's type, and attaches a DebouncingOnClickListener to
 * each clickable one. It also keeps its own reference to those nine views. unbind() reverses this
 * by nulling the activity's view fields, removing the listeners and clearing its own references;
 * it can run only once per binding object, since a second call throws IllegalStateException.
 */
package com.dorvinia.lizhifm.werewolf.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.werewolf.R;

public class GameRoomActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() treats null here as the sign that the
   * bindings are already cleared.
   */
  private GameRoomActivity target;

  /**
   * Own references to each clickable view so unbind() can detach its listener; three of them (fake
   * send editor, send button, onlookers) have no activity field at all, so this is the only place
   * they are held.
   */
  private View quitRoomView;
  private View infoBtnView;
  private View optionBtnView;
  private View roleBtnView;
  private View gameOverLayoutView;
  private View messageEditorLayoutView;
  private View fakeSendMsgEditorView;
  private View messageSendBtnView;
  private View werewolfGameOnlookersView;

  /**
   * Lookups run in the order written, and a missing id or a view of the wrong type throws with the
   * quoted description in its message; fields assigned before that point stay set on the activity,
   * and later ones are never assigned.
   */
  @UiThread
  public GameRoomActivity_ViewBinding(GameRoomActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field and a click listener.
    View view;
    target.leftPlayersContainerView = Utils.findRequiredViewAsType(source, R.id.left_players_container_view, "field 'leftPlayersContainerView'", LinearLayout.class);
    target.rightPlayersContainerView = Utils.findRequiredViewAsType(source, R.id.right_players_container_view, "field 'rightPlayersContainerView'", LinearLayout.class);
    target.roomLockView = Utils.findRequiredViewAsType(source, R.id.room_lock_view, "field 'roomLockView'", IconFontTextView.class);
    target.roomNameView = Utils.findRequiredViewAsType(source, R.id.room_name_view, "field 'roomNameView'", TextView.class);
    // Clickable views are found untyped first, so the same View object can be cast into the field,
    // saved in quitRoomView and given the listener.
    view = Utils.findRequiredView(source, R.id.quit_room_btn, "field 'quitRoomBtn' and method 'onClick'");
    target.quitRoomBtn = Utils.castView(view, R.id.quit_room_btn, "field 'quitRoomBtn'", ImageView.class);
    quitRoomView = view;
    // Every listener here forwards to the same target.onClick, passing the clicked view, so that
    // one method receives clicks from all nine views; the debouncing base class drops clicks that
    // arrive in quick succession before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Uses the constructor parameter target, not this.target, so clearing the field in
        // unbind() does not stop these listeners; only removing them from the views does.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_btn, "field 'infoBtn' and method 'onClick'");
    target.infoBtn = Utils.castView(view, R.id.info_btn, "field 'infoBtn'", ImageView.class);
    infoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.gameStoryView = Utils.findRequiredViewAsType(source, R.id.game_story_view, "field 'gameStoryView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.time_view, "field 'timeView'", TextView.class);
    target.gameStoryAndTimeLayout = Utils.findRequiredViewAsType(source, R.id.game_story_and_time_layout, "field 'gameStoryAndTimeLayout'", FrameLayout.class);
    target.werewolfGameRolesView = Utils.findRequiredViewAsType(source, R.id.werewolf_game_roles_view, "field 'werewolfGameRolesView'", TextView.class);
    // Bound as a plain View with no type check, unlike its neighbours; werewolfExperienceProgress
    // further down is bound the same way.
    target.werewolfGameLayout = Utils.findRequiredView(source, R.id.werewolf_game_layout, "field 'werewolfGameLayout'");
    target.sakureParticleLayout = Utils.findRequiredViewAsType(source, R.id.sakure_particle_layout, "field 'sakureParticleLayout'", FrameLayout.class);
    target.werewolfGameDayImage = Utils.findRequiredViewAsType(source, R.id.werewolf_game_day_image, "field 'werewolfGameDayImage'", ImageView.class);
    target.werewolfGameNightImage = Utils.findRequiredViewAsType(source, R.id.werewolf_game_night_image, "field 'werewolfGameNightImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.option_btn, "field 'optionBtn' and method 'onClick'");
    target.optionBtn = Utils.castView(view, R.id.option_btn, "field 'optionBtn'", ImageView.class);
    optionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.talkBtn = Utils.findRequiredViewAsType(source, R.id.talk_btn, "field 'talkBtn'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.role_btn, "field 'roleBtn' and method 'onClick'");
    target.roleBtn = Utils.castView(view, R.id.role_btn, "field 'roleBtn'", ImageView.class);
    roleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.werewolfGameLogo = Utils.findRequiredViewAsType(source, R.id.werewolf_game_logo, "field 'werewolfGameLogo'", ImageView.class);
    target.rolesViewpager = Utils.findRequiredViewAsType(source, R.id.roles_viewpager, "field 'rolesViewpager'", ViewPager.class);
    target.rolesViewpagerLayout = Utils.findRequiredViewAsType(source, R.id.roles_viewpager_layout, "field 'rolesViewpagerLayout'", FrameLayout.class);
    target.gameOverView = Utils.findRequiredViewAsType(source, R.id.game_over_view, "field 'gameOverView'", ImageView.class);
    // The game-over container is itself clickable, so it is both assigned to a field and stored
    // here, unlike gameOverView just above, which only gets a field.
    view = Utils.findRequiredView(source, R.id.game_over_layout, "field 'gameOverLayout' and method 'onClick'");
    target.gameOverLayout = Utils.castView(view, R.id.game_over_layout, "field 'gameOverLayout'", FrameLayout.class);
    gameOverLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.rolesPagerIndicator = Utils.findRequiredViewAsType(source, R.id.roles_pager_indicator, "field 'rolesPagerIndicator'", LinearLayout.class);
    target.gameBulletinView = Utils.findRequiredViewAsType(source, R.id.game_bulletin_view, "field 'gameBulletinView'", TextView.class);
    target.gameBulletinLayout = Utils.findRequiredViewAsType(source, R.id.game_bulletin_layout, "field 'gameBulletinLayout'", FrameLayout.class);
    target.werewolfLevelView = Utils.findRequiredViewAsType(source, R.id.werewolf_level_view, "field 'werewolfLevelView'", TextView.class);
    target.werewolfExperienceProgress = Utils.findRequiredView(source, R.id.werewolf_experience_progress, "field 'werewolfExperienceProgress'");
    target.werewolfExperienceProgressText = Utils.findRequiredViewAsType(source, R.id.werewolf_experience_progress_text, "field 'werewolfExperienceProgressText'", TextView.class);
    target.werewolfExperienceText = Utils.findRequiredViewAsType(source, R.id.werewolf_experience_text, "field 'werewolfExperienceText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.message_editor_layout, "field 'messageEditorLayout' and method 'onClick'");
    target.messageEditorLayout = Utils.castView(view, R.id.message_editor_layout, "field 'messageEditorLayout'", FrameLayout.class);
    messageEditorLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.messageEditor = Utils.findRequiredViewAsType(source, R.id.message_editor, "field 'messageEditor'", EditText.class);
    target.messageEditorSendBtnLayout = Utils.findRequiredViewAsType(source, R.id.message_editor_send_btn_layout, "field 'messageEditorSendBtnLayout'", FrameLayout.class);
    target.werewolfGameOnlookersCount = Utils.findRequiredViewAsType(source, R.id.werewolf_game_onlookers_count, "field 'werewolfGameOnlookersCount'", TextView.class);
    // The next three views only get click listeners: no activity field is assigned, and the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.fake_send_msg_editor, "method 'onClick'");
    fakeSendMsgEditorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_send_btn, "method 'onClick'");
    messageSendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Last lookup; reaching the end of the constructor means every required view was found.
    view = Utils.findRequiredView(source, R.id.werewolf_game_onlookers, "method 'onClick'");
    werewolfGameOnlookersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameRoomActivity target = this.target;
    // this.target is cleared right after the check, so a second call on the same binding always
    // hits the exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every one of these view fields on the activity reads as null.
    target.leftPlayersContainerView = null;
    target.rightPlayersContainerView = null;
    target.roomLockView = null;
    target.roomNameView = null;
    target.quitRoomBtn = null;
    target.infoBtn = null;
    target.gameStoryView = null;
    target.timeView = null;
    target.gameStoryAndTimeLayout = null;
    target.werewolfGameRolesView = null;
    target.werewolfGameLayout = null;
    target.sakureParticleLayout = null;
    target.werewolfGameDayImage = null;
    target.werewolfGameNightImage = null;
    target.optionBtn = null;
    target.talkBtn = null;
    target.roleBtn = null;
    target.werewolfGameLogo = null;
    target.rolesViewpager = null;
    target.rolesViewpagerLayout = null;
    target.gameOverView = null;
    target.gameOverLayout = null;
    target.rolesPagerIndicator = null;
    target.gameBulletinView = null;
    target.gameBulletinLayout = null;
    target.werewolfLevelView = null;
    target.werewolfExperienceProgress = null;
    target.werewolfExperienceProgressText = null;
    target.werewolfExperienceText = null;
    target.messageEditorLayout = null;
    target.messageEditor = null;
    target.messageEditorSendBtnLayout = null;
    target.werewolfGameOnlookersCount = null;

    // Removing each listener frees the anonymous listener, and the activity it captured, from the
    // view; nulling the stored reference afterwards drops this binding's hold on the view.
    quitRoomView.setOnClickListener(null);
    quitRoomView = null;
    infoBtnView.setOnClickListener(null);
    infoBtnView = null;
    optionBtnView.setOnClickListener(null);
    optionBtnView = null;
    roleBtnView.setOnClickListener(null);
    roleBtnView = null;
    gameOverLayoutView.setOnClickListener(null);
    gameOverLayoutView = null;
    messageEditorLayoutView.setOnClickListener(null);
    messageEditorLayoutView = null;
    fakeSendMsgEditorView.setOnClickListener(null);
    fakeSendMsgEditorView = null;
    messageSendBtnView.setOnClickListener(null);
    messageSendBtnView = null;
    werewolfGameOnlookersView.setOnClickListener(null);
    werewolfGameOnlookersView = null;
  }
}
