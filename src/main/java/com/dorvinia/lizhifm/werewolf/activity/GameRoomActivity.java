/*
 * Shows the current game room from WereWolfManager and keeps it in step with the manager's events.
 * onCreate marks the manager as in the room, binds the talk button, draws the room header, adds
 * the chat fragment for the room's channel, draws the seats and then registers for events.
 * onDestroy unregisters and clears the in-room mark. Each event updates only the story line, timer
 * or bulletin fields it carries, and some commands redraw the seats, which are rebuilt from
 * scratch each time. Taps route through onClick by view id, and chat text goes to the room's chat
 * room through the IM client.
 */
package com.dorvinia.lizhifm.werewolf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.holder.chat.ChatMessageEvent;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LZMessage;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.werewolf.R;
import com.dorvinia.lizhifm.werewolf.WereWolfManager;
import com.dorvinia.lizhifm.werewolf.dialogs.GameOnlookerListDialog;
import com.dorvinia.lizhifm.werewolf.dialogs.GamePlayerDialog;
import com.dorvinia.lizhifm.werewolf.event.WereWolfEvent;
import com.dorvinia.lizhifm.werewolf.model.GamePlayer;
import com.dorvinia.lizhifm.werewolf.model.GameRoom;
import com.dorvinia.lizhifm.werewolf.model.GameStory;
import com.dorvinia.lizhifm.werewolf.model.WereWolfGame;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;
import butterknife.ButterKnife;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * The werewolf game room: shows the room held by WereWolfManager and its game (seats with the
 * players, their talk icons and the actions self's role offers on them, self's role and action
 * button, day or night), follows its events (toasts, story tips, count-down, bulletins, onlooker
 * count, leaving), opens the mic while talk is held, hosts the room's chat log and sends chat text
 * to the room's chat channel.
 */
public class GameRoomActivity extends BaseActivity {

    @BindView(R.id.left_players_container_view) LinearLayout leftPlayersContainerView;
    @BindView(R.id.right_players_container_view) LinearLayout rightPlayersContainerView;
    @BindView(R.id.room_lock_view) IconFontTextView roomLockView;
    @BindView(R.id.room_name_view) TextView roomNameView;
    @BindView(R.id.quit_room_btn) ImageView quitRoomBtn;
    @BindView(R.id.info_btn) ImageView infoBtn;
    @BindView(R.id.game_story_view) TextView gameStoryView;
    @BindView(R.id.time_view) TextView timeView;
    @BindView(R.id.game_story_and_time_layout) FrameLayout gameStoryAndTimeLayout;
    @BindView(R.id.werewolf_game_roles_view) TextView werewolfGameRolesView;
    @BindView(R.id.werewolf_game_layout) View werewolfGameLayout;
    @BindView(R.id.sakure_particle_layout) FrameLayout sakureParticleLayout;
    @BindView(R.id.werewolf_game_day_image) ImageView werewolfGameDayImage;
    @BindView(R.id.werewolf_game_night_image) ImageView werewolfGameNightImage;
    @BindView(R.id.option_btn) ImageView optionBtn;
    @BindView(R.id.talk_btn) ImageView talkBtn;
    @BindView(R.id.role_btn) ImageView roleBtn;
    @BindView(R.id.werewolf_game_logo) ImageView werewolfGameLogo;
    @BindView(R.id.roles_viewpager) ViewPager rolesViewpager;
    @BindView(R.id.roles_viewpager_layout) FrameLayout rolesViewpagerLayout;
    @BindView(R.id.game_over_view) ImageView gameOverView;
    @BindView(R.id.game_over_layout) FrameLayout gameOverLayout;
    @BindView(R.id.roles_pager_indicator) LinearLayout rolesPagerIndicator;
    @BindView(R.id.game_bulletin_view) TextView gameBulletinView;
    @BindView(R.id.game_bulletin_layout) FrameLayout gameBulletinLayout;
    @BindView(R.id.werewolf_level_view) TextView werewolfLevelView;
    @BindView(R.id.werewolf_experience_progress) View werewolfExperienceProgress;
    @BindView(R.id.werewolf_experience_progress_text) TextView werewolfExperienceProgressText;
    @BindView(R.id.werewolf_experience_text) TextView werewolfExperienceText;
    @BindView(R.id.message_editor_layout) FrameLayout messageEditorLayout;
    @BindView(R.id.message_editor) EditText messageEditor;
    @BindView(R.id.message_editor_send_btn_layout) FrameLayout messageEditorSendBtnLayout;
    @BindView(R.id.werewolf_game_onlookers_count) TextView werewolfGameOnlookersCount;

