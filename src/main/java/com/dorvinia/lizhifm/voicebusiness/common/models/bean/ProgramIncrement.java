/*
 * Program record filled from a protobuf message, with helpers that pick an audio file and a cover
 * image. The getters read fields that copyWithProtoBufProgramIncrement, or a caller writing the
 * public fields, fills in. getSourceUrl chooses between the track's high and low band files by
 * Wi-Fi state. getImageUrl falls back to the jockey's portrait from UserStorage when the program
 * has no image of its own.
 */
package com.dorvinia.lizhifm.voicebusiness.common.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.Track;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class ProgramIncrement {
    public static int COLLECT_PROGRAM = 1;    //收藏
    public static int REMOVE_COLLECT_PROGRAM = 0; //取消收藏

    public long programId;
    public String programName;
    public int duration;
    public int createTime;
    public String shareUrl;
    public Track track;
    public long jockeyId;
    public String jockeyName;
    public long radioId; //电台id
    public String radioName;
    public LZModelsPtlbuf.photo radioCover;
    public String radioWaveband;
    public int radioFlag;
    public String imageUrl;
    public long collectTime;
    public boolean isMarkedAsPlayed = false;

    /**
     * Most fields are overwritten unconditionally with whatever the protobuf getter returns,
     * including its defaults for unset fields. track and imageUrl are assigned only when present,
     * so calling this twice on one object can leave a track or image from the earlier message.
     */
    public void copyWithProtoBufProgramIncrement(LZModelsPtlbuf.programIncrement programIncrement){
        this.programId=programIncrement.getProgramId();
        this.programName=programIncrement.getProgramName();
        this.duration=programIncrement.getDuration();
        this.createTime=programIncrement.getCreateTime();
        if(programIncrement.hasTrack()) {
            track = new Track(programIncrement.getTrack());
        }
        this.jockeyId=programIncrement.getJockeyId();
        this.jockeyName=programIncrement.getJockeyName();
        this.shareUrl=programIncrement.getShareUrl();
        this.radioId=programIncrement.getRadioId();
        this.radioName=programIncrement.getRadioName();
        this.radioCover = programIncrement.getRadioCover();
        this.radioWaveband = programIncrement.getRadioWaveband();
        this.radioFlag = programIncrement.getRadioFlag();
        this.collectTime=programIncrement.getCollectTime();
        if (programIncrement.hasImageUrl()) {
            imageUrl = programIncrement.getImageUrl();
        }
    }

    /**
     * Returns an empty string, never null, when there is no track, no high band, or no file in it.
     * getLowBandFile follows the same rule for the low band.
     */
    public String getHighBandFile() {
        if (track == null || track.highBand == null) {
            return "";
        }
        return StringUtils2.emptyIfNull(track.highBand.file);
    }

    public String getLowBandFile() {
        if (track == null || track.lowBand == null) {
            return "";
        }
        return StringUtils2.emptyIfNull(track.lowBand.file);
    }

    /**
     * On Wi-Fi the high band file is returned, otherwise the low band file. Either may be empty
     * when that band is missing, and there is no fallback to the other band.
     */
    public String getSourceUrl() {
        if (NetworkUtils.isWifiConnected(AppContext.getContext())) {
            return getHighBandFile();
        } else {
            return getLowBandFile();
        }
    }



    public String getImageUrl(boolean isOriginal) {
        String coverImageUrl = imageUrl;
        // Falls back only when the program's own image is null or empty. Example: with imageUrl ""
        // and isOriginal false, the jockey's thumb file is used if it is non-empty. If the jockey
        // is not in storage, the empty string comes back unchanged.
        if (coverImageUrl == null || coverImageUrl.isEmpty()) {
            User jockey = UserStorage.getInstance().getUser(jockeyId);
            if (isOriginal) {
                if (jockey != null && jockey.portrait != null && jockey.portrait.original != null && !StringUtils2.isEmpty(jockey.portrait.original.file)) {
                    coverImageUrl = jockey.portrait.original.file;
                }
            } else {
                if (jockey != null && jockey.portrait != null && jockey.portrait.thumb != null && !StringUtils2.isEmpty(jockey.portrait.thumb.file)) {
                    coverImageUrl = jockey.portrait.thumb.file;
                }
            }
        }
        return coverImageUrl;
    }
}
