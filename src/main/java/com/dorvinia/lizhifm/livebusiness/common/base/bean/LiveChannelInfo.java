/*
 * Holds a call channel's appKey, channelId and channelKey, either copied from a callChannel proto
 * or left null by the empty constructor for filling in later.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * 连麦频道：语音服务的 appKey、频道 id 与加入频道的 key（也由 PK 信息的 JSON 给出）
 */
public class LiveChannelInfo {
    public String appKey;
    public String channelId;
    public String channelKey;

    public LiveChannelInfo() {
    }

    public LiveChannelInfo(LZModelsPtlbuf.callChannel proto) {
        appKey = proto.getAppKey();
        channelId = proto.getChannelId();
        channelKey = proto.getChannelKey();
    }
}
