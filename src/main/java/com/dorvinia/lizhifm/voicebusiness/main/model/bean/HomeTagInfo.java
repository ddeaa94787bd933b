/*
 * Describes a home-page tag that may carry nested child tags. It is built from a
 * podcastHomeTagInfo protocol message or from a tag id and name, and it is passed between Android
 * components as a Parcelable. The protocol constructor converts children recursively, so a tag
 * tree of any depth becomes a tree of HomeTagInfo objects. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, with child tags going through the
 * same CREATOR.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

public class HomeTagInfo implements Parcelable, Item {

  public long tagId;
  public String name;
  public String thumbUrl;
  public String desc;
  public int rFlag;
  public int popType;
  public List<HomeTagInfo> childTagInfos;
  public String extraInfo;
  public String label ="";
  public boolean enabled = true;

  /**
   * Creates a tag with only id and name set and an empty child list.
   */
  public HomeTagInfo(long tagId,String typeName){
    childTagInfos = new ArrayList<>();
    this.tagId = tagId;
    this.name = typeName;
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them. label and enabled are not
   * parceled, so a restored tag has label "" and enabled true, whatever the sender held.
   */
  protected HomeTagInfo(Parcel in) {
    tagId = in.readLong();
    name = in.readString();
    thumbUrl = in.readString();
    desc = in.readString();
    rFlag = in.readInt();
    popType = in.readInt();
    childTagInfos = in.createTypedArrayList(CREATOR);
    extraInfo = in.readString();
  }

  public HomeTagInfo(LZModelsPtlbuf.podcastHomeTagInfo tagInfo) {
    childTagInfos = new ArrayList<>();
    if (tagInfo.hasTagId()) {
      tagId = tagInfo.getTagId();
    }
    if (tagInfo.hasName()) {
      name = tagInfo.getName();
    }
    if (tagInfo.hasThumbUrl()) {
      thumbUrl = tagInfo.getThumbUrl();
    }
    if (tagInfo.hasDesc()) {
      desc = tagInfo.getDesc();
    }

    if (tagInfo.hasRFlag()) {
      rFlag = tagInfo.getRFlag();
    }

    if (tagInfo.hasPopType()) {
      popType = tagInfo.getPopType();
    }
    // Each child message becomes a HomeTagInfo through this same constructor, so grandchildren are
    // converted too. With no children, the empty list created at the start remains.
    if (tagInfo.getChildTagInfosCount() > 0){
      List<LZModelsPtlbuf.podcastHomeTagInfo> podcastHomeTagInfos = tagInfo.getChildTagInfosList();
      childTagInfos = new ArrayList<>();
      for (LZModelsPtlbuf.podcastHomeTagInfo podcastHomeTagInfo : podcastHomeTagInfos) {
        HomeTagInfo homeTagInfo = new HomeTagInfo(podcastHomeTagInfo);
        childTagInfos.add(homeTagInfo);
      }
    }

    if (tagInfo.hasExtraInfo()) {
      extraInfo = tagInfo.getExtraInfo();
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
    dest.writeString(thumbUrl);
    dest.writeString(desc);
    dest.writeInt(rFlag);
    dest.writeInt(popType);
    dest.writeTypedList(childTagInfos);
    dest.writeString(extraInfo);
  }

  public static final Creator<HomeTagInfo> CREATOR = new Creator<HomeTagInfo>() {
    @Override
    public HomeTagInfo createFromParcel(Parcel in) {
      return new HomeTagInfo(in);
    }

    @Override
    public HomeTagInfo[] newArray(int size) {
      return new HomeTagInfo[size];
    }
  };
}
