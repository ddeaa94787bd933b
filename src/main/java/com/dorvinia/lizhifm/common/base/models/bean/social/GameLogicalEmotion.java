/*
 * Copies a game emotion's result image URLs and its two aspect ratios from a protobuf message.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import java.util.ArrayList;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import java.util.List;

public class GameLogicalEmotion {
    /**
     * Initialised here so resultImgs is never null, even when the message has no images.
     */
    public List<String> resultImgs = new ArrayList<>();
    public float resultImgsAspectRatio;
    public float emotionAspectRatio;
    public GameEmotion gameEmotion;

    public static GameLogicalEmotion copyFrom(LZGamePtlbuf.gameLogicalEmotion src) {
        GameLogicalEmotion dst = new GameLogicalEmotion();
        if (src.hasResultImgsAspectRatio()) dst.resultImgsAspectRatio = src.getResultImgsAspectRatio();
        if (src.hasEmotionAspectRatio()) dst.emotionAspectRatio = src.getEmotionAspectRatio();
        // addAll keeps the message's image order; an empty repeated field adds nothing.
        dst.resultImgs.addAll(src.getResultImgsList());
        return dst;
    }
}
