/*
 * Converts a voice-style home card message into app beans: style, tone, description and tags, plus
 * UserVoice, UserVoiceRelation and VoicePayProperty objects built from the matching sub-messages.
 * Each value is copied or wrapped only when the message has it, so absent parts stay null or 0. A
 * null message leaves all of them unset.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import com.dorvinia.lizhifm.common.base.models.bean.UserVoice;
import com.dorvinia.lizhifm.common.base.models.bean.UserVoiceRelation;
import com.dorvinia.lizhifm.common.base.models.bean.VoicePayProperty;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页卡片数据展示为声音
 */
@Deprecated
public class HomeCardVoice {

  /**
   * 样式
   */
  private int style;
  /**
   * 声音语气词
   */
  private String voiceTone;
  /**
   * 描述信息
   */
  private String description;
  /**
   * 标签列表
   */
  private List<PodcastTag> tagList;
  /**
   * 用户声音信息
   */
  private UserVoice userVoice;
  /**
   * 与声音的关系
   */
  private UserVoiceRelation relation;
  /**
   * 声音付费属性
   */
  private VoicePayProperty costProperty;

  public HomeCardVoice(LZModelsPtlbuf.homeCardDataListVoice voice) {
    if (voice != null) {
      if (voice.hasStyle()) {
        this.style = voice.getStyle();
      }
      if (voice.hasVoiceTone()) {
        this.voiceTone = voice.getVoiceTone();
      }
      if (voice.hasDescription()) {
        this.description = voice.getDescription();
      }
      // The tag list exists only when there is at least one tag; with none, getTagList returns
      // null. The list is sized to the tag count and filled in message order.
      if (voice.getTagListCount() > 0) {
        this.tagList = new ArrayList<>(voice.getTagListCount());
        List<LZModelsPtlbuf.podcastTag> podcastTagList = voice.getTagListList();
        for (LZModelsPtlbuf.podcastTag podcastTag : podcastTagList) {
          this.tagList.add(new PodcastTag(podcastTag));
        }
      }
      // Sub-objects are built only when present, so getUserVoice and getRelation may return null.
      if (voice.hasUserVoice()) {
        this.userVoice = new UserVoice(voice.getUserVoice());
      }
      if (voice.hasRelation()) {
        this.relation = new UserVoiceRelation(voice.getRelation());
      }
      if (voice.hasCostProperty()) {
        this.costProperty = new VoicePayProperty(voice.getCostProperty());
      }
    }
  }

  public String getVoiceTone() {
    return voiceTone;
  }

  public String getDescription() {
    return description;
  }

  public List<PodcastTag> getTagList() {
    return tagList;
  }

  public UserVoice getUserVoice() {
    return userVoice;
  }

  public UserVoiceRelation getRelation() {
    return relation;
  }

}
