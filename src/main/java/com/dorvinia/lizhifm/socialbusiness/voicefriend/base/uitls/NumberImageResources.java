/*
 * Hands out drawable ids for the voice room's number images from one shared instance created on
 * first request. Both lookups index fixed eleven-entry arrays built in the same order, so the same
 * index picks the same sign in either size.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.base.uitls;

import android.content.Context;

import com.dorvinia.lizhifm.socialbusiness.R;

/**
 * The digit images of the voice room's number rows (VoiceRoomTicketLayout): index 0-9 are the
 * digits, index 10 the "ten thousand" sign; one set in the default size, one large.
 */
public class NumberImageResources {
    private static NumberImageResources instance;

    private final int[] defaultNumbers = {
            R.drawable.voice_room_number_0, R.drawable.voice_room_number_1, R.drawable.voice_room_number_2,
            R.drawable.voice_room_number_3, R.drawable.voice_room_number_4, R.drawable.voice_room_number_5,
            R.drawable.voice_room_number_6, R.drawable.voice_room_number_7, R.drawable.voice_room_number_8,
            R.drawable.voice_room_number_9, R.drawable.voice_room_number_10};
    private final int[] largeNumbers = {
            R.drawable.voice_room_number_large_0, R.drawable.voice_room_number_large_1, R.drawable.voice_room_number_large_2,
            R.drawable.voice_room_number_large_3, R.drawable.voice_room_number_large_4, R.drawable.voice_room_number_large_5,
            R.drawable.voice_room_number_large_6, R.drawable.voice_room_number_large_7, R.drawable.voice_room_number_large_8,
            R.drawable.voice_room_number_large_9, R.drawable.voice_room_number_large_10};

    private NumberImageResources() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized NumberImageResources getInstance(Context context) {
        if (instance == null) {
            instance = new NumberImageResources();
        }
        return instance;
    }

    /**
     * The index must be 0 to 10; any other value throws ArrayIndexOutOfBoundsException. For
     * example, index 7 gives voice_room_number_7.
     */
    public int getDefaultNumberRes(int index) {
        return defaultNumbers[index];
    }

    /**
     * Same index range as getDefaultNumberRes; index 3 gives voice_room_number_large_3.
     */
    public int getLargeNumberRes(int index) {
        return largeNumbers[index];
    }
}
