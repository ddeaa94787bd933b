/*
 * Exposes one shared instance that wraps each request's arguments in a scene object and passes it
 * to the inherited createScene, returning a SceneObservable typed with the matching protocol
 * response. The private constructor and nested holder mean only one instance is ever built, on
 * first use of getInstance.
 */
package com.dorvinia.lizhifm.common.managers.network;

import com.dorvinia.lizhifm.common.netwoker.scenes.FollowUserScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.RequestShareStateScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.ShowSubscribeAnimationScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.UserRelationsScene;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.SceneObservable;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class NetworkSceneManager extends BaseSceneWrapper {
    private NetworkSceneManager() {
    }

    public static NetworkSceneManager getInstance() {
        return SingletonHolder.instance;
    }

    public SceneObservable<LZActiveBusinessPtlbuf.ResponseShareState> requestShareState(int from) {
        return createScene(new RequestShareStateScene(from));
    }

    public SceneObservable<LZCommonBusinessPtlbuf.ResponseUserRelations> requestUserRelations(
            long userId, long targetId, long... targetIds) {
        // targetIds may be empty; the scene receives it together with the separate targetId.
        return createScene(new UserRelationsScene(userId, targetId, targetIds));
    }

    public SceneObservable<LZCommonBusinessPtlbuf.ResponseFollowUser> requestFollowUser(
            int from, long id) {
        return createScene(new FollowUserScene(from, id));
    }

    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseShowSubscribeAnimation> requestShowSubscribeAnimation(
            long userId, long targetId) {
        return createScene(new ShowSubscribeAnimationScene(userId, targetId));
    }

    /**
     * The holder class is initialized by the JVM only when getInstance first reads its field, and
     * class initialization runs once.
     */
    private static class SingletonHolder {
        private static final NetworkSceneManager instance = new NetworkSceneManager();
    }
}
