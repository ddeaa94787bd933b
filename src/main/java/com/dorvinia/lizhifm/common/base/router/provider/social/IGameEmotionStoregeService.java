/*
 * Service contract over GameEmotion records: clear by game type, replace a single emotion, look
 * one up by id, and list those of a game type.
 */
package com.dorvinia.lizhifm.common.base.router.provider.social;

import com.dorvinia.lizhifm.common.base.models.bean.social.GameEmotion;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import java.util.List;

/**
 * 由 GameEmotionStorageService 实现
 */
public interface IGameEmotionStoregeService extends IBaseService {
    void clearType(int gameType);

    void replaceEmotion(GameEmotion emotion);

    GameEmotion getEmotionById(long emotionId);

    List<GameEmotion> getGameEmotions(int gameType);
}
