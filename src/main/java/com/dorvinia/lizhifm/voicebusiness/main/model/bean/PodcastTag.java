/*
 * Holds a tag's id, name and action, filled either from a podcastTag protocol message or from a
 * Parcel. The protocol constructor copies only the fields that are set. writeToParcel and the
 * Parcel constructor both use the order tagId, name, action, and that order must stay matched when
 * fields change.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * 频道标签
 *
 */
public class PodcastTag  implements Parcelable{
  /**
   * 标签id
   */
  public long tagId;
  /**
   * 标签名称
   */
  public String name;
  /**
   * 操作按钮
   */
  public String action;

  /**
   * Leaves tagId 0 and name and action null.
   */
  public PodcastTag() {
  }

  public PodcastTag(LZModelsPtlbuf.podcastTag podcastTag) {
    if (podcastTag.hasAction()) {
      this.action = podcastTag.getAction();
    }
    if (podcastTag.hasTagId()) {
      this.tagId = podcastTag.getTagId();
    }
    if (podcastTag.hasName()) {
      this.name = podcastTag.getName();
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(tagId);
    dest.writeString(name);
    dest.writeString(action);
  }

  /**
   * Reads tagId, name and action in the order writeToParcel writes them.
   */
  protected PodcastTag(Parcel in) {
    tagId = in.readLong();
    name = in.readString();
    action = in.readString();
  }

  public static final Parcelable.Creator<PodcastTag> CREATOR = new Parcelable.Creator<PodcastTag>() {
    @Override
    public PodcastTag createFromParcel(Parcel source) {
      return new PodcastTag(source);
    }

    @Override
    public PodcastTag[] newArray(int size) {
      return new PodcastTag[size];
    }
  };
}
