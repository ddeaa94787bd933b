/*
 * Relays each start command to the player-option service intent supplied by the voice module; the
 * service itself cannot be bound.
 */
package com.dorvinia.lizhifm.boot;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;

public class StopPlayerService extends Service {

    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, StopPlayerService.class);
        return intent;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startService(ServiceLocator.VoiceServices.voiceModule.getPlayerOptionServiceIntent(this));
        // START_STICKY_COMPATIBILITY lets the system recreate the service after it is killed,
        // without promising that onStartCommand runs again.
        return Service.START_STICKY_COMPATIBILITY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
