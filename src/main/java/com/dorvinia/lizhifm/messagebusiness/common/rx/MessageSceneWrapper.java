package com.dorvinia.lizhifm.messagebusiness.common.rx;

import com.dorvinia.lizhifm.common.netwoker.scenes.RequestGeneralCommentRemoveScene;
import com.dorvinia.lizhifm.messagebusiness.message.qun.request.LikeNotifysScene;
import com.dorvinia.lizhifm.messagebusiness.message.qun.request.CanSendMsgRelationScene;
import com.dorvinia.lizhifm.messagebusiness.message.qun.request.GetFansNotifysScene;
import com.dorvinia.lizhifm.messagebusiness.message.qun.request.GetCommentNotifysScene;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.SceneObservable;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class MessageSceneWrapper extends BaseSceneWrapper {

    /**
     * volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile MessageSceneWrapper instance;

    private MessageSceneWrapper(){}

    public static MessageSceneWrapper getInstance(){
        if(instance == null){
            synchronized (MessageSceneWrapper.class){
                if(instance == null){
                    instance = new MessageSceneWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * The request is built by GetCommentNotifysScene with the same three arguments. The response
     * type comes from the declared result.
     */
    public SceneObservable<LZCommonBusinessPtlbuf.ResponseCommentNotifys> getCommentNotifys(int type, int page, String userStr){
        return createScene(new GetCommentNotifysScene(type,page,userStr));
    }

    /**
     * The request is built by GetFansNotifysScene with the same three arguments.
     */
    public SceneObservable<LZCommonBusinessPtlbuf.ResponseFansNotifys>getFansNotifys(int type, int page, String userStr){
        return createScene(new GetFansNotifysScene(type,page,userStr));
    }

    public SceneObservable<LZCommonBusinessPtlbuf.ResponseLikeNotifys>getLikeNotifys(int type, int page, String userStr){
        // The request is built by LikeNotifysScene with the same three arguments.
        return createScene(new LikeNotifysScene(type,page,userStr));
    }

    public SceneObservable<LZCommonBusinessPtlbuf.ResponseGeneralCommentRemove> getGeneralCommentRemove(
            int notifyType, long notifyId) {
        return createScene(new RequestGeneralCommentRemoveScene(notifyType, notifyId));
    }

    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseGetCanSendMsgRelation> getCanSendMsgRelation(long userId) {
        // The request is built by CanSendMsgRelationScene from userId alone.
        return createScene(new CanSendMsgRelationScene(userId));
    }
}
