package com.dorvinia.lizhifm.network.basecore;

/**
 * Told on the main thread when a scene sent through the SceneQueue ends: errType 0 is success,
 * errType 3 with errCode -1 a send failure or timeout.
 */
public interface ITNetSceneEnd<T> {
    void end(int errType, int errCode, String errMsg, NetScene scene);
}
