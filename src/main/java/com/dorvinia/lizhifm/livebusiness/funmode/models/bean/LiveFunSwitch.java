/*
 * Converts the fun-mode switch message into a bean that callers complete with client-side fields.
 * from sets only the mode flag, the mode type and the call channel. liveId and the two request
 * flags keep their defaults until they are assigned.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.bean;

import com.dorvinia.lizhifm.livebusiness.common.base.bean.LiveChannelInfo;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * 娱乐模式开关：是否开启、模式类型与连麦频道
 */
public class LiveFunSwitch {
    public long liveId;
    public boolean isFunMode;
    public int funModeType;
    public LiveChannelInfo callChannel;
    public boolean isFirstAssistRequest;
    public boolean isSlideRoomHandleClose;

    public static LiveFunSwitch from(LZModelsPtlbuf.liveFunSwitch proto) {
        if (proto == null) {
            return null;
        }
        LiveFunSwitch funSwitch = new LiveFunSwitch();
        funSwitch.isFunMode = proto.getIsFunMode();
        funSwitch.funModeType = proto.getFunModeType();
        // callChannel stays null when the message has no channel.
        if (proto.hasCallChannel()) {
            funSwitch.callChannel = new LiveChannelInfo(proto.getCallChannel());
        }
        return funSwitch;
    }

    @Override
    public String toString() {
        // The two request flags are not printed.
        return "LiveFunSwitch{liveId=" + liveId + ", isFunMode=" + isFunMode + ", funModeType=" + funModeType
                + ", callChannel=" + callChannel + "}";
    }
}
