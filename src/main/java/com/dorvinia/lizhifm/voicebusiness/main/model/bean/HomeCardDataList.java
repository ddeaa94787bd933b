/*
 * Wraps one home-card protocol message: it keeps the card type and converts whichever of the voice
 * and playlist sub-messages are present into HomeCardVoice and HomeCardPlaylist. Absent parts stay
 * null and an absent type stays 0, so callers must null-check both getters. A null card leaves
 * everything unset.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * 首页卡片数据类
 */
@Deprecated
public class HomeCardDataList {

  /**
   * 卡片类型
   */
  private int type;
  /**
   * 声音卡片
   */
  private HomeCardVoice homeCardVoice;
  /**
   * 播单卡片
   */
  private HomeCardPlaylist homeCardPlaylist;

  public HomeCardDataList(LZModelsPtlbuf.homeCardDataListCard card) {
    if (card != null) {
      if (card.hasType()) {
        this.type = card.getType();
      }
      if (card.hasHomeCardVoice()) {
        this.homeCardVoice = new HomeCardVoice(card.getHomeCardVoice());
      }
      if (card.hasHomeCardPlaylist()) {
        this.homeCardPlaylist = new HomeCardPlaylist(card.getHomeCardPlaylist());
      }
    }
  }

  public int getType() {
    return type;
  }

  public HomeCardVoice getHomeCardVoice() {
    return homeCardVoice;
  }

  public HomeCardPlaylist getHomeCardPlaylist() {
    return homeCardPlaylist;
  }

}
