/*
 * Service paired with buildIntent. buildIntent creates an intent flagged "type_for_rds" that
 * carries an event id, a label and policy mode 0. onStartCommand reads those extras back and hands
 * them to RDSAgent.postEvent. Intents without the flag are ignored.
 */
package com.dorvinia.lizhifm.modelstat;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dorvinia.lizhifm.rds.RDSAgent;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class RDSEventService extends Service {

    /**
     * 创建用于上报RDS事件的Intent
     */
    public static Intent buildIntent(Context context, String evenId, String label) {
        IntentBuilder rdsBuilder = new IntentBuilder(context, RDSEventService.class);
        rdsBuilder.putExtra("type_for_rds", true);
        rdsBuilder.putExtra("event_id", evenId);
        rdsBuilder.putExtra("label", label);
        // buildIntent always sends policy mode 0, which is also the default onStartCommand uses
        // when the extra is missing.
        rdsBuilder.putExtra("policy_mode", 0);
        return rdsBuilder.getIntent();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        // The null check matters because a sticky restart can deliver a null intent; an intent
        // without the flag does nothing.
        if (null != intent && intent.getBooleanExtra("type_for_rds", false)) {
            String eventId = intent.getStringExtra("event_id");
            String label = intent.getStringExtra("label");
            int mode = intent.getIntExtra("policy_mode", 0);
            LogUtils.debug("RDSEventService label = %s", label);
            RDSAgent.postEvent(this, eventId, label, mode);
        }


        // Returning START_STICKY_COMPATIBILITY lets the system recreate the service after it is
        // killed.
        return START_STICKY_COMPATIBILITY;
    }

}
