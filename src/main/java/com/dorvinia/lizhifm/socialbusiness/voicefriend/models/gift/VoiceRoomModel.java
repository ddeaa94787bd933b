/*
 * Wraps voice-room game requests for singing progress, following a user, karaoke rank lists,
 * singing operations, deleting selected songs, player lookups and heartbeats as RxJava
 * Observables. Six of the seven methods build a fresh request object and pass it with an anonymous
 * BaseSceneCallBack to SceneObservables.toObservable; on success the callback runs the base
 * handling, extracts the protobuf payload and hands it to the emitter. The rank-list method
 * instead returns the SocialSceneService singleton's SceneObservable unchanged. No state is shared
 * between calls, and no call order is required.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.gift;

import android.os.Build;

import com.dorvinia.lizhifm.common.base.models.bean.social.UserIdWithSongId;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.netwoker.scenes.FollowUserScene;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.rxscene.SceneObservable;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.socialbusiness.common.base.listeners.BaseSceneCallBack;
import com.dorvinia.lizhifm.socialbusiness.common.managers.SceneObservables;
import com.dorvinia.lizhifm.socialbusiness.common.managers.SocialSceneService;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.component.IVoiceRoomComponent;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.KeepGameHeartbeatScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestSingingProcess;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestKeepGameHeartbeat;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.PlayersInVoiceChatRoomScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestDeleteSelectedSongs;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestOperateSinging;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;

/**
 * Holds no fields; every method builds its own request and callback per call, so one instance can
 * issue requests concurrently.
 */
public class VoiceRoomModel extends BaseModel implements IVoiceRoomComponent.IModel {

    @Override
    public Observable sendGetSingingProcessScene(long userId, String receiveType, long friendId) {
        return SceneObservables.toObservable(this, new RequestSingingProcess(userId, receiveType, friendId), new BaseSceneCallBack<LZGamePtlbuf.ResponseGetSingingProcess, RequestSingingProcess>() {
            @Override
            public void onSuccess(int errType, int errCode, String errMsg, RequestSingingProcess scene, ObservableEmitter<LZGamePtlbuf.ResponseGetSingingProcess> emitter) {
                super.onSuccess(errType, errCode, errMsg, scene, emitter);
                // The singing-process payload is cast from reqResp.buildResponse().response, the
                // same access path the karaoke-process request uses.
                LZGamePtlbuf.ResponseGetSingingProcess resp = (LZGamePtlbuf.ResponseGetSingingProcess) scene.reqResp.buildResponse().response;
                if (null != resp) {
                    emitter.onNext(resp);
                    // The rcode is only logged, not checked, so a response with any result code is
                    // passed on to subscribers.
                    LogUtils.debug("[loop cgp model]  sing process..... . onSuccess resp rcode  %d", resp.getRcode());
                } else {
                    LogUtils.debug("[loop cgp model]  sing process..... . onFailed resp is null");
                }
            }

            @Override
            public void onFailed(int type, int code, String msg, RequestSingingProcess scene, ObservableEmitter<LZGamePtlbuf.ResponseGetSingingProcess> observableEmitter) {
                super.onFailed(type, code, msg, scene, observableEmitter);
            }
        });
    }

    @Override
    public Observable sendFollowScene(long friendId) {
        // FollowUserScene is built with 1 as its first argument and the friend's id; the callback
        // is typed to Object because no payload is read.
        return SceneObservables.toObservable(this, new FollowUserScene(1, friendId), new BaseSceneCallBack<Object, FollowUserScene>() {
            @Override
            public void onSuccess(int errType, int errCode, String errMsg, FollowUserScene scene, ObservableEmitter<Object> emitter) {
                super.onSuccess(errType, errCode, errMsg, scene, emitter);
                // Success emits no value and only completes the stream, so subscribers learn of a
                // successful follow through onComplete alone.
                emitter.onComplete();
            }

            @Override
            public void onFailed(int errType, int errCode, String errMsg, FollowUserScene scene, ObservableEmitter<Object> emitter) {
                super.onFailed(errType, errCode, errMsg, scene, emitter);
            }
        });
    }

    @Override
    public SceneObservable<LZGamePtlbuf.ResponseKaraokeRankList> sendGetKaraokeRankList(long userId, int category) {
        // No callback is involved: the observable from SocialSceneService is returned as is, typed
        // to the rank-list response rather than the raw Observable the other methods return.
        return SocialSceneService.getInstance().getKaraokeRankList(userId, category);
    }

    @Override
    public Observable sendOperateSingingScene(long userId, int operate, String systemName, String systemNumber) {
        // Build.MODEL is sent only when operate is 2; for operate 1 or 3 that argument is null,
        // and systemNumber is passed through as given.
        return SceneObservables.toObservable(this, new RequestOperateSinging(userId, operate, operate == 2 ? Build.MODEL : null, systemNumber), new BaseSceneCallBack<LZGamePtlbuf.ResponseOperateSinging, RequestOperateSinging>() {
            @Override
            public void onSuccess(int errType, int errCode, String errMsg, RequestOperateSinging scene, ObservableEmitter<LZGamePtlbuf.ResponseOperateSinging> emitter) {
                super.onSuccess(errType, errCode, errMsg, scene, emitter);
                // The payload comes from scene.protocol.getResponseScene() without a cast, and
                // both branches complete, so at most one response is emitted.
                LZGamePtlbuf.ResponseOperateSinging response = scene.protocol.getResponseScene().protoResponse;
                if (response != null) {
                    emitter.onNext(response);
                    emitter.onComplete();
                } else {
                    emitter.onComplete();
                }
            }

            @Override
            public void onFailed(int errType, int errCode, String errMsg, RequestOperateSinging scene, ObservableEmitter<LZGamePtlbuf.ResponseOperateSinging> emitter) {
                super.onFailed(errType, errCode, errMsg, scene, emitter);
            }
        });
    }

