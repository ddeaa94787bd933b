package com.dorvinia.lizhifm.common.base.models.bean.social;

/**
 * A song recording being uploaded from a voice room; every value is kept as text, as the
 * social_upload_song table stores it.
 */
public class UploadSongData {
    public String uploadingId;
    public String roomId;
    public String userId;
    public String songId;
    public String songName;
    public String songDuration;
    public String timeStamp;
}
