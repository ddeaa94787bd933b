package com.dorvinia.lizhifm.common.base.models.bean.social;

public class UploadSongData {
    public long uploadingId;
    public long roomId;
    public long userId;
    public long songId;
    public String songName;
    public long songDuration;
    public long timeStamp;
}