    @Override
    public Observable sendDeleteSelectedSongsScene(long userId, List<UserIdWithSongId> songList) {
        return SceneObservables.toObservable(this, new RequestDeleteSelectedSongs(userId, songList), new BaseSceneCallBack<LZGamePtlbuf.ResponseDeleteSelectedSongs, RequestDeleteSelectedSongs>() {
            @Override
            public void onSuccess(int errType, int errCode, String errMsg, RequestDeleteSelectedSongs scene, ObservableEmitter<LZGamePtlbuf.ResponseDeleteSelectedSongs> emitter) {
                super.onSuccess(errType, errCode, errMsg, scene, emitter);
                // A non-null payload is emitted without onComplete, while a null one completes the
                // stream empty, the same pattern as the chat-room subscribe request.
                LZGamePtlbuf.ResponseDeleteSelectedSongs responseDeleteSelectedSongs = scene.scene.getResponseScene().protoResponse;
                if (responseDeleteSelectedSongs != null) {
                    emitter.onNext(responseDeleteSelectedSongs);
                } else {
                    emitter.onComplete();
                }
            }

            @Override
            public void onFailed(int errType, int errCode, String errMsg, RequestDeleteSelectedSongs scene, ObservableEmitter<LZGamePtlbuf.ResponseDeleteSelectedSongs> emitter) {
                super.onFailed(errType, errCode, errMsg, scene, emitter);
            }
        });
    }

    @Override
    public Observable getPlayersInfo(List<Long> playUserIds, long roomId) {
        // The request class and the response parser share the name PlayersInVoiceChatRoomScene in
        // different packages, so the parser below is written with its full package name to avoid
        // clashing with the imported request class.
        return SceneObservables.toObservable(this, new PlayersInVoiceChatRoomScene(playUserIds, roomId), new BaseSceneCallBack<LZGamePtlbuf.ResponseGetPlayersInVoiceChatRoom, PlayersInVoiceChatRoomScene>() {
            @Override
            public void onSuccess(int errType, int errCode, String errMsg, PlayersInVoiceChatRoomScene scene, ObservableEmitter<LZGamePtlbuf.ResponseGetPlayersInVoiceChatRoom> emitter) {
                super.onSuccess(errType, errCode, errMsg, scene, emitter);
                // The response is read through a cast to the response parser PlayersInVoiceChatRoomScene. Both
                // branches complete, so subscribers get at most one value.
                com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.PlayersInVoiceChatRoomScene playersInVoiceChatRoomResponse = (com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.PlayersInVoiceChatRoomScene) scene.reqResp.buildResponse();
                // The cast succeeds only if buildResponse returns that parser type, and its
                // response field carries the protobuf players message.
                if (playersInVoiceChatRoomResponse.response != null) {
                    emitter.onNext(playersInVoiceChatRoomResponse.response);
                    emitter.onComplete();
                } else {
                    emitter.onComplete();
                }
            }

            @Override
            public void onFailed(int errType, int errCode, String errMsg, PlayersInVoiceChatRoomScene scene, ObservableEmitter<LZGamePtlbuf.ResponseGetPlayersInVoiceChatRoom> emitter) {
                super.onFailed(errType, errCode, errMsg, scene, emitter);
            }
        });
    }

    @Override
    public Observable sendKeepHeartBeatScene(long userId) {
        // The heartbeat request is sent with a RequestKeepGameHeartbeat carrying only userId.
        return SceneObservables.toObservable(this, new RequestKeepGameHeartbeat(userId), new BaseSceneCallBack<LZGamePtlbuf.ResponseKeepGameHeartbeat, RequestKeepGameHeartbeat>() {
            @Override
            public void onSuccess(int errType, int errCode, String errMsg, RequestKeepGameHeartbeat scene, ObservableEmitter<LZGamePtlbuf.ResponseKeepGameHeartbeat> emitter) {
                super.onSuccess(errType, errCode, errMsg, scene, emitter);
                // The heartbeat payload is read from scene.protocol.getResponse() cast to
                // KeepGameHeartbeatScene; both branches complete, so each heartbeat call yields at
                // most one response.
                KeepGameHeartbeatScene keepGameHeartbeatScene = (KeepGameHeartbeatScene) scene.protocol.getResponse();
                if (keepGameHeartbeatScene.protoResponse != null) {
                    emitter.onNext(keepGameHeartbeatScene.protoResponse);
                    emitter.onComplete();
                } else {
                    emitter.onComplete();
                }
            }

            @Override
            public void onFailed(int errType, int errCode, String errMsg, RequestKeepGameHeartbeat scene, ObservableEmitter<LZGamePtlbuf.ResponseKeepGameHeartbeat> emitter) {
                super.onFailed(errType, errCode, errMsg, scene, emitter);
            }
        });
    }
}
