/*
 * Carries the data needed to open a card section's more page: type, target id, source class,
 * subtitle and playlist collection type. create reads these from a CardSectionHeader's parsed
 * extend data through the nested Builder. The Builder's constructor takes the required type,
 * target id and fromClass, while subtitle and playlistsType are optional.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.header.CardPlaylistSetHeaderExtendData;

/**
 * 头部数据更多跳转用
 */
public class SectionHeaderData {

  /**
   * 类型
   */
  private int type;
  /**
   * 副标题
   */
  private String subTitle;

  private long targetId;
  /**
   * 跳转来源
   */
  private String fromClass;
  /**
   * 播单合辑类型
   */

  private int playlistsType;


  private SectionHeaderData(Builder builder) {
    type = builder.type;
    targetId = builder.targetId;
    subTitle = builder.subTitle;
    playlistsType = builder.playlistsType;
    fromClass = builder.fromClass;
  }

  public int getType() {
    return type;
  }

  public long getTargetId() {
    return targetId;
  }

  public String getSubTitle() {
    return subTitle;
  }

  public void setSubTitle(String mSubTitle) {
    subTitle = mSubTitle;
  }

  public int getPlaylistsType2() {
    return playlistsType;
  }

  public String getFromClass() {
    return fromClass;
  }

  /**
   * The header must be non-null. Returns null, after logging, when parseExtendData yields nothing,
   * that is, when extendData is empty or not valid JSON. playlistsType is copied only when the
   * bean is a PlaylistSetExtendDataBean; otherwise it stays 0.
   */
  public static SectionHeaderData create(CardSectionHeader cardSectionHeader) {
    SectionHeaderData toReturn = null;
    CardSectionHeader.BaseExtendDataBean baseExtendDataBean = cardSectionHeader.parseExtendData();
    if (baseExtendDataBean == null) {
      LzLogger.log("[负反馈] card section header extend data is null,check your code !!");
    } else {

      SectionHeaderData.Builder builder = new SectionHeaderData.Builder(baseExtendDataBean.getType(),
          baseExtendDataBean.getTargetId(), baseExtendDataBean.getFromClass()).setSubTitle(cardSectionHeader.getSubTitle());
      // 播单分类
      if (baseExtendDataBean instanceof CardPlaylistSetHeaderExtendData.PlaylistSetExtendDataBean) {
        builder.playlistsType = ((CardPlaylistSetHeaderExtendData.PlaylistSetExtendDataBean) baseExtendDataBean).getPlaylistsType();
      }
      toReturn = builder.build();
    }
    return toReturn;
  }

  public static final class Builder  {
    private int type;

    private String fromClass;
    private long targetId;

    // optional
    private String subTitle;
    /**
     * Set directly by create, which can reach this private field because Builder is nested in
     * SectionHeaderData. It stays 0 unless assigned.
     */
    private int playlistsType;

    public Builder(int type, long pTargetId, String fromClass) {
      this.type = type;
      this.fromClass = fromClass;
      targetId = pTargetId;
    }

    public Builder setSubTitle(String subTitle) {
      this.subTitle = subTitle;
      return this;
    }

    public SectionHeaderData build() {
      return new SectionHeaderData(this);
    }
  }
}
