package com.dorvinia.lizhifm.sdk.platformtools;

import android.content.Context;

import java.io.Serializable;

/**
 * Shows the app's alert screen; AlertIntentFactory builds its intent.
 */
public class PlatformDialogHelper {

    public static void showDialog(Context context, int eventType, Serializable eventParams, String title,
                                  String message, String btnOkText, String btnCancelText) {
        context.startActivity(AlertIntentFactory.create(context, eventType, eventParams, title, message,
                btnOkText, btnCancelText));
    }
}
