/*
 * Models an anchor's contribution with its track, jockey and texts, filled from a protocol buffer
 * message. Copying also stamps the logged-in user as owner and marks the status as having a
 * contribution without material. The getters resolve which audio file and image to show: the audio
 * URL depends on whether Wi-Fi is connected, and the image falls back to the jockey's portrait
 * when no own image is set.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

/**
 * 主播投稿
 */
public class Contribution {
    /**
     * Values meant for status; the copy method only ever sets 2.
     */
    public static final int UPDATE_TYPE_HAS_CONTRIBUTION_HAS_MATERIAL = 1;// 有投稿, 有素材
    public static final int UPDATE_TYPE_HAS_CONTRIBUTION_NO_MATERIAL  = 2; // 有投稿，没有素材
    public static final int UPDATE_TYPE_NO_CONTRIBUTION_HAS_MATERIAL  = 3; // 没有投稿，有素材


    public long          owner;            //拥有者的id
    public long          contributionId;

    public String        name;
    public int           duration;
    public int           createTime;
    public long          downloadId;
    public Track         track;
    public int           status;
    public String        message;
    public String        imageUrl;
    public SimpleUser    jockey;
    public long          storeTime;

    public int           contributeTime;

    public static int    IS_RECORD_SOURCE = 1;

    /**
     * Starts with a track object so the band getters have something to inspect before any copy.
     */
    public Contribution() {
        track = new Track();
    }

    /**
     * Each field is overwritten only when the message has it, so values already set survive a
     * partial message; track and jockey are replaced with new objects, not merged.
     */
    public void copyWithProtoBufContribution(LZModelsPtlbuf.contribution pbContribution) {
        if (pbContribution.hasId()) {
            contributionId = pbContribution.getId();
        }
        if (pbContribution.hasName()) {
            name = pbContribution.getName();
        }
        if (pbContribution.hasDuration()) {
            duration = pbContribution.getDuration();
        }
        if (pbContribution.hasCreateTime()) {
            createTime = pbContribution.getCreateTime();
        }
        if (pbContribution.hasTrack()) {
            track = new Track(pbContribution.getTrack());
        }
        if (pbContribution.hasJockey()) {
            jockey = new SimpleUser(pbContribution.getJockey());
        }
        if (pbContribution.hasContributeTime()) {
            contributeTime = pbContribution.getContributeTime();
        }
        if (pbContribution.hasJockeyWords()) {
            message = pbContribution.getJockeyWords();
        }

        SessionDBHelper sessionDb = SessionDbHolder.getSessionDb();
        // When nobody is logged in, owner keeps its previous value, 0 for a fresh object.
        if (sessionDb.isLoggedIn()) {
            owner = sessionDb.getUid();
        }
        // Set unconditionally, whatever the message contains.
        status = UPDATE_TYPE_HAS_CONTRIBUTION_NO_MATERIAL;
    }

    /**
     * Both band getters return an empty string when the track or band is missing; otherwise the
     * file passes through StringUtils2.emptyIfNull.
     */
    public String getHighBandFile() {
        if (track != null && track.highBand != null) {
            return StringUtils2.emptyIfNull(track.highBand.file);
        }
        return "";
    }

    public String getLowBandFile() {
        if (track != null && track.lowBand != null) {
            return StringUtils2.emptyIfNull(track.lowBand.file);
        }
        return "";
    }

    public String getSourceUrl() {
        // On Wi-Fi the high-band file is chosen, on any other connection or none the low-band
        // file; either may be empty.
        if (NetworkUtils.isWifiConnected(AppContext.getContext())) {
            return getHighBandFile();
        } else {
            return getLowBandFile();
        }
    }

    /**
     * A non-empty own imageUrl wins; otherwise isOriginal picks the jockey's original or thumb
     * portrait. Example: imageUrl empty, isOriginal true and an original file set returns that
     * file. If no portrait applies, the null or empty imageUrl is returned unchanged.
     */
    public String getImageUrl(boolean isOriginal) {
        String url = imageUrl;
        if (url == null || url.isEmpty()) {
            if (isOriginal) {
                if (jockey != null &&
                        jockey.portrait != null &&
                        jockey.portrait.original != null &&
                        !StringUtils2.isEmpty(jockey.portrait.original.file)) {
                    url = jockey.portrait.original.file;
                }
            } else {
                if (jockey != null &&
                        jockey.portrait != null &&
                        jockey.portrait.thumb != null &&
                        !StringUtils2.isEmpty(jockey.portrait.thumb.file)) {
                    url = jockey.portrait.thumb.file;
                }
            }
        }
        return url;
    }

}
