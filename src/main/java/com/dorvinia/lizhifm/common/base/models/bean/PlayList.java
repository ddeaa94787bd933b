/*
 * Models a playlist for list display: it is built field by field from the protobuf message,
 * round-trips through Gson JSON, and has value equality over most fields. Only fields present in
 * the protobuf overwrite the defaults, so name, intro, cover and shareUrl stay "" instead of null
 * when missing. The two PSERMISSION constants are the values the permission field holds.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.LinkedList;
import java.util.List;

import me.drakeet.multitype.Item;

@NBSInstrumented
public class PlayList implements Item {
  /**
   * permission == 1 marks a private playlist, 0 a public one.
   */
  public static final int PSERMISSION_PRIVATE = 1;
  public static final int PSERMISSION_PUBLIC = 0;
  public long id;
  public String name = "";
  public String intro = "";
  public String cover = "";
  /**
   * Final list filled in place by the protobuf constructor; its reference is never replaced.
   */
  public final List<String> icons = new LinkedList<>();
  public int size;
  public int timeStamp;
  public SimpleUser owner;
  public String shareUrl = "";
  public int permission;
  public int favorCount;
  public int shareCount;
  public int commentCount;
  public List<String> tags = new LinkedList<>();
  public LabelClass category;
  public String waveband;//波段
  public long playCount;//播放数
  public String reportJson;
  public String operateTag;
  public long createTime;

  public PlayList() {
  }

  public PlayList(LZModelsPtlbuf.playlist playlist) {
    if (playlist.hasId()) {
      id = playlist.getId();
    }
    if (playlist.hasName()) {
      name = playlist.getName();
    }
    if (playlist.hasIntro()) {
      intro = playlist.getIntro();
    }
    if (playlist.hasCover()) {
      cover = playlist.getCover();
    }
    if (playlist.getIconsCount() != 0) {
      icons.addAll(playlist.getIconsList());
    }

    if (playlist.hasSize()) {
      size = playlist.getSize();
    }
    if (playlist.hasTimeStamp()) {
      timeStamp = playlist.getTimeStamp();
    }
    if (playlist.hasOwner()) {
      owner = new SimpleUser(playlist.getOwner());
    }
    if (playlist.hasShareUrl()) {
      shareUrl = playlist.getShareUrl();
    }
    if (playlist.hasPermission()) {
      permission = playlist.getPermission();
    }
    if (playlist.hasFavorCount()) {
      favorCount = playlist.getFavorCount();
    }
    if (playlist.hasShareCount()) {
      shareCount = playlist.getShareCount();
    }
    if (playlist.hasCommentCount()) {
      commentCount = playlist.getCommentCount();
    }
    if (playlist.getTagsCount()>0){
      tags.addAll(playlist.getTagsList());
    }
    if (playlist.hasWaveband()) {
      waveband = playlist.getWaveband();
    }
    if (playlist.hasPlayCount()) {
      playCount = playlist.getPlayCount();
    }
    if (playlist.hasReportJson()) {
      reportJson = playlist.getReportJson();
    }
    if (playlist.hasOperateTag()) {
      operateTag = playlist.getOperateTag();
    }
    if (playlist.hasCategory()) {
      category = new LabelClass(playlist.getCategory());
    }
    // Copied without a has-check, unlike the other fields, so an absent value gives the protobuf
    // getter's default.
    createTime = playlist.getCreateTime();
  }

  /**
   * Unlike the protobuf path, these arguments are stored as given, so name, intro or cover may end
   * up null; equals and hashCode allow for that.
   */
  public PlayList(String name, String desc, String cover,
                  int favorCount, int shareCount) {
    this.name = name;
    this.intro = desc;
    this.cover = cover;
    this.favorCount = favorCount;
    this.shareCount = shareCount;
  }

  /**
   * A new Gson always passes the instanceof test, so the NBSGsonInstrumentation path is always
   * taken; public fields, owner and category included, are written as nested objects.
   */
  public String toJson() {
    Gson gson = new Gson();
    return !(gson instanceof Gson) ? gson.toJson(this) : NBSGsonInstrumentation.toJson(gson, this);
  }

  /**
   * Returns null, after logging, when parsing throws, for example on malformed JSON. Gson uses the
   * no-arg constructor, so fields absent from the JSON keep their defaults.
   */
  public static PlayList fromJson(String jsonString) {
    PlayList playlist = null;
    try {
      Gson gson = new Gson();
      playlist = !(gson instanceof Gson) ? gson.fromJson(jsonString, PlayList.class)
              : NBSGsonInstrumentation.fromJson(gson, jsonString, PlayList.class);
    } catch (Exception e) {
      LogUtils.error(e);
    }
    return playlist;
  }

  /**
   * Compares 16 fields, including createTime and commentCount; category, waveband, playCount and
   * reportJson are ignored. Owner equality depends on SimpleUser.equals.
   */
  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    PlayList playList = (PlayList) o;

    if (id != playList.id) return false;
    if (size != playList.size) return false;
    if (timeStamp != playList.timeStamp) return false;
    if (permission != playList.permission) return false;
    if (favorCount != playList.favorCount) return false;
    if (shareCount != playList.shareCount) return false;
    if (commentCount != playList.commentCount) return false;
    if (createTime != playList.createTime) return false;
    if (name != null ? !name.equals(playList.name) : playList.name != null) return false;
    if (intro != null ? !intro.equals(playList.intro) : playList.intro != null) return false;
    if (cover != null ? !cover.equals(playList.cover) : playList.cover != null) return false;
    if (operateTag != null ? !operateTag.equals(playList.operateTag) : playList.operateTag != null) return false;
    if (icons != null ? !icons.equals(playList.icons) : playList.icons != null) return false;
    if (owner != null ? !owner.equals(playList.owner) : playList.owner != null) return false;
    if (shareUrl != null ? !shareUrl.equals(playList.shareUrl) : playList.shareUrl != null) return false;
    return tags != null ? tags.equals(playList.tags) : playList.tags == null;
  }

  /**
   * Hashes only fields that equals also compares, and leaves out commentCount and createTime, so
   * equal playlists always get equal hashes.
   */
  @Override public int hashCode() {
    int result = (int) (id ^ (id >>> 32));
    result = 31 * result + (name != null ? name.hashCode() : 0);
    result = 31 * result + (intro != null ? intro.hashCode() : 0);
    result = 31 * result + (cover != null ? cover.hashCode() : 0);
    result = 31 * result + (operateTag != null ? operateTag.hashCode() : 0);
    result = 31 * result + (icons != null ? icons.hashCode() : 0);
    result = 31 * result + size;
    result = 31 * result + timeStamp;
    result = 31 * result + (owner != null ? owner.hashCode() : 0);
    result = 31 * result + (shareUrl != null ? shareUrl.hashCode() : 0);
    result = 31 * result + permission;
    result = 31 * result + favorCount;
    result = 31 * result + shareCount;
    result = 31 * result + (tags != null ? tags.hashCode() : 0);
    return result;
  }
}
