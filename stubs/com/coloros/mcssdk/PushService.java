// Stand-in for the OPPO (ColorOS) push SDK (com.coloros.mcssdk), which no registry serves.
// The service that push messages are handed to; with no push server here none arrives.
package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void processMessage(Context context, com.coloros.mcssdk.mode.AppMessage message) {
    }

    public void processMessage(Context context, com.coloros.mcssdk.mode.CommandMessage message) {
    }

    public void processMessage(Context context, com.coloros.mcssdk.mode.SptDataMessage message) {
    }
}
