/*
 * Copies a room widget's size, height limit, position and action from protobuf.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
public class VoiceChatRoomWidget {
    public int width;
    public int height;
    public float maxHeightRate;
    public int position;
    public GameEmotion animation;
    public String action;

    /**
     * A new widget each call; absent numbers stay 0 and an absent action stays null.
     */
    public static VoiceChatRoomWidget copyFrom(LZGamePtlbuf.voiceChatRoomWidget src) {
        VoiceChatRoomWidget dst = new VoiceChatRoomWidget();
        if (src.hasWidth()) dst.width = src.getWidth();
        if (src.hasHeight()) dst.height = src.getHeight();
        if (src.hasMaxHeightRate()) dst.maxHeightRate = src.getMaxHeightRate();
        if (src.hasPosition()) dst.position = src.getPosition();
        if (src.hasAction()) dst.action = src.getAction();
        return dst;
    }
}
