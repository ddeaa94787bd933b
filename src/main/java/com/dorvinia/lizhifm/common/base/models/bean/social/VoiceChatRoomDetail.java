/*
 * Builds or updates a room's detail from protobuf, covering its background, widgets, flags,
 * bulletin, buttons and share data. The two-argument copyFrom merges into an existing object, and
 * the one-argument form passes null to get a fresh one.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import java.util.ArrayList;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import java.util.List;

/**
 * 声聊房详情：背景、挂件与配置位（flag 的位序号见 HAS_*）
 */
public class VoiceChatRoomDetail {
    /**
     * The HAS_* values are bit positions within flag, as the class comment says; for example
     * HAS_WIDGETS 2 is the bit with value 4.
     */
    public static final int HAS_CONFIG_FLAG = 0;
    public static final int HAS_BACKGROUND_IMAGE = 1;
    public static final int HAS_WIDGETS = 2;
    public String backgroundImageUrl;
    /**
     * Initialised here so a merge can clear and refill the same list in place.
     */
    public List<VoiceChatRoomWidget> widgets = new ArrayList<>();
    public int flag;
    public int configFlag;
    public String extraInfo;
    public String bulletin;
    public List<ChatRoomButton> funcButtons = new ArrayList<>();
    public ChatRoomShareData shareData;
    public int historyMsgCount;

    public static VoiceChatRoomDetail copyFrom(LZGamePtlbuf.voiceChatRoomDetail src) {
        return copyFrom(null, src);
    }

    /**
     * 只有消息里带的字段覆盖 old 的值（挂件列表有则整体替换）；old 为 null 时新建
     */
    public static VoiceChatRoomDetail copyFrom(VoiceChatRoomDetail old, LZGamePtlbuf.voiceChatRoomDetail src) {
        // With old given, that same object is changed and returned, so every holder of it sees the
        // update.
        VoiceChatRoomDetail dst = old != null ? old : new VoiceChatRoomDetail();
        if (src.hasBackgroundImageUrl()) dst.backgroundImageUrl = src.getBackgroundImageUrl();
        // An empty repeated field looks the same as an absent one, so zero widgets keeps the old
        // list, while any widgets replace it whole.
        if (src.getWidgetsCount() > 0) {
            dst.widgets.clear();
            for (LZGamePtlbuf.voiceChatRoomWidget item : src.getWidgetsList()) {
                dst.widgets.add(VoiceChatRoomWidget.copyFrom(item));
            }
        }
        if (src.hasFlag()) dst.flag = src.getFlag();
        if (src.hasConfigFlag()) dst.configFlag = src.getConfigFlag();
        if (src.hasExtraInfo()) dst.extraInfo = src.getExtraInfo();
        if (src.hasBulletin()) dst.bulletin = src.getBulletin();
        // Same rule as widgets: only a non-empty list replaces funcButtons.
        if (src.getFuncButtonsCount() > 0) {
            dst.funcButtons.clear();
            for (LZGamePtlbuf.chatRoomButton item : src.getFuncButtonsList()) {
                // Buttons are copied without has checks, so an unset name, action or icon becomes
                // the protobuf default, not null.
                ChatRoomButton button = new ChatRoomButton();
                button.name = item.getName();
                button.action = item.getAction();
                button.flag = item.getFlag();
                button.iconUrl = item.getIconUrl();
                dst.funcButtons.add(button);
            }
        }
        if (src.hasShareData()) {
            LZGamePtlbuf.chatRoomShareData share = src.getShareData();
            // A present share message always replaces shareData with a new object rather than
            // merging into the old one.
            dst.shareData = new ChatRoomShareData();
            dst.shareData.title = share.getTitle();
            dst.shareData.content = share.getContent();
            dst.shareData.imageUrl = share.getImageUrl();
            dst.shareData.shareUrl = share.getShareUrl();
        }
        if (src.hasHistoryMsgCount()) dst.historyMsgCount = src.getHistoryMsgCount();
        return dst;
    }
}
