/*
 * Subscribes to CDN connection events and forwards each event's JSON payload to the host's RDS
 * event service, starting it with the EVENT_VOICE_CDN_CONNECTION_DATA event name.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine;

import com.lizhifm.dorvinia.annotation.PlayerServiceSubscribe;
import com.dorvinia.audio.player.event.CdnConnectionEvent;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.greenrobot.eventbus.Subscribe;

@PlayerServiceSubscribe
public class CdnConnectionEventSubscriber {

    @Subscribe
    public void event(CdnConnectionEvent event) {
        String jsonString = event.getData();
        AppContext.getContext().startService(ServiceLocator.HostServices.hostModule.getRDSEventServiceIntent(AppContext.getContext(), "EVENT_VOICE_CDN_CONNECTION_DATA", jsonString));
    }
}
