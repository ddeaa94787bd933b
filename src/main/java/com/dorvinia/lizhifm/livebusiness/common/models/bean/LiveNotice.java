/*
 * Maps a pushLiveNotice protobuf into a notice with type, room id, click action, text format and
 * an array of texts to highlight. Fields are copied only when present. highLightTexts stays null
 * when the push has no entries.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;

public class LiveNotice {

    public int type;//消息类型
    public long liveId;//直播间ID
    public String action;//顶部横幅消息上点击事件
    public String textFormat;//顶部横幅消息文本格式
    public String[] highLightTexts;//横幅上需要高亮的文本

    public LiveNotice() {
    }

    /**
     * Needs a non-null push message, since hasAction is called on it first.
     */
    public LiveNotice(LZUserSyncPtlbuf.pushLiveNotice pushLiveNotice) {
        if (pushLiveNotice.hasAction()) {
            action = pushLiveNotice.getAction();
        }
        if (pushLiveNotice.hasType()) {
            type = pushLiveNotice.getType();
        }
        if (pushLiveNotice.hasLiveId()) {
            liveId = pushLiveNotice.getLiveId();
        }
        if (pushLiveNotice.hasTextFormat()) {
            textFormat = pushLiveNotice.getTextFormat();
        }
        
        if (pushLiveNotice != null && pushLiveNotice.getHighLightTextsCount() > 0) {
            // The array is sized to the entry count and filled by index, so for two texts
            // highLightTexts[0] and [1] keep the push order.
            highLightTexts = new String[pushLiveNotice.getHighLightTextsCount()];
            for (int i = 0; i < pushLiveNotice.getHighLightTextsCount(); i++) {
                highLightTexts[i] = pushLiveNotice.getHighLightTextsList().get(i);
            }
        }
    }
}
