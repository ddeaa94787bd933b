/*
 * Gives one shared entry point for fetching the lab entrance list over the network:
 * getLabEntranceList builds a LabEntranceSyncScene for the given version and turns it into an
 * observable of the protobuf response with the inherited createScene.
 */
package com.dorvinia.lizhifm.usercenter.network;

import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.SceneObservable;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.usercenter.lab.sync.LabEntranceSyncScene;

public class LabEntranceListScene extends BaseSceneWrapper {
    /**
     * volatile plus the second null check inside the lock means only one instance is created and
     * other threads see it fully built.
     */
    private static volatile LabEntranceListScene instance;

    private LabEntranceListScene() {
    }

    public static LabEntranceListScene getInstance() {
        if (instance == null) {
            synchronized (LabEntranceListScene.class) {
                if (instance == null) {
                    instance = new LabEntranceListScene();
                }
            }
        }
        return instance;
    }

    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseGetLabEntranceList> getLabEntranceList(int version) {
        // A new scene object is built on every call.
        return createScene(new LabEntranceSyncScene(version));
    }
}
