/*
 * Opens the voice room list from a deep link URI and reports an entrance event with source 4.
 */
package com.dorvinia.lizhifm.socialbusiness.common.base.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys.VoiceRoomListActivity;

public class DeepLinkHandler {
    public static void handleVoiceRoomUri(Activity activity, Uri uri) {
        String game = uri.getQueryParameter("game");
        String roomId = uri.getQueryParameter("room");
        String password = uri.getQueryParameter("password");
        // Only game=voice_chat_room opens the list, passing the room and password query values,
        // which may be null; the entrance report below runs whether or not the list opened.
        if (!TextUtils.isEmpty(game) && "voice_chat_room".equals(game)) {
            activity.startActivity(VoiceRoomListActivity.intentFor(activity, roomId, password, 0));
        }
        WerewolfTracker.sendWerewolfEntrance(activity, 4, 0, 0);
    }
}
