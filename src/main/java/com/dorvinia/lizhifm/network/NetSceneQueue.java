package com.dorvinia.lizhifm.network;

import com.dorvinia.lizhifm.network.basecore.SceneQueue;

/**
 * The scene queue under the name the gift models use.
 */
public class NetSceneQueue {
    public static SceneQueue getInstance() {
        return SceneQueue.getInstance();
    }
}
