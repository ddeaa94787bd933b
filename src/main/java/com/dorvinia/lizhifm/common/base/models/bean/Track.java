/*
 * Holds a sound's playback sources in three quality bands, each a Band with file, download URL,
 * format and audio details. A Track is built either from a protobuf track, where file paths are
 * prefixed with the track's uri, or from JSON merged band by band over an optional base Track. In
 * the JSON path, playFile outranks file and downloadFile outranks download when both are sent.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 声音播放相关信息
 */
public class Track implements Serializable {
    /**
     * Used as the whole file or download value when the track's uri is empty.
     */
    public static final String DEFAULT_URL = "http://cdn.audio.example";

    public static final int PROGRAM_QUALITY_LOW = 1;
    public static final int PROGRAM_QUALITY_HIGH = 2;
    public static final int PROGRAM_QUALITY_SUPER = 3;

    /**
     * Each band starts empty, so a band absent from the input stays non-null with default fields.
     */
    public Band lowBand = new Band();
    public Band highBand = new Band();
    public Band superBand = new Band();

    public static class Band implements Serializable {
        public String file;
        public String formate;
        public int sampleRate;
        public int bitRate;
        public boolean stereo;
        public int size;
        public String download;
        public Band() {

        }

        /**
         * Builds a new Band. Each key present in jobj sets its field, and each missing one falls
         * back to base, or stays at its default when base is null. For example,
         * {"file":"a.mp3","playFile":"b.mp3"} with no download keys gives file b.mp3 and download
         * b.mp3.
         */
        public static Band parseJson(JSONObject jobj, Band base) throws JSONException {
            Band band = new Band();
            if (jobj.has("file")) {
                band.file = jobj.getString("file");
            } else {
                if (base != null) band.file = base.file;
            }
            if (jobj.has("formate")) {
                band.formate = jobj.getString("formate");
            } else {
                if (base != null) band.formate = base.formate;
            }
            if (jobj.has("sampleRate")) {
                band.sampleRate = jobj.getInt("sampleRate");
            } else {
                if (base != null) band.sampleRate = base.sampleRate;
            }
            if (jobj.has("bitRate")) {
                band.bitRate = jobj.getInt("bitRate");
            } else {
                if (base != null) band.bitRate = base.bitRate;
            }
            if (jobj.has("stereo")) {
                band.stereo = jobj.getBoolean("stereo");
            } else {
                if (base != null) band.stereo = base.stereo;
            }
            if (jobj.has("size")) {
                band.size = jobj.getInt("size");
            } else {
                if (base != null) band.size = base.size;
            }
            if (jobj.has("download")) {
                band.download = jobj.getString("download");
            } else {
                if (base != null) band.download = base.download;
            }
            // playFile, when present, replaces whatever file was set above.
            if (jobj.has("playFile")) {
                band.file = jobj.getString("playFile");
            } else {
                if (base != null && !jobj.has("file")) band.file = base.file;
            }
            // Without "downloadFile" or "download", a non-blank file is copied into download. Otherwise
            // download comes from base.
            if (jobj.has("downloadFile")) {
                band.download = jobj.getString("downloadFile");
            } else if (!jobj.has("download")) {
                if (!StringUtils2.isBlankOrNull(band.file)) {
                    band.download = band.file;
                } else {
                    if (base != null) band.download = base.download;
                }
            }
            return band;
        }
    }


    public Track() {

    }

    /**
     * Only bands the message marks as present are filled, and all three use the track's uri as
     * prefix.
     */
    public Track(LZModelsPtlbuf.track track) {
        this();

        if (track.hasLowBand()) fillBand(lowBand, track.getLowBand(), track.getUri());

        if (track.hasHighBand()) fillBand(highBand, track.getHighBand(), track.getUri());

        if (track.hasSuperBand()) fillBand(superBand, track.getSuperBand(), track.getUri());
    }

    /**
     * A band missing from jobj is a fresh empty Band, not a copy of base; base is consulted only
     * inside bands that are present.
     */
    public static Track parseJson(JSONObject jobj, Track base) throws JSONException {
        Track track = new Track();
        if (jobj.has("lowBand"))
            track.lowBand = Band.parseJson(jobj.getJSONObject("lowBand"), base != null ? base.lowBand : null);
        if (jobj.has("highBand"))
            track.highBand = Band.parseJson(jobj.getJSONObject("highBand"), base != null ? base.highBand : null);
        if (jobj.has("superBand"))
            track.superBand = Band.parseJson(jobj.getJSONObject("superBand"), base != null ? base.superBand : null);
        return track;
    }

    /**
     * Fills only the fields present in band. An empty defaultBase makes file DEFAULT_URL;
     * otherwise the path is appended, so uri "U/" and file "a.mp3" give "U/a.mp3". A download from
     * hasDownload is kept as sent, without the prefix.
     */
    private static void fillBand(Band b, LZModelsPtlbuf.band band, String defaultBase) {
        if (band.hasFile())
            b.file = StringUtils2.isEmpty(defaultBase) ? DEFAULT_URL  : defaultBase + band.getFile();
        if (band.hasFormat()) b.formate = band.getFormat();
        if (band.hasSampleRate()) b.sampleRate = band.getSampleRate();
        if (band.hasBitRate()) b.bitRate = band.getBitRate();
        if (band.hasStereo()) b.stereo = band.getStereo();
        if (band.hasSize()) b.size = band.getSize();
        if (band.hasDownload()) b.download = band.getDownload();
        if (band.hasPlayFile())
            b.file = StringUtils2.isEmpty(defaultBase) ? DEFAULT_URL  : defaultBase + band.getPlayFile();
        // When hasDownloadFile is true, this replaces the raw download set above with defaultBase plus
        // getDownloadFile().
        if (band.hasDownloadFile())
            b.download = StringUtils2.isEmpty(defaultBase) ? DEFAULT_URL  : defaultBase + band.getDownloadFile();
    }

}
