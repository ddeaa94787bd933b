package com.dorvinia.lizhifm.sdk.platformtools;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Builds the intent of the app's alert screen: the event type picks what its buttons do, the params go with
 * it, and the texts are its title, message and buttons.
 */
public class AlertIntentFactory {
    static final String ALERT_ACTIVITY = "com.dorvinia.lizhifm.dialogs.ShowAlertDialogActivity";

    public static Intent create(Context context, int eventType, Serializable eventParams, String title,
                                String message, String btnOkText, String btnCancelText) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), ALERT_ACTIVITY));
        intent.putExtra("event_type", eventType);
        intent.putExtra("event_params", eventParams);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("btn_ok_text", btnOkText);
        intent.putExtra("btn_cancel_text", btnCancelText);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
