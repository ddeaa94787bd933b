/*
 * Playlist list item that keeps the raw protobuf playlist. It copies the id, name, cover, owner
 * name, play count, report JSON, operation tag and first tag into public fields for binding.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import me.drakeet.multitype.Item;

/**
 * 歌单
 */
public class PlaylistItem implements Item {
    public LZModelsPtlbuf.playlist playlist;
    //id
    public long id;
    //标题
    public String name;
    //作者
    public String ownerName;
    //播放数
    public int playCount;
    //封面
    public String cover;
    //运营标签
    public String operateTag;
    //一级标签
    public String firstTag;
    //埋点数据
    public String reportJson;

    public PlaylistItem(LZModelsPtlbuf.playlist playlist) {
        // A null playlist is logged and leaves every field at its default, including playlist
        // itself.
        if (playlist == null) {
            LogUtils.error("playlist is null");
            return;
        }
        this.playlist = playlist;
        id = playlist.getId();
        name = playlist.getName();
        cover = playlist.getCover();
        reportJson = playlist.getReportJson();
        if (playlist.getOwner() != null) {
            ownerName = playlist.getOwner().getName();
        }
        playCount = playlist.getPlayCount();
        // operateTag and firstTag stay null when the message lacks them; firstTag is only the
        // first entry of the tags list.
        if (playlist.hasOperateTag()) {
            operateTag = playlist.getOperateTag();
        }
        if (playlist.getTagsList() != null && !playlist.getTagsList().isEmpty()) {
            firstTag = playlist.getTags(0);
        }
    }

    /**
     * The play count text is produced by StringUtils2.formatChineseCount.
     */
    public String getPlayCountText() {
        return StringUtils2.formatChineseCount(playCount);
    }
}
