package com.dorvinia.lizhifm.messagebusiness.message.models;

import android.net.Uri;

/**
 * Constants shared by the message screens.
 */
public class MessageConstants {

    /**
     * Portrait shown for the online-service account: a drawable bundled with the app.
     */
    public static final Uri SERVICE_AVATAR =
            Uri.parse("android.resource://com.dorvinia.lizhifm/drawable/icon_online_service_avatar");
}
