/*
 * Wraps six game-protocol requests for karaoke competitions, voting, game emotions, joining a
 * voice room and chat-room subscription as RxJava Observables. Each method builds a new request
 * object and passes it, together with an anonymous BaseSceneCallBack, to
 * SceneObservables.toObservable. On success, the callback first runs the base handling, then pulls
 * the protobuf payload out of the scene and pushes it to the emitter. The class keeps no state, so
 * calls are independent and need no order. The methods differ in where they read the payload and
 * in whether they complete after emitting, and only the subscribe request raises onError itself on
 * failure.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.gift;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.socialbusiness.common.base.listeners.BaseSceneCallBack;
import com.dorvinia.lizhifm.socialbusiness.common.managers.SceneObservables;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.component.IVoiceKaraokeComponent;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.JoinVoiceChatRoomScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestOperateKaraokeCompetition;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.VoiceFriendSeatScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestSubscribeChatRoom;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestVoteUserGroup;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestKaraokeCompetitionProcess;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.JoinVoiceChatRoomResponse;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.SendGameEmotionScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.VoteChatRoomUserGroupScene;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Has no fields, so a single instance can serve any number of concurrent requests; each call gets
 * its own request object and callback.
 */
public class VoiceKaraokeModel extends BaseModel implements IVoiceKaraokeComponent.IModel {

    @Override
    public Observable requestKaraokeProcess(long userId, int action, String receiveType, long whom) {
        // On success a non-null response is emitted and the stream is left open; a null response
        // completes it empty. On failure only the base
        // callback's handling runs.
        return SceneObservables.toObservable(this, new RequestKaraokeCompetitionProcess(userId, action, receiveType, whom), new BaseSceneCallBack<LZGamePtlbuf.ResponseGetKaraokeCompetitionProcess, RequestKaraokeCompetitionProcess>() {
            @Override
            public void onSuccess(int errType, int errCode, String errMsg, RequestKaraokeCompetitionProcess scene, ObservableEmitter<LZGamePtlbuf.ResponseGetKaraokeCompetitionProcess> emitter) {
                // The base onSuccess runs before the payload is read, so its handling happens even
                // when the payload later turns out to be null.
                super.onSuccess(errType, errCode, errMsg, scene, emitter);
                // The payload is taken from scene.reqResp.buildResponse().response and cast to the
                // karaoke-process type; a message of any other type would throw ClassCastException
                // inside the callback.
                LZGamePtlbuf.ResponseGetKaraokeCompetitionProcess resp = (LZGamePtlbuf.ResponseGetKaraokeCompetitionProcess) scene.reqResp.buildResponse().response;
                // Only a non-null response reaches emitter.onNext; a null one completes the stream.
                if (null != resp) {
                    emitter.onNext(resp);
                    // The rcode is only logged after emission, not checked, so a response with any
                    // result code is passed to subscribers.
                    LogUtils.debug("[loop cgp model]  karaoke process..... . onSuccess resp rcode  %d", resp.getRcode());
                } else {
                    emitter.onComplete();
                    LogUtils.debug("[loop cgp model]  karaoke process..... . onFailed resp is null");
                }
            }

            @Override
            public void onFailed(int type, int code, String msg, RequestKaraokeCompetitionProcess scene, ObservableEmitter<LZGamePtlbuf.ResponseGetKaraokeCompetitionProcess> observableEmitter) {
                super.onFailed(type, code, msg, scene, observableEmitter);
            }
        });
    }

