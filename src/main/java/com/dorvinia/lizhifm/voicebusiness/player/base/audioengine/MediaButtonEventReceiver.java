/*
 * Handles media-button broadcasts for the audio player. Several gates come first: the headset-wire
 * preference, a full exit, live-player activity, an active call and the telephony call state.
 * After them, the key code of a key-up event is mapped to play/pause, next, previous or stop on
 * AudioPlayerManager and PlayListManager. Headset-hook presses are not acted on at once; the
 * shared static HeadSetHookExecutor counts them and, after a one-second window on the main
 * handler, turns one, two, or three or more clicks into play/pause, next or previous. Every key
 * marked handled also sends an active-user stats event carrying the Android ID.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.social.IRoomDataManagerService;
import com.dorvinia.lizhifm.common.base.utils.CallChannelUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaButtonEventReceiver extends BroadcastReceiver {

    /**
     * Static so that clicks arriving through separate onReceive calls, which may run on different
     * receiver instances, add to the same counter and share one pending run.
     */
    private static final HeadSetHookExecutor hookExecutor = new HeadSetHookExecutor();

    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtils.error("MediaButtonEventReceiver action = " + intent.getAction());

        // When the host module service is null, all the gates below are skipped and handling goes
        // straight to aborting and dispatching the key.
        IHostModuleService hostModuleService = ServiceLocator.HostServices.hostModule;
        if (hostModuleService != null) {
            hostModuleService.shadowlessKickHelperAutoConnection(AppContext.getContext(), MediaButtonEventReceiver.class.getName());
            // The preference defaults to true, so a missing value means buttons are handled. This
            // return and the ones below happen before abortBroadcast, so an ignored button still
            // reaches other receivers of an ordered broadcast.
            boolean turnOn = AppPrefs.prefs(AppContext.getPreferencesName(), 0).getBoolean("headset_wire_switch", true);
            if (!turnOn || hostModuleService.coreServiceHelperGetFullyExit()) {
                return;
            }

            // 正在直播忽略一切mediabutton
            if (ServiceLocator.LiveServices.livePlayer.isLiving() ||
                    (ServiceLocator.LiveServices.livePlayer.getInstanceAsInfo(AppContext.getContext()).whatNow() != 0)) {
                return;
            }

            if (CallChannelUtils.hasActiveCall()) {
                return;
            }
        }

        // Limited to ordered broadcasts; there, aborting keeps lower-priority receivers from also
        // acting on the same button.
        if (isOrderedBroadcast()) {
            abortBroadcast();
        }
        String intentAction = intent.getAction();
        if (Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {

            // A second call check through the system service; if the service is null, this check
            // is skipped.
            TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                if (TelephonyManager.CALL_STATE_IDLE != telephonyManager.getCallState()) {
                    // 通话过程中不处理事件
                    return;
                }
            }
            KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Only ACTION_UP is acted on, so each physical press, which sends a down and an up
            // event, triggers one action rather than two.
            if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_UP) {
                return;
            }
            int keyCode = keyEvent.getKeyCode();
            LogUtils.debug("MediaButtonEventReceiver keyCode = " + keyCode);
            int state = AudioPlayerManager.getInstance().getState();
            // States 5, 4 and 3 count as playing. PAUSE and PLAY use this because playOrPause
            // toggles. For example, PLAY arriving in state 5 does nothing instead of pausing.
            boolean isPlaying = state == 5 || state == 4 || state == 3;
            boolean handled = false; // 是否是处理的数据
            switch (keyCode) {
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    PlayListManager.playNext(true);
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    AudioPlayerManager.getInstance().playOrPause();
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    if (isPlaying) {
                        AudioPlayerManager.getInstance().playOrPause();
                        handled = true;
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    if (PlayListManager.getInstance().hasPlayOrderCandidate(false)) {
                        PlayListManager.playNext(false);
                    }
                    // Marked handled even when there is no previous candidate, so the stats event
                    // is still sent.
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    if (!isPlaying) {
                        AudioPlayerManager.getInstance().playOrPause();
                        handled = true;
                    }
                    break;
                case KeyEvent.KEYCODE_HEADSETHOOK:
                    // Not marked handled, so hook clicks never send the active-user event from
                    // here.
                    hookExecutor.recordClick();
                    break;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    AudioPlayerManager.getInstance().stop(false);
                    handled = true;
                    break;
                default:
                    break;
            }
            // 统计活跃用户
            if (handled) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("androidId", DeviceUtils.getAndroidId(AppContext.getContext()));
                    UmsAgent.a(AppContext.getContext(), "EVENT_ACTIVE_USERS", jsonObject.toString(), 1, 1);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }


    /**
     * Groups headset-hook clicks that fall within one second of the first click and runs a single
     * action for the whole group.
     */
    private static class HeadSetHookExecutor implements Runnable {

        private boolean scheduled = false;
        private int clickCount = 0;

        /**
         * 记录点击次数，首次点击时延迟1秒执行
         */
        public void recordClick() {
            // Only the first click of a window posts the run; later clicks just raise the count.
            // For example, clicks at 0, 300 and 600 ms give one run at about 1000 ms with
            // clickCount 3, which plays the previous voice.
            if (!scheduled) {
                ThreadUtils.MainHandler.postDelayed(this, (long) 1000);
                scheduled = true;
            }
            clickCount += 1;
        }

        @Override
        public void run() {
            IRoomDataManagerService mRoomDataManagerService = ServiceLocator.SocialServices.roomDataManager;
            if (mRoomDataManagerService != null) {
                boolean isVoiceRoom = mRoomDataManagerService.isInVoiceRoom();
                LogUtils.debug("MediaButtonEventReceiver HeadSetHookExecutor was running. click count = " + clickCount + ", inVoiceRoom = %b", isVoiceRoom);
                // In a voice room the clicks are dropped, but the counter is still reset below.
                if (!isVoiceRoom) {
                    if (clickCount == 1) {
                        LogUtils.debug("MediaButtonEventReceiverHeadSetHookExecutor was running.");
                        // 单击播放/暂停
                        AudioPlayerManager.getInstance().playOrPause();
                    } else if (clickCount == 2) {
                        // 双击下一首
                        PlayListManager.playNext(true);
                    } else if (clickCount >= 3) {
                        // 三击上一首
                        PlayListManager.playNext(false);
                    }
                }
                // Resetting both fields makes the next click start a new window and post a fresh
                // run.
                clickCount = 0;
                scheduled = false;
            }
        }
    }

}
