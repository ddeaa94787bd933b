/*
 * Image metadata serializable by Gson and Java serialization, filled from a protocol buffer
 * message or left empty, and converted to the image picker's BaseMedia. Width and height are
 * derived lazily from originSize and aspect and cached in their fields once positive.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.google.gson.annotations.SerializedName;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.io.Serializable;

public class DetailImage implements Serializable {
    /**
     * 图片url
     */
    @SerializedName("url")
    public String   url;

    /**
     * 宽高比例
     */
    @SerializedName("aspect")
    public float aspect;

    /**
     * 图片大小
     */
    @SerializedName("originSize")
    public int originSize;

    /**
     * 图片id
     */
    @SerializedName("imageId")
    public long imageId;

    /**
     * 图片状态
     */
    @SerializedName("state")
    public int state;

    public int width;

    public int height;

    public DetailImage(LZModelsPtlbuf.detailImage detailImage) {
        if (detailImage.hasUrl()) {
            url = detailImage.getUrl();
        }

        if (detailImage.hasAspect()) {
            aspect = detailImage.getAspect();
        }

        if (detailImage.hasOriginSize()) {
            originSize = detailImage.getOriginSize();
        }

        if (detailImage.hasImageId()) {
            imageId = detailImage.getImageId();
        }

        if (detailImage.hasState()) {
            state = detailImage.getState();
        }
    }

    public DetailImage() {

    }

    /**
     * Width is height divided by aspect, or 0 when aspect is not positive. Example: originSize
     * 20000 and aspect 0.5 give height 100 and width 200, so width times height gives back
     * originSize.
     */
    public int getWidth() {
        if (width > 0) {
            return width;
        } else {
            width = (aspect > 0) ? (int) (getHeight() * 1.0f / aspect) : 0;
        }

        return width;
    }

    public int getHeight() {
        if (height > 0) {
            return height;
        } else {
            // Truncated square root of originSize times aspect; a result of 0 is not cached, so it
            // is computed again on each call.
            height = (int) Math.sqrt((double) (originSize * aspect));
        }

        return height;
    }

    public BaseMedia toBaseMedia() {
        BaseMedia result = new BaseMedia();
        result.originPath = url;
        result.thumbPath = url;
        // Only state 1 counts as deleted; every other state maps to false.
        result.isDelete = state == 1;
        result.size = originSize;
        result.scale = aspect;
        result.width = getWidth();
        result.height = getHeight();
        return result;
    }
}