    public static void startGameRoomActivity(Context context) {
        Intent intent = new Intent(context, GameRoomActivity.class);
        // Starting an activity from a context that is not an activity needs the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_werewolf_game_room, false);
        ButterKnife.bind(this);
        // The in-room mark lasts until onDestroy clears it; the enter time is recorded each time
        // the screen is created.
        WereWolfManager.getInstance().setInRoom(true);
        WereWolfManager.getInstance().markEnterTime();
        talkBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The mic is open only while the talk button is held.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    WereWolfManager.getInstance().setMicMuted(false);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    WereWolfManager.getInstance().setMicMuted(true);
                }
                // Consuming the down event is what makes the matching up or cancel arrive here, so
                // the mic is muted again when the finger lifts or the gesture is taken away.
                return true;
            }
        });
        // showRoom finishes the screen when there is no room, but onCreate still runs to its end;
        // the steps below check the room for null again.
        showRoom();
        GameRoom room = WereWolfManager.getInstance().getGameRoom();
        // After a recreation the fragment manager restores the chat fragment itself, so it is
        // added only on a fresh start to avoid a second copy.
        if (room != null && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.werewolf_msg_container,
                    ServiceLocator.MessageServices.messageModule.getWereWolfMsgView(room.getChannel())).commit();
        }
        showGame();
        // Paired with the unregister in onDestroy; the subscriber runs on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        WereWolfManager.getInstance().setInRoom(false);
        super.onDestroy();
    }

    private void showRoom() {
        GameRoom room = WereWolfManager.getInstance().getGameRoom();
        if (room == null) {
            finish();
            return;
        }
        roomNameView.setText(room.getName());
        // The lock icon shows only for a room with a non-empty password.
        roomLockView.setVisibility(TextUtils.isEmpty(room.getPassword()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Seats 1 to the room's size, the first half in the left column: each shows its player (or an
     * empty seat), the player's talk icon and what self's role may do to the player.
     */
    private void showGame() {
        // All seats are rebuilt on each call, so repeated events never stack seat views.
        leftPlayersContainerView.removeAllViews();
        rightPlayersContainerView.removeAllViews();
        WereWolfGame game = WereWolfManager.getInstance().getGame();
        GameRoom room = WereWolfManager.getInstance().getGameRoom();
        if (game == null || room == null) {
            return;
        }
        GamePlayer self = game.getSelf();
        GameStory story = game.getGameStory();
        int max = room.getMaxPlayers();
        for (int seat = 1; seat <= max; seat++) {
            // The left column takes the larger half: 9 seats put 1 to 5 on the left and 6 to 9 on
            // the right, while 12 seats split 6 and 6.
            LinearLayout column = seat <= (max + 1) / 2 ? leftPlayersContainerView : rightPlayersContainerView;
            View seatView = getLayoutInflater().inflate(R.layout.view_werewolf_player_seat, column, false);
            bindSeat(seatView, seat, game.getPlayerBySeat(seat), self, story, game.isPlaying(), room.getRoomId());
            column.addView(seatView);
        }
        if (self != null && self.getRole() != null) {
            werewolfGameRolesView.setText(self.getRole().getRoleName());
        }
        if (self != null && story != null) {
            // Without self or a story, the action button and the day or night image keep what they
            // showed before.
            self.drawReadyButton(game.isPlaying(), story, optionBtn);
            werewolfGameNightImage.setVisibility(story.isNightStory() ? View.VISIBLE : View.GONE);
            werewolfGameDayImage.setVisibility(story.isNightStory() ? View.GONE : View.VISIBLE);
        }
    }

    private void bindSeat(View seatView, int seat, final GamePlayer player, final GamePlayer self, final GameStory story, boolean isLive, final long roomId) {
        ((TextView) seatView.findViewById(R.id.werewolf_seat_number)).setText(String.valueOf(seat));
        TextView nameView = seatView.findViewById(R.id.werewolf_seat_name);
        final TextView actionView = seatView.findViewById(R.id.werewolf_seat_action);
        ImageView talkView = seatView.findViewById(R.id.werewolf_seat_talk);
        // An empty seat gets only its number and the empty label, and no click handler.
        if (player == null) {
            nameView.setText(R.string.werewolf_seat_empty);
            return;
        }
        nameView.setText(player.getName());
        LZImageLoader.getInstance().displayImage(player.getPortrait(), (ImageView) seatView.findViewById(R.id.werewolf_seat_avatar), ImageOptions.userCover);
        // Without a story or self the seat shows only name and avatar and takes no click, since
        // the click handler needs both.
        if (story == null || self == null) {
            return;
        }
        // The player models draw the talk icon, the tag for self's role and the player's killer
        // seats into the seat's own views.
        player.drawTalkIcon(isLive, story, talkView);
        self.drawRoleTag(story, player, actionView);
        player.drawKillerSeats(story, player.getKillerSeats(), (LinearLayout) seatView.findViewById(R.id.werewolf_seat_killers));
        seatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A seat with an action on it takes the action; otherwise the player's card opens.
                if (actionView.getVisibility() == View.VISIBLE) {
                    self.drawRoleTagForSeat(roomId, story, player, actionView);
                } else {
                    GamePlayerDialog dialog = new GamePlayerDialog(GameRoomActivity.this, null);
                    dialog.setPlayerInfo(roomId, self.isHost(), self, player, null);
                    dialog.show();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WereWolfEvent event) {
        if (event.cmd == 5) {
            // the manager has left the room
            finish();
            return;
        }
        // Each field is applied only when present, so an event carries just what changed.
        if (!TextUtils.isEmpty(event.toast)) {
            ToastUtils.showShortToast(this, event.toast);
        }
        if (!TextUtils.isEmpty(event.tips)) {
            gameStoryView.setText(event.tips);
        }
        if (!TextUtils.isEmpty(event.msg)) {
            // The message is set after the tips, so when an event carries both, the message is
            // what stays shown.
            gameStoryView.setText(event.msg);
        }
        // A left time of 0 or less leaves the last shown number in place.
        if (event.leftTime > 0) {
            timeView.setText(String.valueOf(event.leftTime));
        }
        if (!TextUtils.isEmpty(event.gameBulletin)) {
            gameBulletinView.setText(event.gameBulletin);
            gameBulletinLayout.setVisibility(View.VISIBLE);
            // The onlooker count is updated only together with a bulletin.
            werewolfGameOnlookersCount.setText(String.valueOf(event.count));
        }
        // Command 1 redraws both header and seats, 3 and 16 redraw the seats, and 7 shows the
        // game-over layer, which stays until it is tapped.
        if (event.cmd == 1) {
            showRoom();
            showGame();
        } else if (event.cmd == 3 || event.cmd == 16) {
            showGame();
        } else if (event.cmd == 7) {
            gameOverLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches taps by view id; ids not listed here are ignored.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.quit_room_btn) {
            WereWolfManager.getInstance().quitRoom(this);
        } else if (id == R.id.info_btn) {
            // The info button toggles the roles pager and the role button toggles the role name,
            // each between visible and gone.
            rolesViewpagerLayout.setVisibility(rolesViewpagerLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.role_btn) {
            werewolfGameRolesView.setVisibility(werewolfGameRolesView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.option_btn) {
            // The action button: ready, cancel or start before the game, the role's action in it.
            WereWolfGame game = WereWolfManager.getInstance().getGame();
            GameRoom room = WereWolfManager.getInstance().getGameRoom();
            if (game != null && room != null && game.getSelf() != null) {
                game.getSelf().sendReadyAction(room.getRoomId(), game.isPlaying(), game.getGameStory());
            }
        } else if (id == R.id.game_over_layout) {
            gameOverLayout.setVisibility(View.GONE);
        } else if (id == R.id.message_editor_layout) {
            // Tapping the editor's layer hides it; the placeholder field opens it and moves focus
            // to the text field.
            messageEditorLayout.setVisibility(View.GONE);
        } else if (id == R.id.fake_send_msg_editor) {
            messageEditorLayout.setVisibility(View.VISIBLE);
            messageEditor.requestFocus();
        } else if (id == R.id.message_send_btn) {
            // Surrounding spaces are trimmed, so text made only of spaces is never sent.
            sendChatMessage(messageEditor.getText().toString().trim());
        } else if (id == R.id.werewolf_game_onlookers) {
            new GameOnlookerListDialog(this, null).show();
        }
    }

    private void sendChatMessage(String text) {
        GameRoom room = WereWolfManager.getInstance().getGameRoom();
        // Nothing is sent without a room or with empty text.
        if (room == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The text goes to the room's channel as a chat room conversation.
        Message message = Message.obtain(room.getChannel(), Conversation.ConversationType.CHATROOM, TextMessage.obtain(text));
        RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                // the IM hands no own line back to the receive listener: the room's chat log gets it here
                EventBus.getDefault().post(new ChatMessageEvent(message, 0, LZMessage.LZMessageType.RY_MESSAGE));
                // The editor is cleared and closed only on success, so failed text stays for
                // another try.
                messageEditor.setText("");
                messageEditorLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                // The toast shows the error code's text.
                ToastUtils.showShortToast(GameRoomActivity.this, String.valueOf(errorCode));
            }
        });
    }
}
