/*
 * Playlist source whose raw data is a JSON object with the keys playlistId and playlistName.
 * buildRawData writes that format and the constructor parses it back. The parsed id drives
 * navigation and playability, and the parsed name is the display name.
 */
package com.dorvinia.lizhifm.voicebusiness.player.managers.voice.source.types;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;

import com.dorvinia.lizhifm.lzlogan.LzLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistVoiceSource extends VoiceSource {

    /**
     * These defaults remain whenever parsing fails, so a bad payload gives id 0 and an empty name,
     * and isPlayable then reports false.
     */
    long playlistId = 0L;
    String playlistName = "";

    public PlaylistVoiceSource(int sourceType, String data) {
        super(sourceType, data);
        // 解析id 和 name
        try {
            JSONObject jsonObject = new JSONObject(data);
            // The id is read before the name, so a payload with a valid id but no name keeps the
            // id and leaves the name empty.
            this.playlistId = jsonObject.getLong("playlistId");
            this.playlistName = jsonObject.getString("playlistName");
        } catch (JSONException e) {
            LzLogger.error(e);
        }
    }

    @Override
    public void open(Context context) {
        RouteLauncher.openPlaylistPage(context, null, playlistId, false);
    }

    @Override
    public String getName() {
        return playlistName;
    }

    @Override
    public boolean isPlayable() {
        return playlistId > 0L;
    }

    /**
     * Example: ("Top", 12) yields JSON that the constructor reads back as id 12 and name "Top". On
     * a JSONException the result is an empty string, which the constructor cannot parse, leaving
     * the defaults in place.
     */
    public static String buildRawData(String playlistName, long playlistId) {
        JSONObject jsonObject = new JSONObject();
        String raw;
        try {
            jsonObject.put("playlistName", playlistName);
            jsonObject.put("playlistId", playlistId);
            raw = jsonObject.toString();
        } catch (JSONException e) {
            LzLogger.error(e);
            raw = "";
        }
        return raw;
    }
}
