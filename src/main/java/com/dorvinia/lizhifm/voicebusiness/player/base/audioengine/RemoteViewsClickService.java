/*
 * Handles clicks from notification and widget RemoteViews, delivered as start commands whose "id"
 * extra holds the clicked view id. Close pauses playback if it is running, reports, then exits the
 * app. Forward and back skip in the playlist; play toggles. Each handled button sends a
 * source-specific stats event plus the shared active-user event. The whole body is wrapped in a
 * try, so errors are logged and the service still returns START_NOT_STICKY.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理来自RemoteViews的点击事件
 */
public class RemoteViewsClickService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            ServiceLocator.HostServices.hostModule.shadowlessKickHelperAutoConnection(AppContext.getContext(),
                    RemoteViewsClickService.class.getName());
            if (intent != null) {
                // Runs for every non-null intent before the id is inspected, including close
                // clicks and unknown ids.
                PlayerStateController.getInstance().resumePlayback();
                int id = intent.getIntExtra("id", 0);
                // A missing id defaults to 0 and is ignored, as is any id that matches none of the
                // branches below.
                if (id > 0) {
                    if (id == R.id.noti_btn_close) {
                        if (AudioPlayerManager.getInstance() != null) {
                            int playerState = AudioPlayerManager.getInstance().getState();
                            // Toggles only in states 5, 4 or 3, so the close button pauses active
                            // playback but never starts it.
                            if (playerState == 5 || playerState == 4 ||
                                    playerState == 3) {
                                AudioPlayerManager.getInstance().playOrPause();
                            }
                        }
                        UmsAgent.b(AppContext.getContext(), "EVENT_NOTIFY_PLAYER_CLOSE");
                        reportActiveUsers();
                        // Runs after both stats events, so they are recorded before the exit.
                        ServiceLocator.HostServices.lzAppMgr.setAbsolutelyExit(this);
                    } else if (id == R.id.noti_btn_fwd || id == R.id.widget_fwd_btn) {
                        PlayListManager.playNext(true);
                        if (id == R.id.noti_btn_fwd) {
                            UmsAgent.b(AppContext.getContext(), "EVENT_NOTIFY_PLAYER_NEXT");
                        } else if (id == R.id.widget_fwd_btn) {
                            UmsAgent.b(AppContext.getContext(), "EVENT_WIDGET_PLAYER_NEXT");
                        }
                        reportActiveUsers();
                    } else if (id == R.id.noti_btn_rwd) {
                        PlayListManager.playNext(false);
                        UmsAgent.b(AppContext.getContext(), "EVENT_NOTIFY_PLAYER_PRE");
                        reportActiveUsers();
                    } else if (id == R.id.noti_btn_play || id == R.id.widget_play_or_pause_btn) {
                        if (AudioPlayerManager.getInstance() != null) {
                            AudioPlayerManager.getInstance().playOrPause();
                        }
                        if (id == R.id.noti_btn_play) {
                            UmsAgent.b(AppContext.getContext(), "EVENT_NOTIFY_PLAYER_PLAY");
                        } else if (id == R.id.widget_play_or_pause_btn) {
                            UmsAgent.b(AppContext.getContext(), "EVENT_WIDGET_PLAYER_PLAY");
                        }
                        reportActiveUsers();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return Service.START_NOT_STICKY;
    }

    /**
     * Sends the same Android ID payload and event name as MediaButtonEventReceiver.
     */
    private void reportActiveUsers() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("androidId", DeviceUtils.getAndroidId(AppContext.getContext()));
            UmsAgent.a(AppContext.getContext(), "EVENT_ACTIVE_USERS", jsonObject.toString(), 1, 1);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