    @Override
    public Observable sendVoteChatRoomUserGroupScene(long userId, long friendId) {
        // The request is constructed with friendId first and userId second, the reverse of this
        // method's parameter order, so swapping them here would change who is voted for.
        return SceneObservables.toObservable(this, new RequestVoteUserGroup(friendId, userId), new BaseSceneCallBack<LZGamePtlbuf.ResponseVoteChatRoomUserGroup, RequestVoteUserGroup>() {
            @Override
            public void onFailed(int errType, int errCode, String errMsg, RequestVoteUserGroup scene, ObservableEmitter<LZGamePtlbuf.ResponseVoteChatRoomUserGroup> emitter) {
                super.onFailed(errType, errCode, errMsg, scene, emitter);
            }

            @Override
            public void onSuccess(int errType, int errCode, String errMsg, RequestVoteUserGroup scene, ObservableEmitter<LZGamePtlbuf.ResponseVoteChatRoomUserGroup> emitter) {
                super.onSuccess(errType, errCode, errMsg, scene, emitter);
                // The payload lives on scene.scene's response, cast to VoteChatRoomUserGroupScene,
                // whose protoResponse field holds the protobuf message.
                VoteChatRoomUserGroupScene voteChatRoomUserGroupScene = (VoteChatRoomUserGroupScene) scene.scene.getResponse();
                // Both branches complete, so a subscriber sees either exactly one vote response
                // followed by completion, or an empty completion.
                if (voteChatRoomUserGroupScene.protoResponse != null) {
                    emitter.onNext(voteChatRoomUserGroupScene.protoResponse);
                    emitter.onComplete();
                } else {
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public Observable sendGameEmotionScene(int playId, long chatRoomId, long userId) {
        // The emotion request is carried by a VoiceFriendSeatScene built from playId, chatRoomId
        // and userId in that order, and its success payload is read from reqResp rather than
        // scene.
        return SceneObservables.toObservable(this, new VoiceFriendSeatScene(playId, chatRoomId, userId), new BaseSceneCallBack<LZGamePtlbuf.ResponseSendGameEmotion, VoiceFriendSeatScene>() {
            @Override
            public void onSuccess(int errType, int errCode, String errMsg, VoiceFriendSeatScene scene, ObservableEmitter<LZGamePtlbuf.ResponseSendGameEmotion> emitter) {
                super.onSuccess(errType, errCode, errMsg, scene, emitter);
                // The cast to SendGameEmotionScene assumes reqResp's response is that parser type;
                // its response field carries the protobuf message.
                SendGameEmotionScene sendGameEmotionScene = (SendGameEmotionScene) scene.reqResp.getResponse();
                // As with the vote request, both branches complete, so at most one emotion
                // response is emitted.
                if (sendGameEmotionScene.response != null) {
                    emitter.onNext(sendGameEmotionScene.response);
                    emitter.onComplete();
                } else {
                    emitter.onComplete();
                }

            }

            @Override
            public void onFailed(int errType, int errCode, String errMsg, VoiceFriendSeatScene scene, ObservableEmitter<LZGamePtlbuf.ResponseSendGameEmotion> emitter) {
                super.onFailed(errType, errCode, errMsg, scene, emitter);
            }
        });
    }

    @Override
    public Observable sendOperateKaraokeCompetitionScene(long userId, int operate) {
        return SceneObservables.toObservable(this, new RequestOperateKaraokeCompetition(userId, operate), new BaseSceneCallBack<LZGamePtlbuf.ResponseOperateKaraokeCompetition, RequestOperateKaraokeCompetition>() {
            @Override
            public void onSuccess(int errType, int errCode, String errMsg, RequestOperateKaraokeCompetition scene, ObservableEmitter<LZGamePtlbuf.ResponseOperateKaraokeCompetition> emitter) {
                super.onSuccess(errType, errCode, errMsg, scene, emitter);
                // getResponseScene supplies the payload without a cast. A null payload completes
                // the stream empty.
                LZGamePtlbuf.ResponseOperateKaraokeCompetition response = scene.protocol.getResponseScene().protoResponse;
                // Unlike requestKaraokeProcess, this path calls onComplete right after onNext, so
                // subscribers get a single value and then completion.
                if (response != null) {
                    emitter.onNext(response);
                    emitter.onComplete();
                } else {
                    emitter.onComplete();
                }
            }

            @Override
            public void onFailed(int errType, int errCode, String errMsg, RequestOperateKaraokeCompetition scene, ObservableEmitter<LZGamePtlbuf.ResponseOperateKaraokeCompetition> emitter) {
                super.onFailed(errType, errCode, errMsg, scene, emitter);
            }
        });
    }

    @Override
    public Observable joinRoom(String singChannel, String version, int co_players, String accompanimentInfo) {
        // co_players is reduced to a boolean with co_players == 1, so 1 sends true while 0, 2 or
        // any other number sends false; the first constructor argument is always 0.
        return SceneObservables.toObservable(this, new JoinVoiceChatRoomScene(0, singChannel, version, co_players == 1, accompanimentInfo), new BaseSceneCallBack<LZGamePtlbuf.ResponseJoinVoiceChatRoom, JoinVoiceChatRoomScene>() {
            // onFailed is not overridden for this request, so failures go only through
            // BaseSceneCallBack's own onFailed.
            @Override
            public void onSuccess(int errType, int errCode, String errMsg, JoinVoiceChatRoomScene scene, ObservableEmitter<LZGamePtlbuf.ResponseJoinVoiceChatRoom> emitter) {
                super.onSuccess(errType, errCode, errMsg, scene, emitter);
                // The payload is read from scene.protocol.getResponse(), cast to
                // JoinVoiceChatRoomResponse, and taken from its response field.
                LZGamePtlbuf.ResponseJoinVoiceChatRoom resp = ((JoinVoiceChatRoomResponse) scene.protocol.getResponse()).response;
                if (null != resp) {
                    emitter.onNext(resp);
                    // The rcode is logged but not checked, so a join response with any result code
                    // is emitted.
                    LogUtils.debug("[loop cgp model]  sing process..... . onSuccess resp rcode  %d", resp.getRcode());
                } else {
                    LogUtils.debug("[loop cgp model]  sing process..... . onFailed resp is null");
                }
            }

        });
    }

    @Override
    public Observable sendSubscribeChatRoomScene(long roomId, int subscribeType) {
        return SceneObservables.toObservable(this, new RequestSubscribeChatRoom(roomId, subscribeType), new BaseSceneCallBack<LZGamePtlbuf.ResponseSubscribeChatRoom, RequestSubscribeChatRoom>() {
            @Override
            public void onSuccess(int errType, int errCode, String errMsg, RequestSubscribeChatRoom scene, ObservableEmitter<LZGamePtlbuf.ResponseSubscribeChatRoom> emitter) {
                super.onSuccess(errType, errCode, errMsg, scene, emitter);
                // A non-null payload is emitted and the stream is not completed after it; a null
                // payload completes the stream empty.
                LZGamePtlbuf.ResponseSubscribeChatRoom response = scene.scene.getResponseScene().protoResponse;
                if (response != null) {
                    emitter.onNext(response);
                } else {
                    emitter.onComplete();
                }
            }

            @Override
            public void onFailed(int errType, int errCode, String errMsg, RequestSubscribeChatRoom scene, ObservableEmitter<LZGamePtlbuf.ResponseSubscribeChatRoom> emitter) {
                super.onFailed(errType, errCode, errMsg, scene, emitter);
                // After the base handling, the three failure values are joined into one Exception
                // message, for example errType=1 errCode=-2 errMsg=timeout, and subscribers
                // receive it through onError.
                emitter.onError(new Exception("errType=" + errType + " errCode=" + errCode + " errMsg=" + errMsg));
            }
        });
    }
}
