/*
 * Keeps the player service's foreground notification and the home-screen widget in step with
 * playback events from the event bus. States 3, 4 and 5 put the service in the foreground under
 * notification id 19081 and set foregroundStarted; later states refresh that notification only
 * while the flag is set. Whenever the service is out of the foreground, the media button receiver
 * is unregistered.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;

import com.lizhifm.dorvinia.annotation.PlayerServiceSubscribe;
import com.dorvinia.audio.player.service.event.PlayingProgramChangedEvent;
import com.dorvinia.audio.player.service.event.StateChangedEvent;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.player.views.widget.Player4_1Widget;

import org.greenrobot.eventbus.Subscribe;

/**
 * 播放器后台播放通知、小组件通知
 */
@PlayerServiceSubscribe
public class PlayerNotificationSubscriber {
    /**
     * Whether this subscriber last put the service in the foreground; onPlayingProgramChanged
     * never changes it.
     */
    private boolean foregroundStarted = false;

    @Subscribe
    public void onStateChange(StateChangedEvent event) {
        try {
            LogUtils.verbose("[fireStateChange] tag = %s, state = %s, isExit = %s", event.getTag(),
                    event.getState(), event.isExit());
            int state = event.getState();
            Service service = event.getService();
            // Events lacking a service or playing data are ignored entirely, including the widget
            // broadcast.
            if (service != null && event.getData() != null) {
                if (state == 3 || state == 4 || state == 5) {
                    // Using the same id each time makes startForeground replace the current
                    // notification instead of posting a second one.
                    service.startForeground(19081,
                            ServiceLocator.HostServices.hostModule.getBackgroundNotification(event.getService(),
                                    event.getData(), state));

                    ServiceLocator.HostServices.hostModule.setAssistServiceForeground(service, false);
                    foregroundStarted = true;
                } else {
                    // Tag "-1000" with state -1 is the one pair that drops the foreground instead
                    // of refreshing it; any other state with no earlier foreground start does
                    // nothing here.
                    if (foregroundStarted && !("-1000".equals(event.getTag()) && state == -1)) {
                        event.getService().startForeground(19081,
                                ServiceLocator.HostServices.hostModule.getBackgroundNotification(service,
                                        event.getData(), state));
                        ServiceLocator.HostServices.hostModule.setAssistServiceForeground(service, false);
                    } else if ("-1000".equals(event.getTag()) && state == -1) {
                        service.stopForeground(true);
                        foregroundStarted = false;
                    }
                }
                // An exit event leaves the foreground even if the branch above has just entered
                // it.
                if (event.isExit()) {
                    service.stopForeground(true);
                    foregroundStarted = false;
                }
                AudioManager mAudioManager = (AudioManager) AppContext.getContext()
                        .getSystemService(Context.AUDIO_SERVICE);
                // Checked after the exit handling, so a stop or exit in this same event also
                // unregisters the receiver; a failed unregister is only logged.
                if (!foregroundStarted) {
                    try {
                        mAudioManager.unregisterMediaButtonEventReceiver(new ComponentName(
                                AppContext.getContext().getPackageName(), MediaButtonEventReceiver.class.getName()));
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }
                // Both branches send the same widget update, so only states 5, 6 and -1 reach the
                // widget.
                if (state == 5) {
                    service.sendBroadcast(
                            Player4_1Widget.createUpdateIntent(event.getData(), state));
                } else if (state == 6 || state == -1) {
                    service.sendBroadcast(
                            Player4_1Widget.createUpdateIntent(event.getData(), state));
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Subscribe
    public void onPlayingProgramChanged(PlayingProgramChangedEvent event) {
        // Starts or refreshes the foreground notification only when the event asks for it, using
        // the event's own state, and leaves foregroundStarted untouched.
        if (event.getService() != null && event.getData() != null && event.isForegroundRequired()) {
            event.getService().startForeground(19081,
                    ServiceLocator.HostServices.hostModule.getBackgroundNotification(event.getService(),
                            event.getData(), event.getState()));
            ServiceLocator.HostServices.hostModule.setAssistServiceForeground(event.getService(), false);
        }
    }
}
