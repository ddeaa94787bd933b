/*
 * Describes a downloadable audio material and builds its display file name as
 * "singer-name.format". The two static helpers read singer and name back out of such a string by
 * its first '-' and first '.'.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.io.Serializable;

/**
 * 素材信息
 */
public class MaterialInfo implements Serializable {
  public int fileType;
  public String materialId;
  public String name;//文件名
  public String singer;
  public String fullName;
  public String format;//格式 mp3
  public int status;
  public String path;
  public String url;//文件url

  public MaterialInfo() {
    super();
  }

  public MaterialInfo(String materialId, String name, String singer, int fileType, String format, String url) {
    super();
    this.materialId = materialId;
    this.name = name;
    this.singer = singer;
    this.fileType = fileType;
    this.format = format;
    this.url = url;
    // fullName is still null here, so concatFullName always builds it fresh from the fields set
    // above.
    fullName = concatFullName();
  }

  /**
   * Keeps an existing fullName only if it is non-blank and already ends with the current format;
   * otherwise rebuilds it and caches it in the field. Example: singer "A", name "B", format "mp3"
   * gives "A-B.mp3".
   */
  public String concatFullName() {
    if (StringUtils2.isBlankOrNull(fullName) || !fullName.endsWith(format)) {
      fullName = singer + "-" + name + "." + format;
    }
    return fullName;
  }

  /**
   * Returns the text between the first '-' and the first '.', or "" for blank input. "A-B.mp3"
   * gives "B"; with no '-' start is 0, so "B.mp3" gives "B"; "A-B.C.mp3" gives only "B"; if a '.'
   * comes before the first '-', end < start and the result is "".
   */
  public static String getNameFromFullName(String fullName) {
    String name = "";
    if (!StringUtils2.isBlankOrNull(fullName)) {
      int start = fullName.indexOf("-") + 1;
      int end = fullName.indexOf(".");
      if (start >= 0 && end >= 0 && end >= start) {
        name = fullName.substring(start, end);
      }
    }
    return name;
  }

  /**
   * Returns everything before the first '-', or "" when there is no '-' or the input is blank;
   * "A-B-C.mp3" gives "A".
   */
  public static String getSingerFromFullName(String fullName) {
    String singer = "";
    if (!StringUtils2.isBlankOrNull(fullName)) {
      int end = fullName.indexOf("-");
      if (end >= 0) {
        singer = fullName.substring(0, end);
      }
    }
    return singer;
  }
}
