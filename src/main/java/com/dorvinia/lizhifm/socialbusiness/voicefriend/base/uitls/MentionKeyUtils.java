package com.dorvinia.lizhifm.socialbusiness.voicefriend.base.uitls;

import android.util.Base64;

/**
 * Key of an "@name" mention in RoomBottomEditorView's mention map: the mention's bytes in Base64,
 * so the same text always gives the same key.
 */
public class MentionKeyUtils {
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
