/*
 * Runs the client side of a werewolf voice game room as one process-wide object: it creates, joins
 * and quits rooms through network scenes, and keeps the current room and game in shared fields.
 * Create and join each register a one-shot result listener and send a scene. On success,
 * onRoomEntered sets up the voice engine, chat room, extra result listeners, the first poll and
 * audio focus. Game results arrive in end(), which merges them into the game, tracks seat changes,
 * joins the voice channel once and reschedules the next poll on the handler. Story and status
 * callbacks drive sounds, ready and talk timeouts and the tip countdown. Quitting leaves the voice
 * channel before sending the quit request, and leaveGameRoom then clears all room state.
 */
package com.dorvinia.lizhifm.werewolf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zentezo.lizhipai.analytics.WerewolfEventReporter;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.holder.IntHolder;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleService;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.rtc.RtcEngineManager;
import com.dorvinia.lizhifm.rtc.RtcListener;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.werewolf.activity.GameRoomActivity;
import com.dorvinia.lizhifm.werewolf.activity.PreGameRoomActivity;
import com.dorvinia.lizhifm.werewolf.dialogs.CreateGameRoomDialog;
import com.dorvinia.lizhifm.werewolf.dialogs.InputGameRoomNumberDialog;
import com.dorvinia.lizhifm.werewolf.dialogs.InputGameRoomPasswordDialog;
import com.dorvinia.lizhifm.werewolf.dialogs.SelectCreateGameRoomModeDialog;
import com.dorvinia.lizhifm.werewolf.event.Flag;
import com.dorvinia.lizhifm.werewolf.event.WereWolfEvent;
import com.dorvinia.lizhifm.werewolf.media.BgmPlayerUtil;
import com.dorvinia.lizhifm.werewolf.media.SoundPoolManager;
import com.dorvinia.lizhifm.werewolf.model.GameAction;
import com.dorvinia.lizhifm.werewolf.model.GamePlayer;
import com.dorvinia.lizhifm.werewolf.model.GameRoom;
import com.dorvinia.lizhifm.werewolf.model.GameStory;
import com.dorvinia.lizhifm.werewolf.model.WereWolfGame;
import com.dorvinia.lizhifm.werewolf.network.packets.UpdateGameRoomResponse;
import com.dorvinia.lizhifm.werewolf.scene.response.CreateGameRoomResponse;
import com.dorvinia.lizhifm.werewolf.scene.response.JoinGameRoomResponse;
import com.dorvinia.lizhifm.werewolf.scene.response.PushGameBulletinResponse;
import com.dorvinia.lizhifm.werewolf.scene.response.QuitGameRoomResponse;
import com.dorvinia.lizhifm.werewolf.scene.response.WereWolfGameResponse;
import com.dorvinia.lizhifm.werewolf.scene.CreateGameRoomScene;
import com.dorvinia.lizhifm.werewolf.scene.GetPlayerInfoScene;
import com.dorvinia.lizhifm.werewolf.scene.GetRoomStatusScene;
import com.dorvinia.lizhifm.werewolf.scene.JoinGameRoomScene;
import com.dorvinia.lizhifm.werewolf.scene.UpdateGameRoomScene;
import com.dorvinia.lizhifm.werewolf.scene.WereWolfGameScene;

import io.agora.rtc.IRtcEngineEventHandler;
import io.rong.imlib.RongIMClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network results, handler messages, audio-focus changes, voice-engine callbacks and game
 * callbacks all arrive at this one instance, so every field below is shared among those paths.
 */
