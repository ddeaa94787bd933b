/*
 * Offers one process-wide entry point that turns social and voice-chat-room calls into typed
 * SceneObservable values. Each public method builds the matching scene object from its arguments
 * and hands it to the inherited createScene. Callers therefore receive an observable parameterised
 * by the response protocol type. No method keeps state between calls; the only field is the lazily
 * created singleton.
 */
package com.dorvinia.lizhifm.socialbusiness.common.managers;

import com.dorvinia.lizhifm.common.netwoker.scenes.SyncScene;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.SceneObservable;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestChatRoomTabList;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestDismissResidentSinger;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestExecutableAction;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestSetChatRoomUserConfig;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.ChatRoomGiftMultipleCountScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestVoiceChatRoomGiftList;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.PlayersInVoiceChatRoomScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.ResidentSingerListScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestSelectedSongs;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.SongProgramDynamicDataScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.SongProgramsScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.UserDoingThingsScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestKaraokeRankList;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.UploadSongRegisterScene;

import java.util.List;

public class SocialSceneService extends BaseSceneWrapper {

    /**
     * volatile lets the unlocked null check in getInstance see a fully built instance that another
     * thread published.
     */
    private static volatile SocialSceneService instance = null;

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private SocialSceneService() {

    }

    /**
     * Double-checked locking: the first check skips the lock once the instance exists. The second
     * check, inside the lock, stops two threads that both saw null from creating two instances.
     */
    public static SocialSceneService getInstance() {
        if (instance == null) {
            synchronized (SocialSceneService.class) {
                if (instance == null) {
                    instance = new SocialSceneService();
                }
            }

        }
        return instance;
    }


    /**
     * Every request method below follows the same pattern. Its arguments pass unchanged, in order,
     * to the scene's constructor, and the result of createScene is returned without further
     * wrapping.
     */
    public SceneObservable<LZGamePtlbuf.ResponseGetResidentSingerList> getResidentSingerList(long roomId) {
        return createScene(new ResidentSingerListScene(roomId));
    }

    public SceneObservable<LZGamePtlbuf.ResponseDismissResidentSinger> dismissResidentSinger(long roomId, long userId) {
        return createScene(new RequestDismissResidentSinger(roomId, userId));
    }


    public SceneObservable<LZGamePtlbuf.ResponseGetChatRoomTabList> getChatRoomTabList(String tag) {
        return createScene(new RequestChatRoomTabList(tag));
    }


    public SceneObservable<LZGamePtlbuf.ResponseGetSelectedSongs> getSelectedSongs(long targetId) {
        return createScene(new RequestSelectedSongs(targetId));
    }

    public SceneObservable<LZSNSBusinessPtlbuf.ResponseGetUserDoingThings> getUserDoingThings(long targetId) {
        return createScene(new UserDoingThingsScene(targetId));
    }

    /**
     * targetId and i are forwarded to RequestKaraokeRankList in that order.
     */
    public SceneObservable<LZGamePtlbuf.ResponseKaraokeRankList> getKaraokeRankList(long targetId, int i) {
        return createScene(new RequestKaraokeRankList(targetId, i));
    }


    public SceneObservable<LZGamePtlbuf.ResponseSetChatRoomUserConfig> setChatRoomUserConfig(long roomId, boolean allow) {
        return createScene(new RequestSetChatRoomUserConfig(roomId, allow));
    }

    /**
     * The page number, page size and query string are passed in that order to SongProgramsScene;
     * no range checking happens in this method.
     */
    public SceneObservable<LZGamePtlbuf.ResponseGetSongPrograms> getSongPrograms(int pageNum, int pageSize, String query) {
        return createScene(new SongProgramsScene(pageNum, pageSize, query));

    }

    public SceneObservable<LZGamePtlbuf.ResponseGetExecutableAction> getExecutableAction() {
        return createScene(new RequestExecutableAction());
    }

    /**
     * The ids list goes to SongProgramDynamicDataScene without any null or empty check here.
     */
    public SceneObservable<LZGamePtlbuf.ResponseGetSongProgramDynamicData> getSongProgramDynamicData(List<Long> ids) {
        return createScene(new SongProgramDynamicDataScene(ids));
    }

    public SceneObservable<LZGamePtlbuf.ResponseGetPlayersInVoiceChatRoom> getPlayersInVoiceChatRoom(List<Long> ids, long roomId) {
        return createScene(new PlayersInVoiceChatRoomScene(ids, roomId));
    }

    /**
     * Unlike the other methods, this one returns a raw SceneObservable, so callers get no
     * compile-time response type. The scene is a SyncScene built from the constant 2.
     */
    public SceneObservable getVoiceChatRoomScene() {
        return createScene(new SyncScene(2));
    }

    /**
     * roomId, min and sign are forwarded in that order to RequestVoiceChatRoomGiftList.
     */
    public SceneObservable<LZGamePtlbuf.ResponseGetVoiceChatRoomGiftList> getVoiceChatRoomGiftList(long roomId, int min, String sign) {
        return createScene(new RequestVoiceChatRoomGiftList(roomId, min, sign));
    }

    public SceneObservable<LZGamePtlbuf.ResponseRegisterUploadingSong> registerUploadingSong(long roomId) {
        return createScene(new UploadSongRegisterScene(roomId));
    }

    public SceneObservable<LZGamePtlbuf.ResponseGetChatRoomGiftMultipleCount> getChatRoomGiftMultipleCount(long roomId, String sign) {
        return createScene(new ChatRoomGiftMultipleCountScene(roomId, sign));
    }


}
