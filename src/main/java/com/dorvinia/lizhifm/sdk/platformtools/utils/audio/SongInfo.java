/*
 * Holds one audio file's metadata together with fields that describe how it is used in a
 * recording. getSongInfo fills an instance from a MediaMetadataRetriever. getJsonObject and
 * parseJsonObject turn it into JSON and back, and writeToBundle copies only the file metadata.
 * clone gives a field-by-field copy.
 */
package com.dorvinia.lizhifm.sdk.platformtools.utils.audio;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.Serializable;

/**
 * A piece of music on the device: where it is, its title, singer, length and format, and how a recording
 * uses it.
 */
public class SongInfo implements Serializable, Cloneable {
    public String name;
    public String singer;
    public String path;
    /** The length as "mm:ss". */
    public String time;
    /** The length in milliseconds. */
    public int duration;
    /** The file name's ending, with its dot. */
    public String extension;
    /**
     * In bits per second, as MediaMetadataRetriever reports it; 0 when the file gives none.
     */
    public int bitRate;
    /** Tells songs of one list apart. */
    public long tag;
    public long contributionId;
    public String materialId;
    public boolean isAudioEffect;
    public boolean isSelected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    /**
     * Reads a music file's title, singer, length and bit rate; null when there is no such file or it can't be
     * read. The title is the file name when the file has none.
     */
    public static SongInfo getSongInfo(MediaMetadataRetriever retriever, String path) {
        // This check comes before the try, so for a missing file the retriever is neither used nor
        // released.
        if (path == null || !new File(path).exists()) {
            return null;
        }
        try {
            // setDataSource throws IllegalArgumentException for a file it cannot open; as a
            // RuntimeException it lands in the catch below and yields null.
            retriever.setDataSource(path);
            SongInfo info = new SongInfo();
            info.path = path;
            String fileName = new File(path).getName();
            // lastIndexOf takes the final dot: "a.b.mp3" gives the extension ".mp3" and the
            // fallback name "a.b"; with no dot the extension is empty.
            int dot = fileName.lastIndexOf('.');
            info.extension = dot >= 0 ? fileName.substring(dot) : "";
            String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            // dot > 0 keeps a leading-dot name whole: ".hidden" keeps ".hidden" as its name, while
            // its extension is also ".hidden".
            info.name = title != null && !title.isEmpty() ? title : (dot > 0 ? fileName.substring(0, dot) : fileName);
            String artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            info.singer = artist == null ? "" : artist;
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A duration that is not a number throws NumberFormatException, which the catch turns
            // into null for the whole song.
            info.duration = duration == null ? 0 : Integer.parseInt(duration);
            // Minutes are not wrapped into hours: 125000 ms gives "02:05", and 6,000,000 ms gives
            // "100:00".
            info.time = String.format("%02d:%02d", info.duration / 60000, (info.duration / 1000) % 60);
            String bitRate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            info.bitRate = bitRate == null ? 0 : Integer.parseInt(bitRate);
            return info;
        } catch (RuntimeException e) {
            LogUtils.error(e);
            return null;
        } finally {
            // The retriever is released on every path past the existence check, so the caller
            // cannot reuse it after this call; a failing release is ignored.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * isSelected is not written, so it reads back false. A null string field is left out of the
     * object, because put with a null value removes the key, and parseJsonObject reads it back as
     * null.
     */
    public JSONObject getJsonObject() {
        try {
            JSONObject json = new JSONObject();
            json.put("name", name);
            json.put("singer", singer);
            json.put("path", path);
            json.put("time", time);
            json.put("duration", duration);
            json.put("extension", extension);
            json.put("bitRate", bitRate);
            json.put("tag", tag);
            json.put("contributionId", contributionId);
            json.put("materialId", materialId);
            json.put("isAudioEffect", isAudioEffect);
            return json;
        } catch (JSONException e) {
            LogUtils.error(e);
            return null;
        }
    }

    /** The song that getJsonObject() wrote; null when there is none. */
    public static SongInfo parseJsonObject(JSONObject json) {
        // A missing key reads as null for strings, 0 for numbers and false for isAudioEffect.
        if (json == null) {
            return null;
        }
        SongInfo info = new SongInfo();
        info.name = json.optString("name", null);
        info.singer = json.optString("singer", null);
        info.path = json.optString("path", null);
        info.time = json.optString("time", null);
        info.duration = json.optInt("duration");
        info.extension = json.optString("extension", null);
        info.bitRate = json.optInt("bitRate");
        info.tag = json.optLong("tag");
        info.contributionId = json.optLong("contributionId");
        info.materialId = json.optString("materialId", null);
        info.isAudioEffect = json.optBoolean("isAudioEffect");
        return info;
    }

    /**
     * Only the file metadata goes into the bundle; tag, contributionId, materialId and the two
     * flags stay behind.
     */
    public Bundle writeToBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("singer", singer);
        bundle.putString("path", path);
        bundle.putString("time", time);
        bundle.putInt("duration", duration);
        bundle.putString("extension", extension);
        bundle.putInt("bitRate", bitRate);
        return bundle;
    }

    @Override
    public SongInfo clone() {
        // Object.clone copies each field, and the strings it shares cannot change. Cloneable is
        // implemented, so the catch is not reached.
        try {
            return (SongInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "SongInfo{name=" + name + ", singer=" + singer + ", path=" + path + ", duration=" + duration
                + ", extension=" + extension + ", tag=" + tag + "}";
    }
}
