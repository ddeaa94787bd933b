/*
 * Runs one voice call at a time between this client and a server-managed audio channel, as a
 * process-wide singleton that tracks callStatus as idle, dialing or in call. A call starts with an
 * admission request. A successful reply stores callId and arms a no-answer timeout, while
 * CallPoller queries the call every five seconds and server pushes report state changes. When
 * either source reports the call connected, connectChannel joins the audio channel. When it
 * reports the call ended, and on hangup, engine errors, network loss or timeout, endCall tears
 * down audio, plays a disconnect sound and resets the call fields. Status is set at once and
 * announced to listeners on the main thread.
 */
package com.dorvinia.lizhifm.livebusiness.livetalk;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.common.base.listeners.live.CallInfo;
import com.dorvinia.lizhifm.common.base.listeners.live.SyncWrapDispatcherListener;
import com.dorvinia.lizhifm.common.base.models.bean.Call;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.managers.ActivityTracker;
import com.dorvinia.lizhifm.itnet.services.coreservices.IOnNetworkChange;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.base.bean.LiveChannelInfo;
import com.dorvinia.lizhifm.livebusiness.common.base.events.IntegerValueEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.utils.LiveEventReporter;
import com.dorvinia.lizhifm.livebusiness.livetalk.request2.CallActionScene;
import com.dorvinia.lizhifm.livebusiness.livetalk.request2.CallAdmissionTask;
import com.dorvinia.lizhifm.livebusiness.livetalk.request2.MyCallTask;
import com.dorvinia.lizhifm.livebusiness.livetalk.response.CallAdmissionScene;
import com.dorvinia.lizhifm.livebusiness.livetalk.response.MyCallScene;
import com.dorvinia.lizhifm.livebusiness.livetalk.response.UpdateCallScene;
import com.dorvinia.lizhifm.liveplayer.LiveLinkStatusPlayer;
import com.dorvinia.lizhifm.liveutilities.AudioSpeakerInfo;
import com.dorvinia.lizhifm.liveutilities.LiveAudioController;
import com.dorvinia.lizhifm.lzzego.listener.LiveLinkCallListener;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCallPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public final class LiveTalkManager implements CallInfo, SyncWrapDispatcherListener, CallOperator, LiveLinkCallListener,
    ITNetSceneEnd {

  /**
   * Created lazily by ensureInstance; getOperator and getCallInfo both hand out this same object.
   */
  private static LiveTalkManager instance;

  private Context appContext;
  private String appKey;
  private String channelId;
  /**
   * Server id of the current call. 0 means no admission reply yet or the call has ended, and
   * requestUpdateCall and CallPoller send nothing while it is 0.
   */
  private long callId;
  private LiveLinkStatusPlayer livePlayer;

  private Handler mainHandler;
  /**
   * The no-answer task posted by startCallTimeout. Non-null also means the connecting sound is
   * playing, which stopCallTimeout relies on when it stops the sound.
   */
  private Runnable callTimeoutTask;
  /**
   * A copy-on-write list, so each posted notify loop walks a snapshot and a listener may add or
   * remove listeners inside its callback.
   */
  private List<OnCallStatusListener> statusListeners;

  private LiveAudioController audioController;

  private String exId = "";
  /**
   * The latest admission request. end() acts on an admission reply only when its scene is this
   * exact object.
   */
  private CallAdmissionTask callAdmissionScene;
  private CallActionScene updateCallScene;

  //网络切换提示状态
  private boolean trafficRemindPending = true;
  private int retryCount = 0;

  //呼叫状态(0:空闲 1:拨叫中 2:通话中)
  private int callStatus = 0;
  //开始通话的时间戳
  private long callStartTime = 0L;
  /**
   * Kept so that repeated record-permission errors do not stack a second dialog on top of one that
   * is still showing.
   */
  private Dialog recordPermissionDialog = null;

  // 拨叫轮询任务
  private CallPoller pollTask = new CallPoller();

  /**
   * 静态获取操作接口入口
   */
  public static final CallOperator getOperator(Context context) {
    return ensureInstance(context);
  }

  /**
   * 静态获取CallInfo接口
   */
  public static final CallInfo getCallInfo(Context context) {
    ensureInstance(context);
    return instance;
  }

  /**
   * Synchronized so two first callers still get a single instance; the context argument matters
   * only for the call that creates it.
   */
  private static final synchronized CallOperator ensureInstance(Context context) {
    if (instance == null) {
      instance = new LiveTalkManager(context);
    }
    return instance;
  }

  /**
   * Builds the handler, listener list, player and audio controller, then registers for headset
   * broadcasts, the three net-scene replies, network changes and server pushes.
   */
  private LiveTalkManager(Context context) {
    if (context == null) {
      // A null context falls back to the app-wide one, and only the application context is stored
      // in the singleton.
      context = AppContext.getContext();
    }
    this.appContext = context.getApplicationContext();

    mainHandler = new Handler(Looper.getMainLooper());
    statusListeners = new CopyOnWriteArrayList<>();
    livePlayer = new LiveLinkStatusPlayer(context);
    audioController = new LiveAudioController();

    // The headset receiver is registered on the application context once, when the singleton is
    // created.
    appContext.registerReceiver(new HeadsetPlugReceiver(),
        new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    // 呼叫接入、更新呼叫、查询呼叫三个请求的回调
    NetworkState.getNetCore().addNetSceneEndListener(544, this);
    NetworkState.getNetCore().addNetSceneEndListener(545, this);
    NetworkState.getNetCore().addNetSceneEndListener(550, this);
    // Network loss and network switches reach NetworkStateListener; pushed server data reaches
    // afterSyncWrapDispatcherTask.
    ServiceLocator.HostServices.hostModule.addNetworkEventListener(new NetworkStateListener());
    ServiceLocator.HostServices.hostModule.addDispatcherListener(this);
  }

  /**
   * 拨打操作
   *
   * @param exId 语音链接交换ID
   */
  @Override
  public void operatorCall(final String exId) {

    // The real start is wrapped so it can either run at once or be handed to the traffic dialog as
    // its confirm action.
    final Runnable startRunnable = new Runnable() {
      @Override
      public void run() {
        startCall(exId);
      }
    };

    LogUtils.debug(
        "LiveTalkManager method:operatorCall exId=%s, ConnectivityUtils.isConnect=%s, ConnectivityUtils.isWIFI=%s, isTrafficRemind=%s",
        exId, String.valueOf(NetworkUtils.isNetworkAvailable(appContext)),
        String.valueOf(NetworkUtils.isWifiConnected(appContext)), String.valueOf(trafficRemindPending));

    // On a connected non-Wi-Fi network, the first attempt asks before dialing. The flag is cleared
    // before the dialog, so no further prompt appears until cancel or endCall sets it back to
    // true.
    if (NetworkUtils.isNetworkAvailable(appContext) && !NetworkUtils.isWifiConnected(appContext)
        && trafficRemindPending) {
      trafficRemindPending = false;

      showTrafficDialog(new Runnable() {
        @Override
        public void run() {
          // Cancelling leaves the manager idle, re-arms the prompt so the next attempt asks again,
          // and tells listeners the call ended.
          callStatus = 0;
          trafficRemindPending = true;
          notifyCallEnd();
        }
      }, startRunnable);
    } else {
      startRunnable.run();
    }
  }

  /**
   * 挂断操作
   */
  @Override
  public void operatorHangup() {
    // 400 ms is how long the disconnect sound plays before the player is released; endings
    // reported by the server use 2000 ms.
    endCall(400L);
    notifyCallEnd();
  }

  /**
   * 设置扬声器模式
   */
  @Override
  public void operatorLoudStatus(boolean isOn) {
    boolean isWiredHeadsetOn = false;
    AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
    isWiredHeadsetOn = audioManager.isWiredHeadsetOn();

    // With a wired headset plugged in, the engine's speaker setting is left alone, but livePlayer
    // is told the requested mode either way.
    if (!isWiredHeadsetOn) {
      audioController.setSpeakerEnabled(isOn);
    }

    livePlayer.setSpeakerMode(isOn);
  }

  //------------------------------------------------------------------------

  /**
   * 添加状态监听
   */
  @Override
  public void addOnCallStatusListener(OnCallStatusListener listener) {
    // Adding a listener that is already registered is ignored, so each listener gets one callback
    // per event.
    if (!statusListeners.contains(listener)) {
      statusListeners.add(listener);
    }
  }

  /**
   * 删除状态监听
   */
  @Override
  public void removeOnCallStatusListener(OnCallStatusListener listener) {
    statusListeners.remove(listener);
  }

  /**
   * 通知正在拨叫
   */
  private void notifyCalling() {
    // callStatus changes at once on the calling thread, while listeners run later on the main
    // thread. whatNow() can therefore report a state the listeners have not yet been told about.
    callStatus = 1;
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        Iterator<OnCallStatusListener> i = statusListeners.iterator();
        while (i.hasNext()) {
          OnCallStatusListener listener = i.next();
          listener.onCalling();
        }
      }
    });
  }

  /**
   * 通知已经接通
   */
  private void notifyInCall() {
    callStatus = 2;
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        Iterator<OnCallStatusListener> i = statusListeners.iterator();
        while (i.hasNext()) {
          OnCallStatusListener listener = i.next();
          listener.onInCall();
        }
      }
    });
  }

  /**
   * 通知已经正常挂断
   */
  private void notifyCallEnd() {
    callStatus = 0;
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        Iterator<OnCallStatusListener> i = statusListeners.iterator();
        while (i.hasNext()) {
          OnCallStatusListener listener = i.next();
          listener.onCallEnd();
        }
      }
    });
  }

  /**
   * 线路已关闭
   */
  private void notifyLineClose(final String errorMessage) {
    callStatus = 0;
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        Iterator<OnCallStatusListener> i = statusListeners.iterator();
        while (i.hasNext()) {
          OnCallStatusListener listener = i.next();
          listener.onLineClose(errorMessage);
        }
      }
    });
  }

  /**
   * 呼叫无人接听
   */
  private void notifyNotAnswered() {
    callStatus = 0;
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        Iterator<OnCallStatusListener> i = statusListeners.iterator();
        while (i.hasNext()) {
          OnCallStatusListener listener = i.next();
          listener.onNotAnswered();
        }
      }
    });
  }

  /**
   * 显示呼叫失败原因
   */
  private void notifyCallFailed(final String errorMessage) {
    callStatus = 0;
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        Iterator<OnCallStatusListener> i = statusListeners.iterator();
        while (i.hasNext()) {
          OnCallStatusListener listener = i.next();
          listener.onCallFailed(errorMessage);
        }
      }
    });
  }

  /**
   * 耳机状态
   */
  private void notifyHeadsetStatus(final boolean plugged) {
    // Unlike the other notify methods, this one leaves callStatus unchanged.
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        Iterator<OnCallStatusListener> i = statusListeners.iterator();
        while (i.hasNext()) {
          OnCallStatusListener listener = i.next();
          listener.onHeadsetStatusChanged(plugged);
        }
      }
    });
  }

  /**
   * 是否为扬声器模式
   */
  @Override
  public boolean isLoudOn() {
    return audioController.isSpeakerOn();
  }

  /**
   * 当前呼叫状态
   */
  @Override
  public int whatNow() {
    // Returns 0 for idle, 1 for dialing and 2 for in call, as set by startCall, the notify methods
    // and endCall.
    return callStatus;
  }

  /**
   * 获取上次开始通话的时间
   */
  @Override
  public long getLastTimeInCall() {
    // Stays 0 until connectChannel records the connect time, and endCall resets it to 0, so this
    // returns 0 once a call has ended.
    return callStartTime;
  }

  //语音发生错误回调接口
  @Override
  public void onEngineKeyError() {
    LogUtils.debug("LiveTalkManager method:onEngineKeyError");
    // Teardown is posted to mainHandler, so it runs on the main thread in order with the poller
    // and timeout tasks posted there.
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        endCall(400L);
        notifyCallEnd();
      }
    });
  }

  @Override
  public void onEngineChannelError() {
    LogUtils.debug("LiveTalkManager method:onEngineChannelError");
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        endCall(400L);
        notifyCallEnd();
      }
    });
  }

  @Override
  public void onEngineInitError() {
    LogUtils.debug("LiveTalkManager method:onEngineInitError");
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        endCall(400L);
        notifyCallEnd();
      }
    });
  }

  @Override
  public void onEngineSpeakError() {
    LogUtils.debug("LiveTalkManager method:onEngineSpeakError");
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        endCall(400L);
        notifyCallEnd();
      }
    });
  }

  //连接断开
  @Override
  public void onConnectionInterrupt() {
    LogUtils.debug("LiveTalkManager method:onConnectionInterrupt");
    // Reports the interruption to the server with action 4 instead of ending the call locally;
    // nothing is sent while callId is 0.
    requestUpdateCall(callId, 4);
  }

  @Override
  public void onRecordPermissionProhibited() {
    LogUtils.debug("LiveTalkManager method:onRecordPermissionProhibited");
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        endCall(400L);
        notifyCallEnd();

        // At most one permission dialog is shown at a time. It also needs a resumed BaseActivity;
        // without one, only the call teardown happens.
        if (recordPermissionDialog == null || !recordPermissionDialog.isShowing()) {
          Activity activity = ActivityTracker.getInstance().getResumedActivity();
          if (activity instanceof BaseActivity) {

            recordPermissionDialog = CommonDialog.showMessageDialog(activity,
                appContext.getString(R.string.record_channel_forbidden_error_title),
                appContext.getString(R.string.record_channel_forbidden_error));
            // The dialog cannot be dismissed with back or an outside touch.
            recordPermissionDialog.setCanceledOnTouchOutside(false);
            recordPermissionDialog.setCancelable(false);
            new CommonDialogBuilder((BaseActivity) activity, recordPermissionDialog).show();
          }
        }
      }
    });
  }


  @Override
  public void onError(int err) {
    LogUtils.debug("LiveTalkManager method:onError");
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        endCall(400L);
        notifyCallEnd();
      }
    });
  }

  @Override
  public void onAudioVolumeIndication(AudioSpeakerInfo[] speakers, int totalVolume) {

  }

  @Override
  public void onJoinChannelSuccess(int uid) {
    // Posts an IntegerValueEvent built with its no-argument constructor, so no value is set on it.
    EventBus.getDefault().post(new IntegerValueEvent());
  }

  @Override
  public void onOtherJoinChannelSuccess(int uid, String appKey) {

  }

  @Override
  public void onOtherUserOffline(int uid, String appKey) {

  }

  @Override
  public void onLeaveChannelSuccess() {
    LogUtils.debug("LiveTalkManager onLeaveChannelSuccess localAudioManager ! ");
    // After the channel is left, audio is routed back to the speakerphone unless a wired headset
    // is plugged in.
    AudioManager localAudioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
    boolean isWiredHeadsetOn = localAudioManager.isWiredHeadsetOn();
    if (!isWiredHeadsetOn) {
      localAudioManager.setSpeakerphoneOn(true);
    }
  }

  @Override
  public void onUserMuteAudio(int uid, String appKey, boolean muted) {

  }

  @Override
  public void onNetworkQuality(int uid, String appKey, int tx, int rx) {

  }

  @Override
  public void onAudioEffectFinished() {

  }

  @Override public void onRecvSideInfo(byte[] sideInfo) {

  }

  @Override public void onRecvSideInfoDelay(int ms) {

  }

