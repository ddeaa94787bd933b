/*
 * Service that forwards one statistics event per start request to UmsAgent.onEvent. It acts only
 * when the intent has "type_for_cubob" set to true. Any exception raised while reading the extras
 * or reporting is logged and swallowed.
 */
package com.dorvinia.lizhifm.modelstat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class CobubEventService extends Service {

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }


    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        try {
            if (null != intent && intent.getBooleanExtra("type_for_cubob", false)) {
                String eventId = intent.getStringExtra("event_id");
                String label = intent.getStringExtra("label");
                // policy_mode falls back to 0 when the extra is missing.
                int mode = intent.getIntExtra("policy_mode", 0);
                LogUtils.debug("CobubEventService label = %s", label);
                UmsAgent.onEvent(this, eventId, label, 1, mode);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        // START_STICKY_COMPATIBILITY asks Android to restart the service after it is killed, but
        // it does not guarantee that onStartCommand runs again.
        return START_STICKY_COMPATIBILITY;
    }
}
