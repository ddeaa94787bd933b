/*
 * Engine contract with three destroy calls and three queries that deliver their Long, Integer or
 * Boolean answer through a BaseCallback instead of returning it. Unlike most contracts here it
 * does not extend IBaseService.
 */
package com.dorvinia.lizhifm.common.base.router.provider.host;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;

/**
 * 直播播放引擎，由 LivePlayerHelper.getEngine() 提供
 */
public interface ILiveEngineService {
    void destroyLivePlayer(boolean saveData);

    void destroyLivePlayerAndSaveData();

    void destroyLivePlayerService();

    void getLiveId(BaseCallback<Long> callback);

    void getState(BaseCallback<Integer> callback);

    void isPlay(BaseCallback<Boolean> callback);
}