//---------------------------------------------------------------------------

  /**
   * 请求拨叫接入到服务端
   */
  private void requestCallAdmission(String exId) {
    // Cancelling the old task and replacing the field means a late reply to an earlier admission
    // fails the identity check in end().
    if (callAdmissionScene != null) {
      callAdmissionScene.cancelTask();
    }
    callAdmissionScene = new CallAdmissionTask(0, exId, 0);
    NetworkState.getNetCore().send(callAdmissionScene);
  }

  /**
   * Any earlier update task is cancelled even when callId is 0 and no new request is sent.
   */
  private void requestUpdateCall(long callId, int callAction) {
    if (updateCallScene != null) {
      updateCallScene.cancelTask();
    }
    if (callId != 0L) {
      updateCallScene = new CallActionScene(callId, callAction);
      NetworkState.getNetCore().send(updateCallScene);
    }
  }

  /**
   * 拨叫请求返回
   */
  @Override
  public void end(int type, int errorCode, String errorMessage, NetScene scene) {
    // One callback serves cmd ids 544, 545 and 550, which were registered in the constructor. Each
    // case casts the scene's response to the type that matches that id.
    if (scene == null) {
      return;
    }
    switch (scene.getCmdId()) {
      case 544:
        if (callAdmissionScene == scene) {
          // A reply is used only when type is 0 or 4 and errorCode is below 246. Any other
          // admission result takes the else branch and ends the call.
          if ((type == 0 || type == 4) && errorCode < 246) {
            LZCallPtlbuf.ResponseCallAdmission response =
                ((CallAdmissionScene) callAdmissionScene.reqResp.getResponse()).response;
            if (response.hasPrompt()) {
              PromptUtil.getInstance().showPrompt(response.getPrompt());
            }
            String error = response.hasErrorMsg() ? response.getErrorMsg() : null;

            if (response.hasRcode()) {
              switch (response.getRcode()) {
                case 0:
                  // awaitingTime arrives in seconds and is scaled here; for example, 30 becomes a
                  // 30000 ms no-answer timeout.
                  startCallTimeout(response.getAwaitingTime() * 1000L);
                  // This is the only place callId is set. CallPoller has been running since
                  // startCall but sends no query until this id exists.
                  callId = response.getCall().getId();
                  LogUtils.debug(
                      "LiveTalkManager method:end protocol:REQUEST_CALL_ADMISSION rCode:%d callId:%d",
                      response.getRcode(), callId);
                  break;

                // A rejected admission ends the call only if it is ours: either we are dialing or
                // in a call with no id yet, or the returned id equals callId. For example, dialing
                // with callId 0 ends on any returned call, while idle with callId 0 and returned
                // id 7 does nothing.
                default:
                  //显示拨叫失败返回
                  if (response.getCall() != null
                      && ((callStatus != 0 && callId == 0L) || response.getCall().getId() == callId)) {
                    endCall(2000L);
                    notifyLineClose(error);
                  }
                  LogUtils.debug(
                      "LiveTalkManager method:end protocol:REQUEST_CALL_ADMISSION rCode:%d callId:%d",
                      response.getRcode(), callId);
                  break;
              }
            }
          } else {
            // A failed admission round trip ends the call and is reported as a failure with no
            // message.
            endCall(2000L);
            notifyCallFailed(null);
          }
        }
        break;

      case 545:
        if ((type == 0 || type == 4) && errorCode < 246) {
          if (updateCallScene == scene) {
            LZCallPtlbuf.ResponseUpdateCall response =
                ((UpdateCallScene) updateCallScene.reqResp.getResponse()).response;
            if (response.hasRcode()) {
              switch (response.getRcode()) {
                case 0:
                  break;

                default:
                  break;
              }
            }
          }
        }
        break;

      case 550:
        // Unlike the 544 case, any MyCallTask reply is handled here, and stale replies are
        // filtered by comparing the returned call id with callId.
        if ((type == 0 || type == 4) && errorCode < 246) {
          LZCallPtlbuf.ResponseMyCall response =
              ((MyCallScene) ((MyCallTask) scene).reqResp.getResponse()).response;
          LiveChannelInfo liveChannelInfo = null;
          if (response.hasChannel()) {
            liveChannelInfo = new LiveChannelInfo(response.getChannel());
          }
          if (response.hasRcode()) {
            switch (response.getRcode()) {
              case 0:
                Call call = null;
                if (response.hasCall()) {
                  call = new Call(response.getCall());
                }
                // A reply for a different or already cleared call is ignored. With no call in the
                // reply, call stays null and nothing changes.
                if (call != null && call.id == callId) {
                  switch (call.callState) {
                    // 通话已结束
                    case 0:
                      endCallSoon();
                      break;

                    // 已接通
                    case 2:
                      if (liveChannelInfo != null) {
                        // Connecting is skipped when the reply carries no channel; a later poll or
                        // a push can still connect.
                        connectChannel(liveChannelInfo.appKey, liveChannelInfo.channelId);
                      }
                      break;

                    default:
                      break;
                  }
                  LogUtils.debug(
                      "LiveTalkManager method:end protocol:REQUEST_MY_CALL rCode:%d call.callState=%d callId:%d",
                      response.getRcode(), call.callState, callId);
                }
                break;

              case 1:
                // rcode 1 ends the call unless it is still dialing. In a call (2) it tears down
                // with the 2000 ms sound and notifies listeners; while dialing (1) the reply is
                // ignored.
                if (whatNow() != 1) {
                  endCall(2000L);
                  notifyCallEnd();
                  LogUtils.debug(
                      "LiveTalkManager method:end protocol:REQUEST_MY_CALL rCode:%d callId:%d",
                      response.getRcode(), callId);
                }
                break;
              default:
                break;
            }
          }
        }
        break;
    }
  }

  /**
   * 服务端发来的数据
   */
  @Override
  public void afterSyncWrapDispatcherTask(int cmdID, byte[] data) {

    switch (cmdID) {

      // 推送的呼叫状态
      case 61464:
        try {
          // The payload is parsed as pushMyCall. A parse failure is only printed, and call state
          // is left untouched.
          LZUserSyncPtlbuf.pushMyCall pushMycall = LZUserSyncPtlbuf.pushMyCall.parseFrom(data);
          LZModelsPtlbuf.Call call = pushMycall.getCall();

          // Uses the same state handling as the 550 poll reply, so whichever of push or poll
          // reports first drives the change, and connectChannel's guard absorbs the second report.
          if (callId == call.getId()) {
            switch (call.getState()) {
              case 0:
                endCallSoon();
                break;

              case 2:
                connectChannel(pushMycall.getChannel().getAppKey(),
                    pushMycall.getChannel().getChannelId());
                break;

              default:
                break;
            }
            LogUtils.debug(
                "LiveTalkManager method:afterSyncWrapDispatcherTask protocol:WRAP_CMD_PUSH_MY_CALL call.callState=%d callId:%d",
                call.getState(), callId);
          }
        } catch (InvalidProtocolBufferException e) {
          e.printStackTrace();
        }
        break;

      default:
        break;
    }
  }

  /**
   * 立即挂断
   */
  private void endCallSoon() {
    // Uses 2000 ms, the longer disconnect sound, because both callers act on a call state reported
    // by the server.
    endCall(2000L);
    notifyCallEnd();
  }

  /**
   * 通知云端客户端已连接进入通话
   */
  private void connectChannel(String appKey, String channelId) {
    // Polling keeps running during the call and pushes may also report state 2, so only the first
    // report while not in a call joins the channel.
    if (whatNow() != 2) {
      // endCall uses this start time to compute the reported call duration.
      callStartTime = System.currentTimeMillis();
      this.appKey = appKey;
      this.channelId = channelId;

      audioController.setCallListener(this);
      audioController.initEngine(appContext, this.appKey);
      audioController.enableAudio(true);
      audioController.joinChannel(this.channelId, 0);

      // Tells the server the client joined (action 2), then cancels the no-answer timeout and its
      // connecting sound before announcing the in-call state.
      requestUpdateCall(callId, 2);
      stopCallTimeout();
      notifyInCall();

      // Connected on mobile data with no prior prompt: the dialog's cancel hangs up with 400 ms,
      // and its confirm has no action, so the call keeps running.
      if (!NetworkUtils.isWifiConnected(appContext) && trafficRemindPending) {
        trafficRemindPending = false;
        showTrafficDialog(new Runnable() {
          @Override
          public void run() {
            endCall(400L);
            notifyCallEnd();
          }
        }, null);
      }
    }
  }

  /**
   * 连接耳机
   */
  private class HeadsetPlugReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      // Broadcasts without a state extra are ignored. 0 means unplugged and 1 means plugged; other
      // values change nothing.
      if (intent.hasExtra("state")) {
        if (intent.getIntExtra("state", 0) == 0) {
          notifyHeadsetStatus(false);
          livePlayer.onHeadsetStatusChanged(context, false);
        } else if (intent.getIntExtra("state", 0) == 1) {
          notifyHeadsetStatus(true);
          livePlayer.onHeadsetStatusChanged(context, true);
        }
      }
    }
  }

  /**
   * 轮询Call状态
   */
  private class CallPoller implements Runnable {

    /**
     * Cleared by stop. A run that is already posted still fires once but does not post itself
     * again.
     */
    private boolean running = false;

    @Override
    public void run() {
      // Queries go out only while a call id is known, so ticks before the admission reply or after
      // endCall send nothing.
      if (callId != 0L) {
        MyCallTask myCallScene = new MyCallTask(callId);
        NetworkState.getNetCore().send(myCallScene);
      }
      if (running) {
        // Removing first keeps at most one copy of this task queued, even when start runs it while
        // a delayed copy is still pending.
        mainHandler.removeCallbacks(this);
        mainHandler.postDelayed(this, 5000L);
      }
    }

    //停止定时轮询任务
    public synchronized void stop() {
      running = false;
    }

    //开始定时轮询任务
    public synchronized void start() {
      if (!running) {
        running = true;
        // The first query goes out at once on the calling thread; later ones follow every 5000 ms
        // on the main thread.
        run();
      }
    }
  }

  /**
   * 开始超时等待
   */
  private void startCallTimeout(long awaitingTime) {
    // When it fires, the call ends as unanswered. connectChannel cancels it through
    // stopCallTimeout once the call connects.
    callTimeoutTask = new Runnable() {
      @Override
      public void run() {
        endCall(2000L);
        notifyNotAnswered();
      }
    };
    mainHandler.postDelayed(callTimeoutTask, awaitingTime);

    // The connecting sound starts along with the timeout and plays until stopCallTimeout releases
    // the player.
    livePlayer.resetPlayer();
    livePlayer.startConnectingSound(appContext);
  }

  /**
   * 停止超时等待
   */
  private void stopCallTimeout() {
    // Does nothing if no timeout is pending, so calls from both connectChannel and endCall stop
    // and release the sound only once.
    if (callTimeoutTask != null) {
      mainHandler.removeCallbacks(callTimeoutTask);
      callTimeoutTask = null;

      livePlayer.stopConnectingSound();
      livePlayer.release(appContext);
    }
  }

  /**
   * 开始拨打
   */
  private void startCall(String exId) {
    this.exId = exId;
    // Status is set to dialing before the request goes out, which the rejected-admission check in
    // end() relies on while callId is still 0.
    callStatus = 1;
    requestCallAdmission(exId);
    notifyCalling();
    startPolling();
  }

  /**
   * 结束呼叫
   */
  private void endCall(long delyMillis) {
    // Re-arms the mobile data prompt for the next call.
    trafficRemindPending = true;

    // This must run before callId is cleared below; otherwise requestUpdateCall would skip the
    // hang-up report (action 1).
    requestUpdateCall(callId, 1);
    stopCallTimeout();

    // Only a dialing or active call leaves the channel and plays the disconnect sound, so a second
    // endCall in a row is silent.
    if (callStatus != 0) {
      audioController.leaveChannel();
      audioController.release();

      livePlayer.resetPlayer();
      livePlayer.startDisconnectSound(appContext);
      // The disconnect sound plays for delyMillis, which is 400 or 2000 ms depending on the
      // caller, and then the player is released.
      mainHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          livePlayer.stopDisconnectSound();
          livePlayer.release(appContext);
        }
      }, delyMillis);
    }

    // Duration is reported only for calls that connected. For example, a call ended 90 s after
    // connecting reports 90000 ms along with the call's exId.
    if (callStartTime != 0L) {
      LiveEventReporter.reportLiveDuration(appContext, "EVENT_LIVE_CALL_DURATION",
          System.currentTimeMillis() - callStartTime, exId);
    }
    callStatus = 0;
    callStartTime = 0L;
    exId = "";
    callId = 0L;
    // Stops the poller after callId is already 0, so a tick still queued sends no query.
    stopPolling();
  }

  /**
   * 开始轮询任务
   */
  private void startPolling() {
    pollTask.start();
  }

  /**
   * 停止轮询任务
   */
  private void stopPolling() {
    pollTask.stop();
  }

  /**
   * 网络监听
   */
  private class NetworkStateListener extends IOnNetworkChange.IOnNetworkChangeStub {

    @Override
    public void fireState(int state) throws RemoteException {
      switch (state) {
        // 网络不可用
        case 0:
          // Network loss ends any call and reports a failure with no message; listeners are told
          // even if the manager was idle.
          endCall(2000L);
          notifyCallFailed(null);
          break;

        // 网络切换
        case 5:
          // A switch to mobile data during a dial or call prompts once. Cancel hangs up with 2000
          // ms, and confirm lets the call go on.
          if (callStatus != 0 && NetworkUtils.isNetworkAvailable(appContext)
              && !NetworkUtils.isWifiConnected(appContext) && trafficRemindPending) {
            trafficRemindPending = false;
            showTrafficDialog(new Runnable() {
              @Override
              public void run() {
                endCall(2000L);
                notifyCallEnd();
              }
            }, null);
          }
          break;

        default:
          break;
      }
    }
  }

  private void showTrafficDialog(final Runnable cancelRunnable, final Runnable okRunnable) {

    // Posted to the main thread. Without a resumed, non-finishing BaseActivity, no dialog is
    // built, and neither runnable is handed to one.
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        Activity activity = ActivityTracker.getInstance().getResumedActivity();
        if (activity instanceof BaseActivity && !activity.isFinishing()) {

          Dialog dialog = CommonDialog.showTwoButtonDialog(activity,
              appContext.getString(R.string.live_talk_tips_traffic_dialog_title),
              appContext.getString(R.string.live_talk_tips_traffic_dialog_msg),
              appContext.getString(R.string.live_talk_tips_traffic_dialog_cancel),
              cancelRunnable,
              appContext.getString(R.string.live_talk_tips_traffic_dialog_ok), okRunnable
          );
          // Back and outside touches cannot dismiss it, so one of the two buttons decides which
          // runnable applies.
          dialog.setCanceledOnTouchOutside(false);
          dialog.setCancelable(false);
          new CommonDialogBuilder((BaseActivity) activity, dialog).show();
        }
      }
    });
  }
}
