/*
 * Requests a live's main data once and reports the live's name and text to a listener. Each
 * request registers its own scene-end listener, ignores other scenes' ends, and delivers a result
 * only when the response contains a live.
 */
package com.dorvinia.lizhifm.livebusiness.common.presenters;

import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.LiveMainDataScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class LiveTopicPresenter extends BaseMvpPresenter{

    public LiveTopicPresenterInterface listener;
    /**
     * The listener field is overwritten on each request, so a request still pending reports to the
     * most recently supplied listener.
     */
    public void requestLiveTopic(long liveId , LiveTopicPresenterInterface interfaceListener){
        listener = interfaceListener;
        LiveMainDataScene scene = new LiveMainDataScene(
                liveId,
                LiveCache.getInstance().getPublicInfo(liveId),
                0L,
                1,
                0);

        // A listener is registered per request for this scene type and removes itself after its
        // own scene's end callback.
        final LiveMainDataScene requestScene = scene;
        NetworkState.getNetCore().addNetSceneEndListener(4616, new SceneLifeCycle(scene,this) {
            @Override
            public void end(int errType, int errCode, String errMsg, NetScene scene) {
                // Other scenes of the same type, such as an earlier request, are ignored, so
                // concurrent requests do not consume each other's results.
                if (scene != requestScene) {
                    return;
                }
                super.end(errType, errCode, errMsg, scene);
                // A result is read only when errType is 0 or 4 and errCode is below 246.
                if ((errType == 0 || errType == 4) && errCode < 246) {
                    LZLiveBusinessPtlbuf.ResponseLiveMainData responseLiveMainData = ((com.dorvinia.lizhifm.livebusiness.common.models.network.responses.LiveMainDataScene) ((LiveMainDataScene)scene).packet.getResponse()).response;
                    if (responseLiveMainData.hasLive()){
                        if(listener!=null){
                            listener.onReceive(responseLiveMainData.getLive().getName(), responseLiveMainData.getLive().getText());
                        }
                    }
                }
                // The listener is removed on every outcome of its own scene, success or failure.
                NetworkState.getNetCore().removeNetSceneEndListener(4616,this);
            }
        });
        // Sent after the listener is registered so the end callback cannot be missed.
        NetworkState.getNetCore().send(scene);
    }


    public interface LiveTopicPresenterInterface{
        void onReceive(String theme,String text);
    }
}