@NBSInstrumented
public class WereWolfManager extends RtcListener implements AudioManager.OnAudioFocusChangeListener,
        Handler.Callback, ITNetSceneEnd,
        GamePlayer.OnPlayerStatusChangedListener, WereWolfGame.OnGameStoryChangedListener {

  /**
   * Marked volatile so the double-checked locking in getInstance publishes a fully built instance
   * to other threads.
   */
  private static volatile WereWolfManager instance = null;

  /**
   * Uses double-checked locking. The unsynchronized null check keeps later calls cheap, and the
   * second check inside the lock stops two racing first calls from each building an instance.
   */
  public static WereWolfManager getInstance() {
    if (instance == null) {
      synchronized (WereWolfManager.class) {
        if (instance == null) {
          instance = new WereWolfManager();
        }
      }
    }

    return instance;
  }

  /**
   * Runs once because the class is a singleton. The 4098 result listener and the EventBus
   * registration therefore last for the whole process and are never removed.
   */
  private WereWolfManager() {
    super(true);
    NetworkState.getNetCore().addNetSceneEndListener(4098, this);
    EventBus.getDefault().register(this);
  }

  public GameRoom getGameRoom() {
    return gameRoom;
  }

  /**
   * Holds the current room. A non-null value is the guard every flow checks: it blocks a second
   * create or join and enables polling, and it is cleared only at the end of leaveGameRoom.
   */
  private GameRoom gameRoom = null;

  public WereWolfGame getGame() {
    return game;
  }

  /**
   * Rebuilt from each accepted 4098 result by WereWolfGame.fromProto, which also receives the
   * previous game. A null value means no game result has arrived since entering.
   */
  private WereWolfGame game = null;

  /**
   * Created lazily on the first room entry. leaveGameRoom only detaches from it, so later entries
   * reuse the same engine.
   */
  private RtcEngineManager rtcEngineManager;
  /**
   * Set to true after the first accepted game result joins the voice channel. Cleared when
   * leaving, so quitRoom knows whether it must leave the channel before sending the quit request.
   */
  private boolean channelJoined = false;

  /**
   * One slot per seat, with seat n at index n-1. It is allocated in onRoomEntered and compared
   * against each new game to detect seat changes.
   */
  private GamePlayer[] players;

  public boolean isInRoom() {
    return inRoom;
  }

  public void setInRoom(boolean inRoom) {
    this.inRoom = inRoom;
  }

  /**
   * Set from outside. checkAlreadyInRoom reads it to decide whether the room activity must be
   * started again.
   */
  private boolean inRoom = false;

  // Returns true when a game room is already held; brings its activity to front instead of joining again.
  private boolean checkAlreadyInRoom(Context context) {
    boolean inGameRoom = false;
    if (gameRoom != null) {
      // The room screen is relaunched only when it is not flagged as showing, so a held room is
      // never opened twice.
      if (!isInRoom()) {
        GameRoomActivity.startGameRoomActivity(context);
      }

      // Closes the pre-game screen so the user is not left on it once redirected to the room.
      if (context instanceof PreGameRoomActivity) {
        ((PreGameRoomActivity) context).finish();
      }

      inGameRoom = true;
    }
    return inGameRoom;
  }

  /**
   * Poll delay in milliseconds for sendGameAction(null). Each game result that carries a delay
   * replaces it, and a server delay of 0 falls back to 4000.
   */
  private long pollDelay = 4000;

  /**
   * Set just before a password update is sent. The 4101 result consumes it so the lock result is
   * reported once per update.
   */
  private boolean passwordUpdatePending = false;

  /**
   * markEnterTime sets this. leaveGameRoom reports the current time minus this value as the stay
   * duration.
   */
  private long enterTime = 0;

  public void markEnterTime() {
    enterTime = System.currentTimeMillis();
  }

  /**
   * Passes a null room id and password, so launchPreGameRoom takes the ordinary pre-game intent
   * branch.
   */
  public void startPreGameRoom(Context context, int roomType, int sourceType , int tabId) {
    launchPreGameRoom(context, roomType, null, null, sourceType,tabId);
  }

  /**
   * Uses room type 3, source 0 and tab -1 with the given room id. The non-empty id selects the
   * special-room intent.
   */
  public void startSpecialPreGameRoom(final Context context, String roomId, String password) {
    launchPreGameRoom(context, 3, roomId, password, 0, -1);
  }

  private void launchPreGameRoom(
          final Context context,
          final int roomType,
          final String roomId, final String password, final int sourceType,final int tabId) {
    // Runs 500 ms later on the main thread. The login check and the activity start therefore
    // happen on the UI thread even when the caller is elsewhere.
    ThreadUtils.MainHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // Without a session, the login screen is started for result with REQUEST_ENTER, but only
        // when the context is an Activity.
        if (!SessionDbHolder.getSessionDb().isLoggedIn()) {
          if (context instanceof Activity) {
            IHostModuleService iHostModuleService = ServiceLocator.HostServices.hostModule;
            if (null != iHostModuleService) {
              iHostModuleService.loginEntranceUtilStartActivityForResult((Activity) context, REQUEST_ENTER);
            }
          }

          // A false Flag is posted whether or not the login screen could be started, so listeners
          // waiting for an entry result are released.
          EventBus.getDefault().post(new Flag(false));
        } else {
          // TextUtils.isEmpty treats null and "" alike, so both choose the ordinary pre-game
          // intent.
          if (TextUtils.isEmpty(roomId)) {
            context.startActivity(PreGameRoomActivity.intentFor(context, roomType, sourceType,tabId));
          } else {
            context.startActivity(PreGameRoomActivity.intentForSpecialGameRoom(context, roomId, password,tabId));
          }
          // The zero transition resources make the pre-game screen appear without an animation.
          if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
          }
        }
      }
    }, 500);
  }

  /**
   * Lets the user pick a mode and then opens the create dialog. The 6-player button maps to room
   * type 1 and the 10-player button to room type 0; any other id does nothing.
   */
  public void showCreateRoomModeDialog(final BaseActivity activity) {
    Dialog dialog = new SelectCreateGameRoomModeDialog(activity, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (which == R.id.create_game_room_mode_6_players) {
          WerewolfEventReporter.reportChooseTypeClick("beginner");
          showCreateRoomDialog(activity, 1);
        } else if (which == R.id.create_game_room_mode_10_players) {
          WerewolfEventReporter.reportChooseTypeClick("fun");
          showCreateRoomDialog(activity, 0);
        }
      }
    });
    // Cancelling closes the pre-game screen when that is the hosting activity. The same pattern is
    // repeated by the other dialogs below.
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        if (activity instanceof PreGameRoomActivity) {
          activity.finish();
        }
      }
    });
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    // Skips showing when the activity is finishing, since a dialog on a finishing activity would
    // have no valid window.
    if (!activity.isFinishing()) {
      CommonDialogBuilder commonDialogBuilder = new CommonDialogBuilder(activity, dialog);
      commonDialogBuilder.show();
    }
  }

  /**
   * Collects the secret flag and password for a new room of the given type, validates them, and
   * hands them to createGameRoom.
   */
  public void showCreateRoomDialog(final BaseActivity activity, final int roomType) {
    Dialog dialog = new CreateGameRoomDialog(activity,
            new CreateGameRoomDialog.OnCreateButtonClickedListener() {
              @Override
              public void onCreateButtonClicked(Dialog dialog, boolean secret, String password) {
                // Length is checked only for secret rooms. For example, secret with "abc" (3 < 4)
                // shows a toast and leaves the dialog open, while a public room passes whatever
                // password text it has.
                if (secret && password.length() < GAME_ROOM_MIN_PASSWORD_LEN) {
                  ToastUtils.showLongToast(activity, activity.getString(R.string.game_room_password_set_less_than_4));
                } else {
                  createGameRoom(activity, password, roomType);

                  dialog.dismiss();
                }
              }
            });

    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        if (activity instanceof PreGameRoomActivity) {
          activity.finish();
        }
      }
    });
    dialog.setCancelable(true);
    // Unlike the mode dialog, a touch outside does not cancel it, so typed input is not lost by
    // accident. The back key still cancels.
    dialog.setCanceledOnTouchOutside(false);
    if (!activity.isFinishing()) {
      CommonDialogBuilder commonDialogBuilder = new CommonDialogBuilder(activity, dialog);
      commonDialogBuilder.show();
    }
  }

  /**
   * Registers a one-shot listener under 4100, shows a progress dialog and sends the create scene.
   * The listener removes itself on its first callback, so each attempt handles exactly one result.
   */
  private void createGameRoom(final Context context, String password, int roomType) {
    if (!checkAlreadyInRoom(context)) {
      final CreateGameRoomScene createScene = new CreateGameRoomScene(password, roomType, buildExtraJson());
      NetworkState.getNetCore().addNetSceneEndListener(4100, new ITNetSceneEnd() {
        @Override
        public void end(int errType, int errCode, String errMsg, NetScene scene) {
          NetworkState.getNetCore().removeNetSceneEndListener(4100, this);
          if (context instanceof BaseActivity) {
            ((BaseActivity) context).dismissProgressDialog();
          }
          // Shared failure rule: only errType 0 or 4 with errCode below 246 counts as a transport
          // success. For example, errType 0 with errCode 246 takes this branch, which shows the
          // default error and closes the pre-game screen.
          if (!(errType == 0 || errType == 4) || errCode >= 246) {
            WerewolfEventReporter.reportCreateResult(0L, 0, Integer.toString(errCode));
            if (context instanceof BaseActivity) {
              ((BaseActivity) context).defaultEnd(errType, errCode, errMsg, scene);
            }
            if (context instanceof PreGameRoomActivity) {
              ((PreGameRoomActivity) context).finish();
            }
            return;
          }
          // Reads the create reply from the scene's request. This is valid only after the
          // transport check above has passed.
          LZGamePtlbuf.ResponseCreateGameRoom response =
                  ((CreateGameRoomResponse) ((CreateGameRoomScene) scene).request.getResponse()).response245;
          LzLogger.info("WereWolfManager sendCreateGameRoomScene errCode = %d, roomId = %s, reason = %s", errCode,
                  response.hasGameRoom() ? response.getGameRoom().getId() : 0L, response.getReason());
          // An rcode of 0 is success only if the reply's room converts to a non-null GameRoom.
          // Otherwise a failed create is reported and the user stays where they are.
          if (response.getRcode() == 0) {
            gameRoom = GameRoom.fromProto(response.getGameRoom());
            if (gameRoom != null) {
              WerewolfEventReporter.reportCreateResult(gameRoom.getRoomId(), 1, "0");
              onRoomEntered(context);
            } else {
              WerewolfEventReporter.reportCreateResult(0L, 0, "0");
            }
          } else {
            // Any nonzero rcode reports the transport errCode and shows the server's reason when
            // present.
            WerewolfEventReporter.reportCreateResult(0L, 0, Integer.toString(errCode));
            if (!TextUtils.isEmpty(response.getReason())) {
              ToastUtils.showLongToast(context, response.getReason());
            }
            if (context instanceof PreGameRoomActivity) {
              ((PreGameRoomActivity) context).finish();
            }
          }
        }
      });

      // The progress dialog is shown before sending, and the listener dismisses it on every result
      // path.
      if (context instanceof BaseActivity && !((BaseActivity) context).isFinishing()) {
        ((BaseActivity) context).showProgressDialog(context.getString(R.string.creating_game_room), false, null);
      }

      // Sent only after the listener is registered, so a fast reply cannot arrive before anyone is
      // listening for it.
      NetworkState.getNetCore().send(createScene);
    }
  }

  /**
   * Changes the password of the currently held room. If no room is held, the dialog just closes
   * after validation.
   */
  public void showPasswordDialog(final BaseActivity activity) {
    Dialog dialog = new InputGameRoomPasswordDialog(activity,
            activity.getString(R.string.settings_password_title),
            activity.getString(R.string.settings_password_ok),
            activity.getString(R.string.cancel),
            new InputGameRoomPasswordDialog.OnOkButtonClickedListener() {
              @Override
              public void onOkButtonClicked(Dialog dialog, String password) {
                if (password.length() < GAME_ROOM_MIN_PASSWORD_LEN) {
                  ToastUtils.showLongToast(activity, activity.getString(R.string.game_room_password_set_less_than_4));
                } else {
                  if (gameRoom != null) {
                    // The flag must be set before sending, because the 4101 result handler reads
                    // it to report the lock outcome.
                    passwordUpdatePending = true;
                    updateGameRoom(gameRoom.getRoomId(), password);
                  }
                  dialog.dismiss();
                }
              }
            });
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(false);
    if (!activity.isFinishing()) {
      CommonDialogBuilder commonDialogBuilder = new CommonDialogBuilder(activity, dialog);
      commonDialogBuilder.show();
    }
  }

  /**
   * Fire-and-forget. The result is handled by end() under 4101, which is registered only between
   * onRoomEntered and leaveGameRoom.
   */
  public void updateGameRoom(long roomId, String password) {
    UpdateGameRoomScene updateScene = new UpdateGameRoomScene(roomId, password);
    NetworkState.getNetCore().send(updateScene);
  }

  /**
   * A null room id and password lets the server pick a room of the given type. Seat -1 is passed
   * as the seat.
   */
  public void quickJoin(Context context, int roomType) {
    joinGameRoom(context, null, null, roomType, -1);
  }

  public void showJoinRoomDialog(final BaseActivity activity, final int roomType) {
    Dialog dialog = new InputGameRoomNumberDialog(activity,
            new InputGameRoomNumberDialog.OnJoinButtonClickedListener() {
              @Override
              public void onJoinButtonClicked(Dialog dialog, String roomId) {
                // Only an empty number is rejected here. Any other text goes to the server as the
                // room id.
                if (roomId.length() <= 0) {
                  ToastUtils.showLongToast(activity, activity.getString(R.string.input_game_room_number_len_invalid));
                } else {
                  joinRoom(activity, roomId, null, roomType);
                  dialog.dismiss();
                }
              }
            });
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        if (activity instanceof PreGameRoomActivity) {
          activity.finish();
        }
      }
    });
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(false);
    if (!activity.isFinishing()) {
      CommonDialogBuilder commonDialogBuilder = new CommonDialogBuilder(activity, dialog);
      commonDialogBuilder.show();
    }
  }

  /**
   * Joins a specific room with room type fixed at 0. The payload argument is sent as the join
   * password.
   */
  public void joinRoom(final BaseActivity activity, String roomId, String payload,int seat) {
    joinGameRoom(activity, roomId, payload, 0, seat);
  }

  /**
   * Shown after a join comes back with rcode 2. It repeats the join for the same room with the
   * entered password, which must be at least four characters.
   */
  private void showJoinPasswordDialog(final BaseActivity activity, final String roomId, final int roomType) {
    Dialog dialog = new InputGameRoomPasswordDialog(activity,
            new InputGameRoomPasswordDialog.OnOkButtonClickedListener() {
              @Override
              public void onOkButtonClicked(Dialog dialog, String password) {
                if (password.length() < GAME_ROOM_MIN_PASSWORD_LEN) {
                  ToastUtils.showLongToast(activity, activity.getString(R.string.game_room_password_set_less_than_4));
                } else {
                  joinGameRoom(activity, roomId, password, 0,roomType);
                  dialog.dismiss();
                }
              }
            });
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        if (activity instanceof PreGameRoomActivity) {
          activity.finish();
        }
      }
    });
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(false);
    if (!activity.isFinishing()) {
      CommonDialogBuilder commonDialogBuilder = new CommonDialogBuilder(activity, dialog);
      commonDialogBuilder.show();
    }
  }

  /**
   * Picks the report by entry path. A non-null room id is a join by number; otherwise room type 0
   * reports the ten-player fun result and any other type the six-player beginner result.
   */
  private void reportJoin(String roomId, int roomType, int successful, String reason) {
    if (roomId != null) {
      WerewolfEventReporter.reportJoinResult(successful, reason);
    } else {
      if (roomType == 0) {
        WerewolfEventReporter.reportTenFunResult(successful, reason);
      } else {
        WerewolfEventReporter.reportSixBeginnerResult(successful, reason);
      }
    }
  }

  /**
   * Same pattern as createGameRoom, but under 4096. Every result path that gets past the one-shot
   * removal posts a Flag telling subscribers whether a room was entered.
   */
  private void joinGameRoom(final Context context, String roomId, final String password, final int roomType , int seat) {
    if (!checkAlreadyInRoom(context)) {
      final JoinGameRoomScene joinScene = new JoinGameRoomScene(roomId, password, roomType, buildExtraJson(),seat);
      NetworkState.getNetCore().addNetSceneEndListener(4096, new ITNetSceneEnd() {
        @Override
        public void end(int errType, int errCode, String errMsg, NetScene scene) {
          NetworkState.getNetCore().removeNetSceneEndListener(4096, this);
          if (context instanceof BaseActivity) {
            ((BaseActivity) context).dismissProgressDialog();
          }

          // Starts as false and becomes true only when a room is held after an rcode of 0, so
          // subscribers see false on every other outcome.
          Flag joinFlag = new Flag(false);

          if (!(errType == 0 || errType == 4) || errCode >= 246) {
            reportJoin(roomId, roomType, 0, Integer.toString(errCode));
            if (context instanceof BaseActivity) {
              ((BaseActivity) context).defaultEnd(errType, errCode, errMsg, scene);
            }
            if (context instanceof PreGameRoomActivity) {
              ((PreGameRoomActivity) context).finish();
            }
            EventBus.getDefault().post(joinFlag);
            return;
          }
          JoinGameRoomScene joinedScene = (JoinGameRoomScene) scene;
          LZGamePtlbuf.ResponseJoinGameRoom response =
                  ((JoinGameRoomResponse) joinedScene.request.getResponse()).response249;
          if (response.getRcode() == 0) {
            // gameRoom was null when checkAlreadyInRoom let this join go out. A success reply
            // without a room therefore leaves it null and is reported as a failure.
            if (response.hasGameRoom())
              gameRoom = GameRoom.fromProto(response.getGameRoom());
            if (gameRoom != null) {
              reportJoin(roomId, roomType, 1, "0");
              onRoomEntered(context);
              joinFlag.value = true;
            } else {
              reportJoin(roomId, roomType, 0, "0");
            }
          } else if (response.getRcode() == 2) {
            reportJoin(roomId, roomType, 2, "2");
            if (!TextUtils.isEmpty(password)) {
              if (response.hasReason() && !TextUtils.isEmpty(response.getReason())) {
                ToastUtils.showLongToast(context, response.getReason());
              }
            }
            if (context instanceof BaseActivity) {
              // Uses the room id stored on the scene, because a quick join has no id of its own.
              showJoinPasswordDialog((BaseActivity) context, joinedScene.roomId, seat);
            }
          } else {
            reportJoin(roomId, roomType, 0, Integer.toString(response.getRcode()));
            if (context instanceof PreGameRoomActivity) {
              ((PreGameRoomActivity) context).finish();
            }
            if (response.hasReason() && !TextUtils.isEmpty(response.getReason())) {
              ToastUtils.showLongToast(context, response.getReason());
            }
          }

          EventBus.getDefault().post(joinFlag);
        }
      });
      if (context instanceof BaseActivity && !((BaseActivity) context).isFinishing()) {
        ((BaseActivity) context).showProgressDialog(context.getString(R.string.joining_game_room), false, null);
      }
      NetworkState.getNetCore().send(joinScene);
    }
  }

  /**
   * When the voice channel is joined, it leaves the channel first and keeps the activity.
   * onLeaveChannel then sends the quit request. Otherwise the quit request goes out at once.
   */
  public void quitRoom(final BaseActivity activity) {
    if (rtcEngineManager != null && channelJoined) {
      if (!activity.isFinishing()) {
        activity.showProgressDialog(activity.getString(R.string.quiting_game_room), false, null);
      }
      this.activity = activity;
      rtcEngineManager.getEngine().leaveChannel();
    } else {
      sendQuitRequest(activity);
    }
  }

  /**
   * Holds the quitting activity between quitRoom and onLeaveChannel. onLeaveChannel clears it
   * after use, so later channel leaves do not send a second quit.
   */
  private BaseActivity activity;

  /**
   * Does nothing without a held room. Otherwise it sends a one-shot request under 4097 and calls
   * leaveGameRoom only when the reply succeeds and its id matches the held room.
   */
  private void sendQuitRequest(final BaseActivity activity) {
    if (gameRoom != null) {
      final GetPlayerInfoScene quitRequest = new GetPlayerInfoScene(gameRoom.getRoomId());
      NetworkState.getNetCore().addNetSceneEndListener(4097, new ITNetSceneEnd() {
        @Override
        public void end(int errType, int errCode, String errMsg, NetScene scene) {
          NetworkState.getNetCore().removeNetSceneEndListener(4097, this);
          // Dismisses the progress dialog from either quitRoom or this method before the result is
          // examined, so it closes on failures as well.
          activity.dismissProgressDialog();
          if (!(errType == 0 || errType == 4) || errCode >= 246) {
            activity.defaultEnd(errType, errCode, errMsg, scene);
            return;
          }
          GetPlayerInfoScene quitScene = (GetPlayerInfoScene) scene;
          LZGamePtlbuf.ResponseQuitGameRoom response =
                  ((QuitGameRoomResponse) quitScene.request.getResponse()).response252;
          LzLogger.info("WereWolfManager quitGameRoom errCode = %d, roomId = %s, reason = %s", errCode,
                  quitScene.userId,
                  response.getReason());
          // A successful reply for a different or already-cleared room is ignored, which leaves
          // any newer room state untouched.
          if (response.getRcode() == 0) {
            if (gameRoom != null && gameRoom.getRoomId() == quitScene.userId) {
              leaveGameRoom();
            }
          } else {
            if (response.hasReason() && !TextUtils.isEmpty(response.getReason())) {
              ToastUtils.showLongToast(activity, response.getReason());
            }
          }
        }
      });
      if (!activity.isFinishing()) {
        activity.showProgressDialog(activity.getString(R.string.quiting_game_room), false, null);
      }
      NetworkState.getNetCore().send(quitRequest);
    }
  }

  /**
   * Requires a non-null gameRoom, because the engine is obtained with the room's app id.
   * Speakerphone and headset preference are set once, at creation.
   */
  private void initRtcEngine() {
    rtcEngineManager = RtcEngineManager.getInstance(gameRoom.getAppId());
    rtcEngineManager.getEngine().setEnableSpeakerphone(true);
    rtcEngineManager.getEngine().setPreferHeadset(true);
  }

  /**
   * Runs after a successful create or join. The order matters: the engine and listener must exist
   * before the first poll result tries to join the channel, and players must be allocated before
   * end() iterates it.
   */
  private void onRoomEntered(final Context context) {
    if (rtcEngineManager == null) {
      initRtcEngine();
    }

    rtcEngineManager.addListener(this);
    // The local microphone starts muted. setMicMuted is the only place that changes it later.
    rtcEngineManager.getEngine().muteLocalAudioStream(true);
    GameRoomActivity.startGameRoomActivity(context);

    // Sized from the room's maximum player count, so each seat 1..max has a slot for the
    // comparison in end().
    players = new GamePlayer[gameRoom.getMaxPlayers()];

    // 加入rong cloud chatroom
    RongIMClient.getInstance().joinChatRoom(gameRoom.getChannel(),
            -1,
            new RongIMClient.OperationCallback() {
              @Override
              public void onSuccess() {
              }

              @Override
              public void onError(RongIMClient.ErrorCode errorCode) {
                LzLogger.error("WereWolfManager joinChatRoom errorCode = [%d, %s]",
                        errorCode.getValue(), errorCode.getValue());
              }
            });

    if (context instanceof PreGameRoomActivity) {
      ((PreGameRoomActivity) context).finish();
    }

    // Registered only while in a room and removed in leaveGameRoom, so update and bulletin results
    // are ignored outside a room. The 4098 listener stays registered from the constructor.
    NetworkState.getNetCore().addNetSceneEndListener(4101, this);
    NetworkState.getNetCore().addNetSceneEndListener(4102, this);
    // A null action starts the poll cycle. Each accepted reply in end() schedules the next one.
    sendGameAction(null);

    // The grant result is not checked here. Focus changes are handled by onAudioFocusChange.
    requestAudioFocus(context);
  }

  /**
   * On Android O and later, one AudioFocusRequest is built with voice-communication attributes,
   * cached, and reused so leaveGameRoom can abandon the same request. Older versions use the
   * listener form on the voice-call stream. Returns false when no AudioManager is available.
   */
  private boolean requestAudioFocus(Context context) {
    int result;
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    if (audioManager != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        if (audioFocusRequest == null) {
          if (audioAttributes == null) {
            audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
          }
          audioFocusRequest = (new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN))
                  .setAudioAttributes(audioAttributes)
                  .setWillPauseWhenDucked(true)
                  .setOnAudioFocusChangeListener(this)
                  .build();
        }
        result = audioManager.requestAudioFocus(audioFocusRequest);
      } else {
        result = audioManager.requestAudioFocus(this, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
      }

      return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    return false;
  }

  /**
   * Tears down all room state. Both callers check that gameRoom is non-null first, which the
   * duration report on the next line depends on.
   */
  private void leaveGameRoom() {
    WerewolfEventReporter.reportDurationResult(gameRoom.getRoomId(), System.currentTimeMillis() - enterTime);

    NetworkState.getNetCore().removeNetSceneEndListener(4101, this);
    NetworkState.getNetCore().removeNetSceneEndListener(4102, this);

    // Removes all four message kinds so no poll, ready check, talk check or countdown fires after
    // leaving.
    handler.removeMessages(MSG_POLL);
    handler.removeMessages(MSG_READY_CHECK);
    handler.removeMessages(MSG_TALK_IN_TURN_CHECK);
    handler.removeMessages(MSG_PLAY_TIPS);

    if (gameRoom != null) {
      // 脱离rong cloud chatroom
      RongIMClient.getInstance().quitChatRoom(gameRoom.getChannel(),
              new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                  LzLogger.error("WereWolfManager quitChatRoom errorCode = [%d, %s]",
                          errorCode.getValue(), errorCode.getValue());
                }
              });
    }

    if (game != null) {
      game.removeStoryListener(this);
      if (game.getSelf() != null) {
        game.getSelf().setStatusListener(null);
      }
    }

    if (rtcEngineManager != null) {
      // Only detaches this listener. The engine object is kept for reuse on the next entry.
      rtcEngineManager.removeListener(this);

      if (channelJoined) {
        rtcEngineManager.getEngine().leaveChannel();
        channelJoined = false;
      }
    }

    AudioManager audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
    if (audioManager != null) {
      // Abandons focus the same way it was requested: the cached request on O and later, the
      // listener otherwise.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && audioFocusRequest != null) {
        audioManager.abandonAudioFocusRequest(audioFocusRequest);
      } else {
        audioManager.abandonAudioFocus(this);
      }
    }

    BgmPlayerUtil.getInstance().pause(1);
    EventBus.getDefault().post(WereWolfEvent.ofCmd(5));

    // Clearing gameRoom makes sendGameAction a no-op and lets checkAlreadyInRoom allow a new
    // create or join. Clearing the flag drops any lock report still pending.
    players = null;
    gameRoom = null;
    game = null;
    passwordUpdatePending = false;
  }

  /**
   * A null action is a poll: the server waits pollDelay and receives the timestamp key. A real
   * action is sent with no delay and an empty key. For example, with pollDelay 4000, push "12" and
   * response "15", a poll carries 4000 and "12@15".
   */
  public void sendGameAction(GameAction action) {
    if (gameRoom != null) {
      long roomId = gameRoom.getRoomId();
      long delayTime = action == null ? pollDelay : 0;
      String timestamp = action == null ? buildTimestampKey() : "";
      NetworkState.getNetCore().send(new WereWolfGameScene(roomId, action, delayTime, timestamp));
    }
  }

  private String pushTimestamp;
  private String responseTimestamp;

  /**
   * Empty or null halves become "0", so the key always has the form push@response. Before any
   * result it is "0@0".
   */
  private String buildTimestampKey() {
    if (TextUtils.isEmpty(pushTimestamp)) {
      pushTimestamp = "0";
    }

    if (TextUtils.isEmpty(responseTimestamp)) {
      responseTimestamp = "0";
    }

    return pushTimestamp + "@" + responseTimestamp;
  }

  public void resetTimestamps() {
    pushTimestamp = "0";
    responseTimestamp = "0";
  }

  /**
   * Shared result handler for 4098 game results and, while in a room, 4101 room updates and 4102
   * bulletins.
   */
  @Override
  public void end(int errType, int errCode, String errMsg, NetScene scene) {
    // On a failed transport, only a 4098 poll is retried, after 5 s, and only while a room is held
    // and no game is playing. Failures for other ids are dropped.
    if (!(errType == 0 || errType == 4) || errCode >= 246) {
      if (scene.getCmdId() == 4098) {
        handler.removeMessages(MSG_POLL);
        if (gameRoom != null && (game == null || !game.isPlaying())) {
          handler.sendEmptyMessageDelayed(MSG_POLL, 5000);
        }
      }
      return;
    }

    switch (scene.getCmdId()) {
      case 4098: {
        // True when the action that was sent had type 3. It makes this result be reported as a
        // game-start outcome below.
        boolean speakerLogicMode = false;
        if (((WereWolfGameScene) scene).game != null) {
          speakerLogicMode = ((WereWolfGameScene) scene).game.getType() == 3;
        }
        boolean push = ((WereWolfGameScene) scene).isSent();
        WereWolfGameScene WereWolfGameScene = (WereWolfGameScene) scene;
        LZGamePtlbuf.ResponseWereWolfGame pbResp =
                ((WereWolfGameResponse) WereWolfGameScene.reqResp.getResponse()).response254;
        LzLogger.info("WereWolfManager onResponse reason isPush = %s, errCode = %d, reason = %s,delaytime = %d,timeStamp = %s",
                push,
                errCode, pbResp.getReason(), pbResp.getDelayTime(), pbResp.getTimestamp());
        // An rcode of 0 or 1 lets the game payload be applied. Other codes skip to the start
        // report, the reason toast and the poll rescheduling.
        if (pbResp.getRcode() == 0 || pbResp.getRcode() == 1) {
          LzLogger.info("WereWolfManager onResponse cmd = %d, isPush = %s, pbResp.game = %s",
                  ((WereWolfGameScene) scene).game == null ? NO_GAME_TYPE : WereWolfGameScene.game.getType(),
                  push,
                  WereWolfGame.describeGame(pbResp.getWereWolfGame()));

          if (pbResp.hasWereWolfGame()) {
            // Drops results for another room or arriving after leaving, before the current game is
            // touched.
            if (gameRoom == null || gameRoom.getRoomId() != pbResp.getWereWolfGame().getRoomId()) {
              return;
            }
            boolean gameWasNull = game == null;
            // The new game is merged with the previous one before the timestamp check, so even a
            // stale result replaces the game object.
            game = WereWolfGame.fromProto(pbResp.getWereWolfGame(), this.game, push, this, this);

            if (pbResp.hasTimestamp()) {
              String timestamp = pbResp.getTimestamp();
              // Timestamps are compared as strings with compareTo, and a value equal to or after
              // the stored one is accepted. A stale one triggers an immediate re-poll and returns,
              // unless a ready phase is in progress.
              if (push && timestamp.compareTo(pushTimestamp) >= 0) {
                pushTimestamp = timestamp;
              } else if (!push && timestamp.compareTo(responseTimestamp) >= 0) {
                responseTimestamp = timestamp;
              } else {
                sendGameAction(null);
                if (!waitingForReady) {
                  return;
                }
              }
            }

            boolean playersChanged = false;
            // For each seat, a change means someone appeared, left, or a different user id sits
            // there. For example, if seat 3 held user A and now holds B, onSeatChanged(3, A, B)
            // runs before the slot is overwritten.
            for (int i = 0; i < players.length; i++) {
              GamePlayer player = game.getPlayerBySeat(i + 1);
              if ((player == null && players[i] != null)
                      || (player != null && players[i] == null)
                      || (player != null && players[i] != null && player.getUserId() != players[i].getUserId())) {
                playersChanged = true;
                onSeatChanged(i + 1, players[i], player);
              }

              players[i] = player;
            }

            // Command 15 is posted only for the first game result since entering.
            if (gameWasNull) {
              EventBus.getDefault().post(WereWolfEvent.ofCmd(15));
            }

            if (playersChanged) {
              EventBus.getDefault().post(WereWolfEvent.ofCmd(16));
            }

            if (pbResp.hasDelayTime()) {
              // For example, a server delay of 6000 makes later polls wait 6 s, while 0 restores
              // 4000.
              pollDelay = (pbResp.getDelayTime() != 0 ? pbResp.getDelayTime() : 4000);
            }

            // Joins the voice channel once, using the player's own voice uid from the game. This
            // needs game.getSelf() to be set on the first accepted result.
            if (!channelJoined) {
              rtcEngineManager.getEngine().joinChannel(gameRoom.getAppId(),
                      gameRoom.getChannel(),
                      null,
                      game.getSelf().getAgoraUid());
              channelJoined = true;
            }

            EventBus.getDefault().post(WereWolfEvent.ofCmd(1));

            // Compares against the type of the action that was sent, so these toasts follow only
            // this client's own mic-close (17) or mic-open (18) action.
            if (WereWolfGameScene.game != null) {
              if (WereWolfGameScene.game.getType() == GR_CLOSE_CODE) {
                EventBus.getDefault().post(WereWolfEvent.ofToast(AppContext.getContext().getString(R.string.ban_mic_success)));
              } else if (WereWolfGameScene.game.getType() == GR_OPEN_CODE) {
                EventBus.getDefault().post(WereWolfEvent.ofToast(AppContext.getContext().getString(R.string.allow_mic_success)));
              }
            }
          }
        }

        if (null != game && speakerLogicMode) {
          if (pbResp.getRcode() == 0) {
            // The player count is the others plus one. For example, 5 others reports 6.
            WerewolfEventReporter.reportStartResult(game.getRoomId(), game.getHostId(), game.getOthers().size() + 1, 1, "0");
          } else {
            WerewolfEventReporter.reportStartResult(game.getRoomId(), game.getHostId(), game.getOthers().size() + 1, 0, Integer.toString(pbResp.getRcode()));
          }
        }

        if (pbResp.hasReason() && !TextUtils.isEmpty(pbResp.getReason())) {
          EventBus.getDefault().post(WereWolfEvent.ofToast(pbResp.getReason()));
        }

        // Any pending poll is replaced, so at most one is queued. An rcode of 2 leaves the room
        // instead of polling again.
        handler.removeMessages(MSG_POLL);
        if (pbResp.getRcode() == 2) {
          if (gameRoom != null) {
            leaveGameRoom();
          }
        } else {
          handler.sendEmptyMessageDelayed(MSG_POLL, pollDelay);
        }
        break;
      }
      case 4101: {
        boolean push = ((UpdateGameRoomScene) scene).isSent();
        LZGamePtlbuf.ResponseUpdateGameRoom pbResp =
                ((UpdateGameRoomResponse) ((UpdateGameRoomScene) scene).reqResp.getResponse()).response244;
        LzLogger.info("WereWolfManager onResponse ITUpdateGameRoomScene isPush = %s errCode = %d, roomId = %s, reason = %s",
                push, errCode, pbResp.hasGameRoom() ? pbResp.getGameRoom().getId() : 0L, pbResp.getReason());
        if (pbResp.getRcode() == 0) {
          if (pbResp.hasGameRoom()) {
            gameRoom = GameRoom.fromProto(pbResp.getGameRoom());
          }
          if (gameRoom != null) {
            // Reports 1 when the room now has a non-empty password and 0 when it has none.
            if (passwordUpdatePending) {
              passwordUpdatePending = false;
              WerewolfEventReporter.reportLockResult(TextUtils.isEmpty(gameRoom.getPassword()) ? 0 : 1);
            }
            EventBus.getDefault().post(WereWolfEvent.ofCmd(1));
          }
        } else {
          if (passwordUpdatePending) {
            passwordUpdatePending = false;
            WerewolfEventReporter.reportLockResult(0);
          }
          if (pbResp.hasReason() && !TextUtils.isEmpty(pbResp.getReason())) {
            EventBus.getDefault().post(WereWolfEvent.ofToast(pbResp.getReason()));
          }
        }
        break;
      }
      case 4102: {
        boolean push = ((GetRoomStatusScene) scene).isSent();
        LZGamePtlbuf.ResponsePushGameBulletin pbResp =
                ((PushGameBulletinResponse) ((GetRoomStatusScene) scene).reqResp.getResponse()).response250;
        LzLogger.info("WereWolfManager onResponse ITPushGameBulletinScene isPush = %s errCode = %d, reason = %s",
                push, errCode,
                pbResp.getGameBulletin());
        // A bulletin is posted only for a held room and only when both the text and the count are
        // present.
        if (pbResp.getRcode() == 0 && gameRoom != null) {
          if (pbResp.hasGameBulletin() && pbResp.hasCount()) {
            EventBus.getDefault().post(WereWolfEvent.ofGameBulletin(pbResp.getGameBulletin(), pbResp.getCount()));
          }
        }
        break;
      }
    }
  }

  @Override
  public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
    LzLogger.info("WereWolfManager onLeaveChannel stats = [%d]", stats.users);

    channelJoined = false;

    if (activity != null) {
      activity.dismissProgressDialog();
      sendQuitRequest(activity);
      activity = null;
    }
  }

  @Override
  public void onUserMuteAudio(int uid, boolean muted) {
    if (game != null) {
      GamePlayer player = game.getPlayerByAgoraUid(uid);
      if (player != null) {
        int seat = player.getSeat();
        if (seat >= 1 && seat <= 10) {
          EventBus.getDefault().post(WereWolfEvent.ofSeat(seat, !muted));
        }
      }
    }
  }

  @Override
  public void onUserOffline(int uid, int reason) {
    if (game != null) {
      GamePlayer player = game.getPlayerByAgoraUid(uid);
      if (player != null) {
        int seat = player.getSeat();
        if (seat >= 1 && seat <= 10) {
          EventBus.getDefault().post(WereWolfEvent.ofSeat(seat, false));
        }
      }
    }
  }

  @Override
  public void onError(int error) {
    // Engine errors 1018 and 1108 both become command 13. All other errors are ignored.
    switch (error) {
      case 1018:
      case 1108:
        EventBus.getDefault().post(WereWolfEvent.ofCmd(13));
        break;
    }
  }

  private static final int MSG_POLL = 1;
  private static final int MSG_READY_CHECK = 2;
  private static final int MSG_TALK_IN_TURN_CHECK = 3;
  private static final int MSG_PLAY_TIPS = 4;
  private static final int NO_GAME_TYPE = 0;
  private static final int GR_OPEN_CODE = 18;
  private static final int GR_CLOSE_CODE = 17;
  private static final int GAME_ROOM_MIN_PASSWORD_LEN = 4;
  private static final int REQUEST_ENTER = 4098;

  /**
   * Built with the constructor as callback and the Looper of the thread that first calls
   * getInstance, so that thread must have one.
   */
  private Handler handler = new Handler(this);

  @Override
  public boolean handleMessage(Message msg) {
    if (msg.what == MSG_POLL) {
      sendGameAction(null);
    } else if (msg.what == MSG_READY_CHECK) {
      // After the 60 s wait, the reminder (command 9) is posted only if this player is still
      // seated, not the host, not ready, and the game has not started.
      if (gameRoom != null && game != null && !game.isPlaying() && !game.getSelf().isHost() &&
              !game.getSelf().isSeatEmpty() && !game.getSelf().getStatus().isReady()) {
        EventBus.getDefault().post(WereWolfEvent.ofCmd(9));
      }
    } else if (msg.what == MSG_TALK_IN_TURN_CHECK) {
      // If this player still holds the turn 15 s after it began, a notice is posted and a ready
      // action is sent on their behalf.
      if (gameRoom != null && game != null && game.getSelf() != null && game.getSelf().getStatus().isSpeaking()) {
        LzLogger.info((Object) "WereWolfManager handleMessage MSG_TALK_IN_TURN_CHECK");
        EventBus.getDefault().post(WereWolfEvent.ofMsg(AppContext.getContext().getString(R.string.auto_pass_mic_msg)));
        game.getSelf().sendReadyAction(gameRoom.getRoomId(), game.isPlaying(), game.getGameStory());
      }
    } else if (msg.what == MSG_PLAY_TIPS) {
      // Ticks once a second, with arg1 as the index of the next tip. For example, with a 30000 ms
      // timeout and a story created 10000 ms ago, it posts 20000 ms left and reposts a copy that
      // keeps the incremented arg1.
      if (gameRoom != null && game != null && game.getGameStory() != null) {
        if (game.getTips() != null && game.getTips().length > 0) {
          if (msg.arg1 < game.getTips().length) {
            EventBus.getDefault().post(WereWolfEvent.ofTips(game.getTips()[msg.arg1]));
            msg.arg1++;
          }
        }
        long leftTime = game.getGameStory().getTimeout()
                - (System.currentTimeMillis() - game.getGameStory().getCreatedAt());
        EventBus.getDefault().post(WereWolfEvent.ofLeftTime(leftTime));
        if (leftTime > 0) {
          Message newMsg = Message.obtain(msg);
          handler.sendMessageDelayed(newMsg, 1000);
        } else {
          // When time runs out, the countdown stops and a poll is forced in 5 s to fetch the next
          // story.
          handler.removeMessages(MSG_POLL);
          handler.sendEmptyMessageDelayed(MSG_POLL, 5000);
        }
      }
    }
    return true;
  }

  /**
   * Cached so the same request object can be abandoned in leaveGameRoom.
   */
  private AudioFocusRequest audioFocusRequest;
  private AudioAttributes audioAttributes;

  private boolean waitingForReady = false;

  public boolean hasReadyCheckMessage() {
    return handler.hasMessages(MSG_READY_CHECK);
  }

  /**
   * Always clears the old check first. A new 60 s check is started only for a seated non-host
   * player in a game that is not playing, so the timer is at most one.
   */
  public void startReadyCheck(WereWolfGame game) {
    handler.removeMessages(MSG_READY_CHECK);
    if (game != null && game.getSelf() != null && !game.getSelf().isHost()
            && !game.getSelf().isSeatEmpty() && !game.isPlaying()) {
      LzLogger.info((Object) "WereWolfManager startCheckReadyMsg......");
      handler.sendEmptyMessageDelayed(MSG_READY_CHECK, 60 * 1000);
    }
  }

  public void removeReadyCheckMessage() {
    handler.removeMessages(MSG_READY_CHECK);
  }

  public void removeTalkInTurnCheckMessage() {
    handler.removeMessages(MSG_TALK_IN_TURN_CHECK);
    LzLogger.info((Object) "WereWolfManager removeTalkInTurnCheckMsg remove MSG_TALK_IN_TURN_CHECK");
  }

  @Override
  public void onGameStoryChanged(WereWolfGame game, GameStory oldStory, final GameStory newStory) {
    waitingForReady = false;
    if (game != null) {
      SoundPoolManager.getInstance().playSound(AppContext.getContext(), R.raw.werewolf_pass, 0);
      // The death sound plays on top of the pass sound whenever the game lists any dead seats.
      if (game.getDeadSeats().length > 0) {
        SoundPoolManager.getInstance().playSound(AppContext.getContext(), R.raw.werewolf_dead, 0);
      }
      if (newStory != null && newStory.getStoryLine() != 1) {
        removeReadyCheckMessage();
      }
      BgmPlayerUtil.getInstance().pause(1);
      // Seeded from the previous change, so a talk check already scheduled for this turn is not
      // scheduled again. Every line except 5 resets it.
      boolean needTalkInTurnCheck = talkCheckScheduled;
      // The ready event is posted when the first story arrives or the story crosses between night
      // and day. It is posted through the main handler.
      if ((oldStory == null && newStory != null)
              || (newStory != null && oldStory.isNightStory() && !newStory.isNightStory())
              || (!oldStory.isNightStory() && newStory.isNightStory())) {
        ThreadUtils.MainHandler.post(new Runnable() {
          @Override
          public void run() {
            EventBus.getDefault().post(WereWolfEvent.ofReady(newStory.isNightStory()));
          }
        });
      }
      switch (newStory.getStoryLine()) {
        case 1:
          EventBus.getDefault().post(WereWolfEvent.ofTips(AppContext.getContext().getString(R.string.ready_ing)));
          if (!hasReadyCheckMessage()) {
            startReadyCheck(game);
          }
          // The ready phase starts a fresh timestamp sequence, and waitingForReady lets results
          // through even if they look stale.
          resetTimestamps();
          waitingForReady = true;
          needTalkInTurnCheck = false;
          break;
        case 2:
          // Command 6 is posted only on day 1.
          if (game.getDay() == 1) {
            EventBus.getDefault().post(WereWolfEvent.ofCmd(6));
          }
          BgmPlayerUtil.getInstance().playBgm(AppContext.getContext(), 1, R.raw.werewolf_wolf_kill);
          needTalkInTurnCheck = false;
          break;
        case 3:
          BgmPlayerUtil.getInstance().playBgm(AppContext.getContext(), 1, R.raw.werewolf_witch_oprate);
          needTalkInTurnCheck = false;
          break;
        case 4:
          BgmPlayerUtil.getInstance().playBgm(AppContext.getContext(), 1, R.raw.werewolf_dawn);
          needTalkInTurnCheck = false;
          break;
        case 5:
          // Schedules the 15 s auto-pass and plays the turn music only when this seated player
          // holds the talk seat, no check is pending for this turn, and the mic is still muted.
          if ((game != null && game.getSelf() != null && !game.getSelf().isSeatEmpty() && game.getSelf().getSeat() == game.getCanTalkSeat())
                  && !needTalkInTurnCheck && !handler.hasMessages(MSG_TALK_IN_TURN_CHECK) && micMuted) {
            needTalkInTurnCheck = true;
            handler.sendEmptyMessageDelayed(MSG_TALK_IN_TURN_CHECK, 15000L);
            LzLogger.info((Object) "WereWolfManager onStorageChanged send MSG_TALK_IN_TURN_CHECK");

            BgmPlayerUtil.getInstance().playBgm(AppContext.getContext(), 1, R.raw.werewolf_talk_in_my_turn);
          }
          break;
        case 6:
          BgmPlayerUtil.getInstance().playBgm(AppContext.getContext(), 1, R.raw.werewolf_vote);
          needTalkInTurnCheck = false;
          break;
        case 8:
          if (game != null && game.getSelf() != null && !game.getSelf().isSeatEmpty()) {
            // Win group 1 counts as a loss for a wolf and a win for any other role. Every other
            // group is the reverse. The sound plays only for a seated player.
            if (game.getWinGroup() == 1) {
              if (game.getSelf().getRole() != null && game.getSelf().getRole().isWolf()) {
                SoundPoolManager.getInstance().playSound(AppContext.getContext(), R.raw.werewolf_lost, 0);
              } else {
                SoundPoolManager.getInstance().playSound(AppContext.getContext(), R.raw.werewolf_win, 0);
              }
            } else {
              if (game.getSelf().getRole() != null && game.getSelf().getRole().isWolf()) {
                SoundPoolManager.getInstance().playSound(AppContext.getContext(), R.raw.werewolf_win, 0);
              } else {
                SoundPoolManager.getInstance().playSound(AppContext.getContext(), R.raw.werewolf_lost, 0);
              }
            }
          }
          EventBus.getDefault().post(WereWolfEvent.ofCmd(7));
          needTalkInTurnCheck = false;
          break;
        default:
          needTalkInTurnCheck = false;
          break;
      }
      // Stored so the next story change knows whether this speaking turn already has a check.
      talkCheckScheduled = needTalkInTurnCheck;
      if (newStory != null) {
        handler.removeMessages(MSG_PLAY_TIPS);
        // The tip countdown is restarted at tip 0 for the new story.
        handler.sendMessage(handler.obtainMessage(MSG_PLAY_TIPS, 0, 0));
      }
    }
  }

  @Override
  public void onPlayerStatusChanged(GamePlayer player, GamePlayer.PlayerStatus oldStatus, GamePlayer.PlayerStatus newStatus) {
    LzLogger.info("WereWolfManager onPlayerStatusChanged playerId = %s, oldStatus = %s, newStatus = %s", player.getUserId(),
            oldStatus == null ? "0" : Integer.toBinaryString(oldStatus.getValue()), Integer.toBinaryString(newStatus.getValue()));
    if (game != null && !game.isPlaying() && player.isSelf()) {
      if (newStatus.isReady()) {
        removeReadyCheckMessage();
      } else {
        if (!hasReadyCheckMessage()) {
          startReadyCheck(game);
        }
      }
    }
    if (!newStatus.isSpeaking()) {
      setMicMuted(true);
    }
  }

  /**
   * Called from end() for each changed seat. When this player sits down unready, the ready
   * reminder starts; a seat of 0 means they stood up, and the reminder is removed.
   */
  public void onSeatChanged(int seat, GamePlayer oldPlayer, GamePlayer newPlayer) {
    if (game != null) {
      GamePlayer self = game.getSelf();
      if (oldPlayer == self || newPlayer == self) {
        if (self.getSeat() == 0) {
          removeReadyCheckMessage();
        } else if (self.getSeat() > 0 && !self.getStatus().isReady() && !handler.hasMessages(MSG_READY_CHECK)) {
          startReadyCheck(game);
        }
      }
    }
  }

  /**
   * Has no effect until the engine exists. In a room with a game, it also posts this player's seat
   * with the new speaking state.
   */
  public void setMicMuted(boolean micMuted) {
    if (rtcEngineManager != null) {
      rtcEngineManager.getEngine().muteLocalAudioStream(micMuted);
      this.micMuted = micMuted;
      if (gameRoom != null && game != null) {
        EventBus.getDefault().post(WereWolfEvent.ofSeat(game.getSelf().getSeat(), !micMuted));
      }
    }
  }

  /**
   * Set from onGameStoryChanged. Along with micMuted, it gates the talk-in-turn check.
   */
  private boolean talkCheckScheduled = false;
  private boolean micMuted = false;

  @Override
  public void onAudioFocusChange(int focusChange) {
    try {
      switch (focusChange) {
        case AudioManager.AUDIOFOCUS_GAIN:
          if (rtcEngineManager != null) {
            rtcEngineManager.getEngine().muteAllRemoteAudioStreams(false);
            rtcEngineManager.getEngine().setEnableSpeakerphone(true);
          }
          break;
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
          BgmPlayerUtil.getInstance().pause(1);
          if (rtcEngineManager != null) {
            rtcEngineManager.getEngine().muteAllRemoteAudioStreams(true);
            rtcEngineManager.getEngine().setEnableSpeakerphone(false);
          }
          break;
        case AudioManager.AUDIOFOCUS_LOSS:
          break;
      }
    } catch (Exception e) {
      LzLogger.error(e);
    }

    LzLogger.info("WereWolfManager onAudioFocusChange focusChange = %d", focusChange);
  }

  /**
   * When positive, it is sent with create and join requests as extra JSON. It is cleared by the
   * event below.
   */
  private long extraId;

  @Subscribe
  public void onPageActivityDestoryEvent(IntHolder event) {
    if (event.value == 218) {
      setExtraId(0L);
    }
  }

  /**
   * For example, an extraId of 77 gives {"type":1,"id":77}. An id of 0 or less, or a JSON failure,
   * returns null, so requests are then sent with no extra JSON.
   */
  public String buildExtraJson() {
    if (extraId > 0) {
      JSONObject jsonObject = new JSONObject();
      try {
        jsonObject.put("type", 1);
        jsonObject.put("id", extraId);
        return jsonObject.toString();
      } catch (JSONException e) {
        LzLogger.error(e);
      }
    }
    return null;
  }

  public void setExtraId(long extraId) {
    this.extraId = extraId;
  }
}
