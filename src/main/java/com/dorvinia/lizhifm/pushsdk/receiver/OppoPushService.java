/*
 * Extends the ColorOS push service so that each app, SPT-data and command message it receives is
 * first handled by the parent class and then, when not null, serialized to JSON with Gson and
 * written to the debug log. Nothing is stored or passed on beyond that.
 */
package com.dorvinia.lizhifm.pushsdk.receiver;

import android.content.Context;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;
import com.google.gson.Gson;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class OppoPushService extends PushService {
    @Override
    public void processMessage(Context context, AppMessage message) {
        // The parent runs first and whether or not the message is null, so logging never replaces
        // the SDK's own processing.
        super.processMessage(context, message);
        if (message != null) {
            Gson gson = new Gson();
            LogUtils.debug("OppoPushService appMessage: " + gson.toJson(message));
        }
    }

    @Override
    public void processMessage(Context context, SptDataMessage message) {
        super.processMessage(context, message);
        if (message != null) {
            Gson gson = new Gson();
            LogUtils.debug("OppoPushService sptDataMessage: " + gson.toJson(message));
        }
    }

    @Override
    public void processMessage(Context context, CommandMessage message) {
        super.processMessage(context, message);
        if (message != null) {
            Gson gson = new Gson();
            LogUtils.debug("OppoPushService CommandMessage: " + gson.toJson(message));
        }
    }
}
