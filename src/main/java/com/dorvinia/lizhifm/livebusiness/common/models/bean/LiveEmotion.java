/*
 * Maps a protobuf liveEmotion into an emoji bean holding the image, name, aspect and scale
 * factors, SVGA package id, repeat count and repeat-stop images. fromProto returns null for a null
 * message and copies only the fields present. The repeat-stop image list is filled only when the
 * message has at least one entry.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class LiveEmotion {

    public long emotionId;
    public String image;
    public String name;
    /**
     * Read from the message as-is; absent values stay 0, so code using them should expect 0.
     */
    public float aspect;
    public float factor;
    public long svgaPackageId;
    public int repeatCount;
    public List<String> repeatStopImages;


    public static @Nullable
    LiveEmotion fromProto(LZModelsPtlbuf.liveEmotion proto) {
        if (proto == null) {
            return null;
        }
        LiveEmotion bean = new LiveEmotion();
        if (proto.hasEmotionId()) {
            bean.emotionId = proto.getEmotionId();
        }
        if (proto.hasImage()) {
            bean.image = proto.getImage();
        }
        if (proto.hasName()) {
            bean.name = proto.getName();
        }
        if (proto.hasAspect()) {
            bean.aspect = proto.getAspect();
        }
        if (proto.hasFactor()) {
            bean.factor = proto.getFactor();
        }
        if (proto.hasSvgaPackageId()) {
            bean.svgaPackageId = proto.getSvgaPackageId();
        }
        if (proto.hasRepeatCount()) {
            bean.repeatCount = proto.getRepeatCount();
        }
        // With no stop images the field stays null rather than an empty list; otherwise it holds
        // the URLs in message order.
        if (proto.getRepeatStopImagesCount() > 0) {
            List<String> repeatStopImages = new ArrayList<>();
            for (String image : proto.getRepeatStopImagesList()) {
                repeatStopImages.add(image);
            }
            bean.repeatStopImages = repeatStopImages;
        }
        return bean;
    }
}
