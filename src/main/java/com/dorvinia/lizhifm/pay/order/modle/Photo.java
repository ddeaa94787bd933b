/*
 * Holds a picture reference as a base url plus thumbnail and original Image entries (file, width,
 * height). It is filled from a protobuf photo message or a JSON object and written back with
 * toJson. Both readers prefix each image file with the base url, so Image.file holds the joined
 * address while url keeps the base alone. The static helpers pull the relative thumbnail path, or
 * the joined thumbnail address, straight from a protobuf message without building a Photo.
 */
package com.dorvinia.lizhifm.pay.order.modle;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Photo implements Serializable {
    public String url;

    public Photo.Image thumb;
    public Photo.Image original;

    /**
     * Both images start non-null, so the other constructors and callers can set their fields
     * without null checks.
     */
    public Photo() {
        thumb = new Photo.Image();
        original = new Photo.Image();
    }

    public Photo(String thumb, String original) {
        this();
        this.thumb.file = thumb;
        this.original.file = original;
    }

    public Photo(LZModelsPtlbuf.photo pbPhoto) {
        this();
        if (pbPhoto.hasUrl()) {
            this.url = pbPhoto.getUrl();
        }
        if (pbPhoto.hasThumb()) {
            // The stored file is the base url joined with the relative thumb file.
            this.thumb.file = pbPhoto.getUrl() + pbPhoto.getThumb().getFile();
            this.thumb.width = pbPhoto.getThumb().getWidth();
            this.thumb.height = pbPhoto.getThumb().getHeight();
            if (pbPhoto.getThumb().hasImageData()) {
                saveDataToDisk(pbPhoto.getThumb().getImageData().toByteArray());

            }
        }
        if (pbPhoto.hasOriginal()) {
            this.original.file = pbPhoto.getUrl() + pbPhoto.getOriginal().getFile();
            this.original.width = pbPhoto.getOriginal().getWidth();
            this.original.height = pbPhoto.getOriginal().getHeight();
            if (pbPhoto.getOriginal().hasImageData()) {
                saveDataToDisk(pbPhoto.getOriginal().getImageData().toByteArray());

            }

        }
    }

    private void saveDataToDisk(byte[] data) {

    }


    /**
     * Image entries present in obj replace the default empty ones; absent keys keep them. Example:
     * url "img/" with thumb {"file":"a.jpg","w":10,"h":20} gives thumb.file "img/a.jpg", width 10,
     * height 20.
     */
    public static Photo parseJson(JSONObject obj) throws JSONException {
        Photo photo = new Photo();
        if (obj.has("url")) {
            photo.url = obj.getString("url");
        }
        if (obj.has("original")) {
            photo.original = Photo.Image.parseJson(obj.getJSONObject("original"),
                    obj.has("url") ? obj.getString("url") : null);
        }
        if (obj.has("thumb")) {
            photo.thumb = Photo.Image.parseJson(obj.getJSONObject("thumb"), obj.has("url") ?
                    obj.getString("url") : null);
        }
        return photo;
    }

    /**
     * Returns the relative thumb file only; null when the message, its thumb or the thumb's file
     * is missing.
     */
    public static String getPbPhotoThumb(LZModelsPtlbuf.photo pbPhoto) {
        if (pbPhoto != null) {
            if (pbPhoto.hasThumb() && pbPhoto.getThumb().hasFile()) {
                return pbPhoto.getThumb().getFile();
            }
        }
        return null;
    }

    public static String getPbPhotoThumbUrl(LZModelsPtlbuf.photo pbPhoto) {
        if (pbPhoto == null) {
            return null;
        } else {
            String tailUrl = getPbPhotoThumb(pbPhoto);
            // Null unless the message has a base url and a non-blank thumb path; otherwise the two
            // are concatenated.
            if (!pbPhoto.hasUrl() || StringUtils2.isBlankOrNull(tailUrl)) {
                return null;
            }
            return pbPhoto.getUrl() + tailUrl;
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            json.put("thumb", thumb.toJson());
            json.put("original", original.toJson());

        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return json;
    }

    public static class Image implements Serializable {
        public String file;
        public int width;
        public int height;

        public static Image parseJson(JSONObject obj, String url) throws JSONException {
            Image image = new Image();
            if (obj.has("file")) {
                // A null or empty url leaves the file exactly as given in the JSON.
                if (!StringUtils2.isEmpty(url)) {
                    image.file = url + obj.getString("file");
                } else {
                    image.file = obj.getString("file");
                }
            }

            if (obj.has("h")) {
                image.height = obj.getInt("h");
            }
            if (obj.has("w")) {
                image.width = obj.getInt("w");
            }
            return image;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("file", file);
                json.put("w", String.valueOf(width));
                json.put("h", String.valueOf(height));
            } catch (JSONException e) {
                LogUtils.error(e);
            }
            return json;
        }
    }
}
