package com.dorvinia.lizhifm.pushsdk.receiver;

import android.content.Context;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.d.a;
import com.coloros.mcssdk.d.b;
import com.coloros.mcssdk.d.d;
import com.google.gson.Gson;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class OppoPushService extends PushService {
    @Override
    public void processMessage(Context context, a message) {
        super.processMessage(context, message);
        if (message != null) {
            Gson gson = new Gson();
            LogUtils.debug("OppoPushService appMessage: " + gson.toJson(message));
        }
    }

    @Override
    public void processMessage(Context context, d message) {
        super.processMessage(context, message);
        if (message != null) {
            Gson gson = new Gson();
            LogUtils.debug("OppoPushService sptDataMessage: " + gson.toJson(message));
        }
    }

    @Override
    public void processMessage(Context context, b message) {
        super.processMessage(context, message);
        if (message != null) {
            Gson gson = new Gson();
            LogUtils.debug("OppoPushService CommandMessage: " + gson.toJson(message));
        }
    }
}
