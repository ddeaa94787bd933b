/*
 * Network model for voice chat room gifts: it wraps the gift list request and a money-pack sync as
 * RxJava Observables, and fires two gift-sending requests with no callback. The Observable methods
 * pass a request and a BaseSceneCallBack to SceneObservables.toObservable, and that callback turns
 * a successful response into one emitted item followed by completion. The two send methods build a
 * request, keep it in a field and hand it straight to the network core, so their results have to
 * be picked up elsewhere.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.gift;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.netwoker.scenes.SyncScene;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.socialbusiness.common.base.listeners.BaseSceneCallBack;
import com.dorvinia.lizhifm.socialbusiness.common.managers.SceneObservables;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.component.IVoiceGiftComponent;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestVoiceChatRoomGiftList;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestUpdateVoiceFriend;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.VoiceFriendSongsScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.VoiceChatRoomGiftListScene;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * 礼物的model
 */
public class GiftModel extends BaseModel implements IVoiceGiftComponent.IModel {
    /**
     * Holds the latest request made by sendChatRoomGiftScene; each call replaces it.
     */
    private RequestUpdateVoiceFriend chatRoomGiftScene;
    /**
     * Holds the latest request made by sendChatRoomFreeGiftScene; each call replaces it.
     */
    private VoiceFriendSongsScene chatRoomFreeGiftScene;

    @Override
    public Observable<LZGamePtlbuf.ResponseGetVoiceChatRoomGiftList> sendGetChatRoomGiftListScene(long targetId, int state, String uniqueId) {
        return SceneObservables.toObservable(this, new RequestVoiceChatRoomGiftList(targetId, state, uniqueId), new BaseSceneCallBack<LZGamePtlbuf.ResponseGetVoiceChatRoomGiftList, RequestVoiceChatRoomGiftList>() {

            @Override
            public void onSuccess(int requestType, int errType, String errMsg, RequestVoiceChatRoomGiftList chatRoomMessageScene, ObservableEmitter<LZGamePtlbuf.ResponseGetVoiceChatRoomGiftList> emitter) {
                super.onSuccess(requestType, errType, errMsg, chatRoomMessageScene, emitter);
                if (null != chatRoomMessageScene.reqResp) {
                    VoiceChatRoomGiftListScene responseGetVoiceChatRoomGiftListWrapper =
                            (VoiceChatRoomGiftListScene) chatRoomMessageScene.reqResp.getResponse();
                    emitter.onNext(responseGetVoiceChatRoomGiftListWrapper.response);
                    emitter.onComplete();
                } else {
                    emitter.onComplete();
                }
            }

            @Override
            public void onFailed(int requestType, int errType, String errMsg, RequestVoiceChatRoomGiftList chatRoomMessageScene, ObservableEmitter<LZGamePtlbuf.ResponseGetVoiceChatRoomGiftList> emitter) {
                super.onFailed(requestType, errType, errMsg, chatRoomMessageScene, emitter);
            }

        });
    }

    @Override
    public void sendChatRoomGiftScene(long requestId, long friendId, int type, int count, String objectid, long... voiceFriendIds) {
        // The request constructor takes count after objectid, the reverse of this method's
        // parameter order.
        chatRoomGiftScene = new RequestUpdateVoiceFriend(requestId, friendId, type, objectid, count, voiceFriendIds);
        NetworkState.getNetCore().send(chatRoomGiftScene);
    }

    @Override
    public void sendChatRoomFreeGiftScene(long requestId, long friendId, int type, int count, String objectid, long... voiceFriendIds) {
        chatRoomFreeGiftScene = new VoiceFriendSongsScene(requestId, friendId, type, objectid, count, voiceFriendIds);
        NetworkState.getNetCore().send(chatRoomFreeGiftScene);
    }

    @Override
    public Observable synchMoneyPack() {
        SyncScene sync = new SyncScene(2);
        return SceneObservables.toObservable(this, sync, new BaseSceneCallBack<Object, SyncScene>() {

            @Override
            public void onSuccess(int requestType, int errType, String errMsg, SyncScene syncScene, ObservableEmitter<Object> emitter) {
                super.onSuccess(requestType, errType, errMsg, syncScene, emitter);
                emitter.onNext("");
                emitter.onComplete();
            }

            @Override
            public void onFailed(int requestType, int errType, String errMsg, SyncScene syncScene, ObservableEmitter<Object> emitter) {
                super.onFailed(requestType, errType, errMsg, syncScene, emitter);
            }
        });
    }

}
