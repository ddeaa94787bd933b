package com.dorvinia.lizhifm.common.base.models.bean.social;

import java.util.ArrayList;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import java.util.List;

public class VoiceChatRoomDetail {
    public static final int HAS_CONFIG_FLAG = 0;
    public static final int HAS_BACKGROUND_IMAGE = 1;
    public static final int HAS_WIDGETS = 2;
    public String backgroundImageUrl;
    public List<VoiceChatRoomWidget> widgets = new ArrayList<>();
    public int flag;
    public int configFlag;
    public String extraInfo;

    public static VoiceChatRoomDetail copyFrom(LZGamePtlbuf.voiceChatRoomDetail src) {
        VoiceChatRoomDetail dst = new VoiceChatRoomDetail();
        if (src.hasBackgroundImageUrl()) dst.backgroundImageUrl = src.getBackgroundImageUrl();
        for (LZGamePtlbuf.voiceChatRoomWidget item : src.getWidgetsList()) {
            dst.widgets.add(VoiceChatRoomWidget.copyFrom(item));
        }
        if (src.hasFlag()) dst.flag = src.getFlag();
        if (src.hasConfigFlag()) dst.configFlag = src.getConfigFlag();
        if (src.hasExtraInfo()) dst.extraInfo = src.getExtraInfo();
        return dst;
    }
}
