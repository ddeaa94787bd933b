/*
 * Models a photo as a base URL plus thumbnail and original images, built from a protobuf message
 * or JSON and written back to JSON. The in-memory image file is always the full address (url +
 * relative file). When toJson writes it out, it strips the url prefix again. So
 * parseJson(toJson()) rebuilds the same full paths.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Photo implements Serializable {
  public String url;
  public Image thumb;
  public Image original;

  /**
   * Both images start as empty, non-null objects, so callers can read thumb and original even when
   * the source has no such entry.
   */
  public Photo() {
    thumb = new Image();
    original = new Image();
  }

  /**
   * Stores the given names as they are, with url left null, so toJson writes them unchanged.
   */
  public Photo(String thumbFileName, String originalFileName) {
    this();
    thumb.file = thumbFileName;
    original.file = originalFileName;
  }

  public Photo(LZModelsPtlbuf.photo photo) {
    this();
    if (photo.hasUrl()) {
      url = photo.getUrl();
    }
    if (photo.hasThumb()) {
      // Prefixes the relative file with the photo url, matching what parseJson does for JSON
      // input.
      thumb.file = photo.getUrl() + photo.getThumb().getFile();
      thumb.width = photo.getThumb().getWidth();
      thumb.height = photo.getThumb().getHeight();
      if (photo.getThumb().hasImageData()) {
        saveDataToDisk(photo.getThumb().getImageData().toByteArray());
      }
    }
    if (photo.hasOriginal()) {
      original.file = photo.getUrl() + photo.getOriginal().getFile();
      original.width = photo.getOriginal().getWidth();
      original.height = photo.getOriginal().getHeight();
      if (photo.getOriginal().hasImageData()) {
        saveDataToDisk(photo.getOriginal().getImageData().toByteArray());
      }
    }
  }

  private void saveDataToDisk(byte[] eData) {
  }


  public static Photo parseJson(JSONObject photoJson) throws JSONException {
    Photo photo = new Photo();
    if (photoJson.has("url")) {
      photo.url = photoJson.getString("url");
    }
    // An absent "original" or "thumb" keeps the empty Image from the constructor rather than null.
    if (photoJson.has("original")) {
      photo.original = Image.parseJson(photoJson.getJSONObject("original"),
                                       photoJson.has("url") ? photoJson.getString("url") : null);
    }
    if (photoJson.has("thumb")) {
      photo.thumb = Image.parseJson(photoJson.getJSONObject("thumb"),
                                    photoJson.has("url") ? photoJson.getString("url") : null);
    }
    return photo;
  }

  /**
   * Returns the thumb's relative file only, without the url prefix; null when the photo, its thumb
   * or the file field is missing.
   */
  public static String getPbPhotoThumb(LZModelsPtlbuf.photo pbPhoto) {
    if (pbPhoto != null && pbPhoto.hasThumb()) {
      if (pbPhoto.getThumb().hasFile()) {
        return pbPhoto.getThumb().getFile();
      }
    }
    return null;
  }

  /**
   * Returns null unless both the url and a non-blank thumb file exist; e.g. url "base/" and file
   * "t.jpg" give "base/t.jpg".
   */
  public static String getPbPhotoThumbUrl(LZModelsPtlbuf.photo pbPhoto) {
    if (pbPhoto != null) {
      String pbPhotoThumb = getPbPhotoThumb(pbPhoto);
      if (pbPhoto.hasUrl() && !StringUtils2.isBlankOrNull(pbPhotoThumb)) {
        return pbPhoto.getUrl() + pbPhotoThumb;
      }
    }
    return null;
  }

  public JSONObject toJson() {
    JSONObject photoJson = new JSONObject();
    try {
      photoJson.put("url", url);
      photoJson.put("thumb", imageToJson(thumb));
      photoJson.put("original", imageToJson(original));
    } catch (JSONException e) {
      LogUtils.error(e);
    }
    return photoJson;
  }

  /**
   * Undoes the url prefixing: with url "base/" and file "base/t.jpg" the JSON gets "t.jpg". A file
   * that does not start with url, or an empty url, is written as is.
   */
  private JSONObject imageToJson(Image image) throws JSONException {
    JSONObject imageJson = image.toJson();
    if (!StringUtils2.isEmpty(url) && image.file != null && image.file.startsWith(url)) {
      imageJson.put("file", image.file.substring(url.length()));
    }
    return imageJson;
  }

  public static class Image implements Serializable {
    public String file;
    public int height;
    public int width;

    /**
     * With url "base/" and "file":"t.jpg" the result is "base/t.jpg"; a null or empty url keeps
     * the file as given. Missing "h" or "w" leave 0.
     */
    public static Image parseJson(JSONObject imageJson, String url) throws JSONException {
      Image image = new Image();
      if (imageJson.has("file")) {
        if (!StringUtils2.isEmpty(url)) {
          image.file = url + imageJson.getString("file");
        } else {
          image.file = imageJson.getString("file");
        }
      }
      if (imageJson.has("h")) {
        image.height = imageJson.getInt("h");
      }
      if (imageJson.has("w")) {
        image.width = imageJson.getInt("w");
      }
      return image;
    }

    public JSONObject toJson() {
      JSONObject imageJson = new JSONObject();
      try {
        imageJson.put("file", file);
        // Width and height are stored as strings; org.json's getInt converts numeric strings, so
        // parseJson still reads them back.
        imageJson.put("w", String.valueOf(width));
        imageJson.put("h", String.valueOf(height));
      } catch (JSONException e) {
        LogUtils.error(e);
      }
      return imageJson;
    }
  }
}
