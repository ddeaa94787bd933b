/*
 * Exposes the GameEmotionStore instance through the emotion storage interface, deleting and saving
 * emotions and reading them back by id or by game type.
 */
package com.dorvinia.lizhifm.socialbusiness.common.routerimpl;

import com.dorvinia.lizhifm.common.base.models.bean.social.GameEmotion;
import com.dorvinia.lizhifm.common.base.router.provider.social.IGameEmotionStoregeService;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.database.GameEmotionStore;

import java.util.List;

public class GameEmotionStorageService implements IGameEmotionStoregeService {
    @Override
    public void clearType(int gameType) {
        GameEmotionStore.getInstance().deleteByType(gameType);
    }

    @Override
    public void replaceEmotion(GameEmotion emotion) {
        GameEmotionStore.getInstance().saveEmotion(emotion);
    }

    @Override
    public GameEmotion getEmotionById(long emotionId) {
        GameEmotionStore emotionStore = GameEmotionStore.getInstance();
        // When getInstance yields null, the getters return null rather than an empty result.
        // Callers must therefore handle null as well as whatever the store itself returns for a
        // missing id or type.
        if (emotionStore != null) {
            return emotionStore.getEmotion(emotionId);
        }
        return null;
    }

    @Override
    public List<GameEmotion> getGameEmotions(int gameType) {
        GameEmotionStore emotionStore = GameEmotionStore.getInstance();
        if (emotionStore != null) {
            return emotionStore.getEmotionsByType(gameType);
        }
        return null;
    }
}
