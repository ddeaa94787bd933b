/*
 * Carries the gift display data of a voice trend entry, copied from its protocol message.
 */
package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.io.Serializable;

public class TrendVoiceGiftInfo implements Serializable {

    public String iconUrl;//	礼物图标
    public String title;//	主标题
    public String subTitle;//	子标题
    public String action;//动作

    /**
     * Copies only the fields the message marks as present; missing ones stay null.
     */
    public  TrendVoiceGiftInfo(LZModelsPtlbuf.trendVoiceGiftInfo trendVoiceGiftInfo) {
        if (trendVoiceGiftInfo.hasIconUrl()){
            this.iconUrl = trendVoiceGiftInfo.getIconUrl();
        }
        if (trendVoiceGiftInfo.hasTitle()){
            this.title = trendVoiceGiftInfo.getTitle();
        }
        if (trendVoiceGiftInfo.hasSubTitle()){
            this.subTitle = trendVoiceGiftInfo.getSubTitle();
        }
        if (trendVoiceGiftInfo.hasAction()){
            this.action = trendVoiceGiftInfo.getAction();
        }

    }
}
