/*
 * Holds one operating tag shown on a program: an id, text, icon and a type code. It is built
 * either from the protobuf voiceOperateTag message or from plain values. getTagTypeDesc maps type
 * codes to short English words, filterTag picks one tag out of a list by type, and equals treats
 * two tags as the same when their type and non-blank text match.
 */
package com.dorvinia.lizhifm.common.base.models.bean.voice;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.List;

public class VoiceOperateTag {
    public static final int ARTIFICIAL_TAG = 0;
    public static final int ACTIVITY_TAG = 1;
    public static final int DISCOUNT_TAG = 2;
    public static final int DEFAULT_PAY_TAG = 3;
    public static final int SQUARE_TAG = 4;

    public long tagId;
    public String tagText;
    public String tagIcon;
    /**
     * Holds one of the *_TAG codes; when the message lacks this field it stays 0, which reads as
     * ARTIFICIAL_TAG.
     */
    public int tagType;

    /**
     * Copies only the fields the message actually carries; a null message leaves id 0, text and
     * icon null and type 0.
     */
    public VoiceOperateTag(LZModelsPtlbuf.voiceOperateTag voiceOperateTag) {
        if (voiceOperateTag != null) {
            if (voiceOperateTag.hasTagId()) {
                this.tagId = voiceOperateTag.getTagId();
            }

            if (voiceOperateTag.hasTagText()) {
                this.tagText = voiceOperateTag.getTagText();
            }

            if (voiceOperateTag.hasTagIcon()) {
                this.tagIcon = voiceOperateTag.getTagIcon();
            }

            if (voiceOperateTag.hasTagType()) {
                this.tagType = voiceOperateTag.getTagType();
            }
        }
    }

    /**
     * Leaves tagIcon null and tagType 0, so a tag built this way has the ARTIFICIAL_TAG type.
     */
    public VoiceOperateTag(long tagId, String tagText) {
        this.tagId = tagId;
        this.tagText = tagText;
    }

    public VoiceOperateTag(long tagId, String tagText, String tagIcon, int tagType) {
        this.tagId = tagId;
        this.tagText = tagText;
        this.tagIcon = tagIcon;
        this.tagType = tagType;
    }

    /**
     * ARTIFICIAL_TAG and any code outside the listed cases fall to default and return an empty
     * string, so 0 and 7 both give an empty description.
     */
    public static String getTagTypeDesc(int tagType) {
        String desc = "";
        switch (tagType) {
            case ACTIVITY_TAG:
                desc = "activity";
                break;
            case DEFAULT_PAY_TAG:
                desc = "general";
                break;
            case DISCOUNT_TAG:
                desc = "discount";
                break;
            case SQUARE_TAG:
                desc = "square";
                break;
            default:
                break;
        }
        return desc;
    }

    public String getTagTypeDesc() {
        return getTagTypeDesc(tagType);
    }

    /**
     * 过滤掉指定tagType的节目运营标签,有多个时仅返回第一个
     */
    public static VoiceOperateTag filterTag(List<VoiceOperateTag> voiceOperateTags, int tagType) {
        // Returns the first tag whose type differs from tagType, so a list of types [2, 1] with
        // tagType 2 yields the type 1 tag; a null or empty list, or one where every tag has that
        // type, returns null.
        if (!ListUtils.isEmpty(voiceOperateTags)) {
            for (VoiceOperateTag voiceOperateTag : voiceOperateTags) {
                if (voiceOperateTag.tagType != tagType) {
                    return voiceOperateTag;
                }
            }
        }
        return null;
    }


    @Override
    public boolean equals(Object obj) {
        // Equality ignores tagId and tagIcon: both tags need the same tagType, and this tag's text
        // must be non-blank and equal to the other's, so two distinct tags with blank or null text
        // are never equal.
        boolean ret = false;
        if (obj != null) {
            if (this == obj) {
                ret = true;
            } else if (obj instanceof VoiceOperateTag) {
                VoiceOperateTag voiceTag = (VoiceOperateTag) obj;
                if (voiceTag.tagType == this.tagType) {
                    if (!StringUtils2.isBlankOrNull(tagText) && tagText.equals(voiceTag.tagText)) {
                        ret = true;
                    }
                }
            }
        }

        return ret;
    }
}
