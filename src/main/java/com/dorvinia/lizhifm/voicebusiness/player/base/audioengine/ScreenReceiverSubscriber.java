/*
 * Registers the host module's screen on, screen off and user-present receiver on the player
 * service when it is created, and unregisters it when the service is destroyed. Registration is
 * retried later while the host module is unavailable.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.lizhifm.dorvinia.annotation.PlayerServiceSubscribe;
import com.dorvinia.audio.player.service.event.ServiceCreatedEvent;
import com.dorvinia.audio.player.service.event.ServiceDestroyedEvent;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleService;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;

import org.greenrobot.eventbus.Subscribe;

@PlayerServiceSubscribe
public class ScreenReceiverSubscriber {
    private BroadcastReceiver screenReceiver;
    /**
     * The create event whose retry is pending, compared by reference in the delayed task.
     */
    private ServiceCreatedEvent retryEvent;

    @Subscribe
    public void onCreate(ServiceCreatedEvent event) {
        System.out.println("registerReceiver ScreenOnOrOffReceiver start");
        IHostModuleService hostModule = ServiceLocator.HostServices.hostModule;
        // If hostModule is missing, this retries with the same event every 3 seconds on the main
        // handler, with no retry limit, until the service is destroyed.
        if (hostModule != null) {
            screenReceiver = hostModule.getScreenOnOrOffReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            event.getService().registerReceiver(screenReceiver, filter);
            System.out.println("registerReceiver ScreenOnOrOffReceiver success");
        } else {
            System.out.println("registerReceiver ScreenOnOrOffReceiver null");
            // host module not ready yet, retry later
            retryEvent = event;
            ThreadUtils.MainHandler.postDelayed(() -> {
                // After onDestroy nulls retryEvent, or a later failed create replaces it, this
                // pending retry does nothing.
                if (retryEvent == event) {
                    onCreate(event);
                }
            }, 3000);
        }
    }

    @Subscribe
    public void onDestroy(ServiceDestroyedEvent event) {
        // Cleared first so a retry still queued cannot register the receiver after the service is
        // gone.
        retryEvent = null;
        // screenReceiver is still null when no registration has succeeded, and then nothing is
        // unregistered.
        if(screenReceiver != null) {
            event.getService().unregisterReceiver(screenReceiver);
        }
    }
}
