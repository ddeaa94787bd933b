/*
 * Lazily created singleton that turns business requests into SceneObservable streams. Each request
 * method builds a scene object from its arguments and passes it to the inherited createScene,
 * typed by the matching protobuf response.
 */
package com.dorvinia.lizhifm.commonbusiness.base.models.network;

import com.dorvinia.lizhifm.common.netwoker.scenes.VoiceInfoScene;
import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.GenderInterestedTagsScene;
import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.MaybeInterestedUserListScene;
import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.SaveInterestedTagsScene;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.SceneObservable;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

import java.util.List;

public class BusinessNetworkScenes extends BaseSceneWrapper {

    /**
     * Private, so getInstance is the only way to obtain the instance.
     */
    private BusinessNetworkScenes() {

    }

    public static BusinessNetworkScenes getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class is initialised only on the first getInstance call, so the instance is
     * created then, once, under the JVM's class-initialisation lock.
     */
    private static class InstanceHolder {
        private static final BusinessNetworkScenes instance = new BusinessNetworkScenes();
    }


    /**
     * 我的-性别感兴趣的模块标签
     **/
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseGenderInterestedTags> requestGenderInterestedTags() {
        return createScene(new GenderInterestedTagsScene());
    }

    /**
     * 保存性别兴趣TAG
     *
     * @param type 标签类型
     * @param tags 内容标签
     */
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseSaveInterestedTags> requestSaveInterestedTags(int type, List<String> tags) {
        return createScene(new SaveInterestedTagsScene(type, tags));
    }

    /**
     * 心动用户列表
     */
    public SceneObservable<LZCommonBusinessPtlbuf.ResponseMaybeInterestedUserList> requestMaybeInterestedUsers(int skip, String adRequestId) {
        // skip and adRequestId are forwarded unchanged to MaybeInterestedUserListScene.
        return createScene(new MaybeInterestedUserListScene(skip, adRequestId));
    }

    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseVoiceInfo> requestVoiceInfo(long voiceId, long commentId){
        return createScene(new VoiceInfoScene(voiceId,commentId));
    }
}
