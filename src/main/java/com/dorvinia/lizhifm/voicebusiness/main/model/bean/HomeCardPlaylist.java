/*
 * Converts a playlist-style home card message into plain fields: style, description, a list of
 * PodcastTag, a SimplePlaylistCard and a voice id. Each field is copied only when the message has
 * it, so missing values stay null or 0.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import com.dorvinia.lizhifm.common.base.models.bean.voice.main.SimplePlaylistCard;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页卡片数据展示为播单
 */
@Deprecated
public class HomeCardPlaylist {

  /**
   * 样式
   */
  private int style;
  /**
   * 描述信息
   */
  private String description;
  /**
   * 标签列表
   */
  private List<PodcastTag> tagList;
  /**
   * 播单卡片
   */
  private SimplePlaylistCard playlist;
  /**
   * 声音Id
   */
  private long voiceId;

  public HomeCardPlaylist(LZModelsPtlbuf.homeCardDataListPlaylist playlist) {
    if (playlist != null) {
      if (playlist.hasStyle()) {
        this.style = playlist.getStyle();
      }
      if (playlist.hasDescription()) {
        this.description = playlist.getDescription();
      }
      // The tag list is created only when the message has at least one tag, so getTagList returns
      // null, not an empty list, for a card with no tags. For three tags it holds three PodcastTag
      // objects in message order.
      if (playlist.getTagListCount() > 0) {
        this.tagList = new ArrayList<>(playlist.getTagListCount());
        List<LZModelsPtlbuf.podcastTag> podcastTagList = playlist.getTagListList();
        for (LZModelsPtlbuf.podcastTag podcastTag : podcastTagList) {
          this.tagList.add(new PodcastTag(podcastTag));
        }
      }
      if (playlist.hasPlaylist()) {
        this.playlist = new SimplePlaylistCard(playlist.getPlaylist());
      }
      if (playlist.hasVoiceId()) {
        this.voiceId = playlist.getVoiceId();
      }
    }
  }

  public String getDescription() {
    return description;
  }

  public List<PodcastTag> getTagList() {
    return tagList;
  }

  public SimplePlaylistCard getPlaylist() {
    return playlist;
  }

  public long getVoiceId() {
    return voiceId;
  }

}
