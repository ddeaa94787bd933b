/*
 * Maps the current row of a database cursor onto a played-program record holding id, name,
 * playback position, duration and cover image.
 */
package com.dorvinia.lizhifm.voicebusiness.common.models.bean;

import android.database.Cursor;

public class PlayedVoiceData {
    public long programId;
    public String name;
    public int postion;
    public long duration;
    public String imageUrl;

    public static PlayedVoiceData bind(Cursor cursor) {
        PlayedVoiceData data = new PlayedVoiceData();
        // A null or closed cursor yields an object with default values (0 and null) instead of an
        // error.
        if (cursor != null && !cursor.isClosed()) {
            data.programId = cursor.getLong(cursor.getColumnIndex("program_id"));
            data.name = cursor.getString(cursor.getColumnIndex("name"));
            data.postion = cursor.getInt(cursor.getColumnIndex("position"));
            data.duration = cursor.getLong(cursor.getColumnIndex("duration"));
            data.imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
        }
        return data;
    }


}
