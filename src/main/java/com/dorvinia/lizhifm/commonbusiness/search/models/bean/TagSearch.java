/*
 * Holds one tag search result that is either a voice or a live card. The type field says which of
 * the two object fields applies, and getId reads the id from the one that type selects.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.UserVoice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.InsertLiveCard;

import java.io.Serializable;

/**
 *
 * 根据标签获取到的语音或直播
 */
public class TagSearch implements Serializable {

    public static final int TYPE_USERVOICE = 1;
    public static final int TYPE_LIVE = 2;

    public UserVoice userVoice;
    public InsertLiveCard insertLiveCard;
    /**
     * Only TYPE_USERVOICE (1) and TYPE_LIVE (2) are read. The no-arg constructor leaves type at 0,
     * so getId returns 0 until type is set.
     */
    public int type;
    public String tag;
    public long id;

    public TagSearch() {
    }

    public TagSearch(UserVoice userVoice) {
        this.type = TYPE_USERVOICE;
        this.userVoice = userVoice;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Any exception while walking the nested fields, such as a null userVoice, is printed and
     * turned into 0, the same result as an unknown type.
     */
    public long getId() {
        try {
            if (type == TYPE_USERVOICE) {
                return userVoice.voice.voiceId;
            } else if (type == TYPE_LIVE) {
                return insertLiveCard.liveCard.liveId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
