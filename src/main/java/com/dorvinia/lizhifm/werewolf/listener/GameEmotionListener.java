/*
 * Callbacks for the life of one GameEmotion effect: when it starts, ends, repeats or is cancelled,
 * each given that emotion.
 */
package com.dorvinia.lizhifm.werewolf.listener;

import com.dorvinia.lizhifm.common.base.models.bean.social.GameEmotion;

/**
 * 狼人杀互动道具消息监听接口
 */

public interface GameEmotionListener {
    void onGameEmotionStart(GameEmotion gameEmotion);

    void onGameEmotionEnd(GameEmotion gameEmotion);

    void onGameEmotionRepeated(GameEmotion gameEmotion);

    void onGameEmotionCancel(GameEmotion gameEmotion);
}
