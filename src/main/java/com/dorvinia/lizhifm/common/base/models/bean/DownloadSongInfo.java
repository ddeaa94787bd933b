package com.dorvinia.lizhifm.common.base.models.bean;

/**
 * 已下载或下载中的歌曲素材
 */
public class DownloadSongInfo {
    public String path;
    public int downloadStatus;
    public long materialId;
    public long duration;
    public long time;
    public int bitRate;
    public MaterialInfo mMaterialInfo;
    public long size;
    public String name;
    public DownloadSongInfo() { }
    public DownloadSongInfo(MaterialInfo materialInfo) {
        this.mMaterialInfo = materialInfo;
        if (materialInfo != null) {
            this.name = materialInfo.name;
        }
    }
}
