/*
 * Fetches the voice lists behind the player's play lists from the server and feeds the results
 * into the shared play list held by PlayListManager. A lazily created singleton registers itself
 * as the scene-end listener for a fixed set of command ids. Each request method builds a scene,
 * keeps it in a field, sends it through the net core and, in most cases, records a caller-supplied
 * request code keyed by that scene. When the net core calls end, the scene's command id and an
 * identity check against the kept field pick a handler. The handler clears the field, parses the
 * protobuf response, updates local caches or preferences and then asks the play list to refresh,
 * expand or change its paging flags.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist;

import com.dorvinia.lizhifm.common.base.listeners.playlist.PlayVoiceListInterface;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.PlaylistStorage;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.VoicePageIndexStorage;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.main.model.podcast.JockeyHotVoiceListScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.JockeyHotVoiceScene;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.carfm.PlaylistPlayback;
import com.dorvinia.lizhifm.voicebusiness.player.response.SubscribeUpdateListResponseParser;
import com.dorvinia.lizhifm.voicebusiness.player.request2.SubscribeUpdateListRequest;
import com.dorvinia.lizhifm.voicebusiness.privateradio.network.response.RadioSceneVoiceListCallback;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.TopUserVoiceListRequest;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.PlaylistDataScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.PlaylistVoicesScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.TopUserVoiceListScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.UserIntervalVoiceListScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.VoiceListMyLikeScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.sp.HottestVoiceCache;
import com.dorvinia.lizhifm.voicebusiness.voice.models.sp.LikeVoicePreferences;
import com.dorvinia.lizhifm.voicebusiness.voice.models.sp.PrivateRadioVoicePreferences;
import com.dorvinia.lizhifm.voicebusiness.voice.models.sp.SubscribeUpdateDataPreferences;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements ITNetSceneEnd so that the net core hands every finished scene with a registered
 * command id to end().
 */
public class PlaylistDataLoader implements ITNetSceneEnd {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to an instance that is only partly built.
     */
    private static volatile PlaylistDataLoader instance;
    /**
     * Maps each in-flight scene object to the request code its caller passed in. end removes the
     * scene's entry after every completion, on both the success and the failure path.
     */
    private HashMap<NetScene, Integer> sceneRequestCodes;
    /**
     * Each of these fields holds the request of its kind that is currently in flight. end acts on
     * most results only when the finished scene is the same object as the field, so a result from
     * a request that a newer call has replaced is ignored.
     */
    private PlaylistVoicesScene playlistScene;
    private TopUserVoiceListScene topUserVoiceScene;
    private UserIntervalVoiceListScene userIntervalScene;
    private SubscribeUpdateListRequest subscribeUpdateScene;
    private RadioSceneVoiceListCallback radioSceneVoiceListScene;


    /**
     * Also follows the in-flight identity rule: a second call replaces the field, and the older
     * result then fails the check in end.
     */
    private JockeyHotVoiceScene jockeyHotVoiceScene;
    private VoiceListMyLikeScene myLikeScene;
    /**
     * Paging token taken from the last top-user response that carried one and sent with the next
     * top-user request. It stays null until such a response arrives.
     */
    private String performanceId;
    /**
     * Radio ids gathered from a top-user response. playTopRadioList consumes them and then clears
     * the list.
     */
    private LinkedList<Long> topRadioIds;
    /**
     * Records the play id passed to the most recent user-interval load that actually started.
     */
    private int playlistType;

    private PlaylistDataLoader() {
        sceneRequestCodes = new HashMap<>();

        // These registrations are what make end() receive results. They run once, because the
        // constructor is reached only through getInstance.
        NetworkState.getNetCore().addNetSceneEndListener(5644, this);
        NetworkState.getNetCore().addNetSceneEndListener(5638, this);
        NetworkState.getNetCore().addNetSceneEndListener(5661, this);
        NetworkState.getNetCore().addNetSceneEndListener(5651, this);
        NetworkState.getNetCore().addNetSceneEndListener(5653, this);
        NetworkState.getNetCore().addNetSceneEndListener(5700, this);
        NetworkState.getNetCore().addNetSceneEndListener(5709, this);
        NetworkState.getNetCore().addNetSceneEndListener(5744,this);
        topRadioIds = new LinkedList<>();
    }

    /**
     * The first null check avoids taking the lock after creation. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static PlaylistDataLoader getInstance() {
        if (instance == null) {
            synchronized (PlaylistDataLoader.class) {
                if (instance == null) {
                    instance = new PlaylistDataLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Requests the page of a playlist that starts at index and holds length voices, then stores
     * the request code under the new scene. Calling again before the first page returns replaces
     * playlistScene, so end drops the earlier result.
     */
    public void requestPlaylistData(int sceneRequestCode, long playlistId, int index, int length, int
            previousHasNextPage, int hasPrePage) {
        playlistScene = new PlaylistVoicesScene(playlistId, index, length, previousHasNextPage, 1L, hasPrePage);
        NetworkState.getNetCore().send(playlistScene);
        // instance is this same singleton, so these fields are the ones just assigned.
        instance.sceneRequestCodes.put(instance.playlistScene, sceneRequestCode);
    }

    /**
     * 请求推荐播单的用户声音列表
     */
    public void requestTopUserVoiceList(boolean isNext, boolean withTags) {
        LogUtils.error("CarFM requestTopUserVoiceList isNext = " + isNext);
        // Passes the stored paging token, which is null on the first call. No request code is
        // recorded here, so removing the scene in end finds no entry. The response reaches
        // onTopUserVoiceListEnd, which fills topRadioIds and calls back into playTopRadioList.
        topUserVoiceScene = new TopUserVoiceListScene(performanceId, isNext,withTags);
        NetworkState.getNetCore().send(topUserVoiceScene);
    }

    /**
     * Static entry point that turns the buffered radio ids into play list items. It expands the
     * play list with them, moves playback to the first item's group and empties the buffer. When
     * the buffer is empty, it starts a fetch instead.
     */
    public static void playTopRadioList(boolean isNext,boolean withTags) {
        // Ensures instance is non-null, because the method reads the static field directly rather
        // than using the returned value.
        PlaylistDataLoader.getInstance();
        LogUtils.error("CarFM hanmo topRadioList.size = %s", instance.topRadioIds.size());
        // With no buffered ids, the method fetches and returns. The response handler re-enters
        // this method only if the response contained at least one user voice list.
        if(instance.topRadioIds.size() <=0){
            instance.requestTopUserVoiceList(isNext , withTags);
            return;
        }
        // index counts the slots that have been filled. Null and non-positive ids are skipped, so
        // the valid items are packed from slot 0 and any trailing slots stay null.
        int index = 0;
        PlayVoiceListInterface[] voiceLists = new PlayVoiceListInterface[instance.topRadioIds.size()];
        for (Long radioId : instance.topRadioIds) {
            if (null != radioId && radioId > 0) {
                // Each radio keeps its own reverse-order flag from PlaylistStorage.
                boolean reverse = PlaylistStorage.getInstance().isReverse(radioId);
                PlayVoiceItem playVoiceItem = new PlayVoiceItem(radioId, reverse);
                voiceLists[index++] = playVoiceItem;
            }
        }
        LogUtils.debug("CarFM count=%s,size=%s", index, instance.topRadioIds.size());
        // Trims the trailing null slots. For example, with three ids of which one is 0, index ends
        // at 2 and copyOfRange passes two items. When every id is valid, the full array is passed.
        if (index < instance.topRadioIds.size()) {
            PlayVoiceListInterface[] finalList = Arrays.copyOfRange(voiceLists, 0, index);
            PlayListManager.getPlayList().expandList(isNext, finalList);
        }else {
            PlayListManager.getPlayList().expandList(isNext, voiceLists);
        }
        // voiceLists[0] is the first valid item because the items are packed from the start. If
        // every id was skipped, there is no group to move to.
        if (index > 0) {
            PlaylistPlayback.nextGroup(isNext, voiceLists[0].getGroupId());
        }
        LogUtils.debug("CarFM topRadioList clear");
        // Clearing the buffer makes the next call fetch a fresh batch instead of replaying the
        // same radios.
        instance.topRadioIds.clear();
    }

    //订阅更新
    public void requestSubscribeUpdate(int sceneRequestCode) {
        // Cancels the previous subscribe-update request and drops its request code, so only the
        // latest request is tracked.
        if (subscribeUpdateScene!=null) {
            subscribeUpdateScene.cancelTask();
            instance.sceneRequestCodes.remove(subscribeUpdateScene);
        }

        subscribeUpdateScene = new SubscribeUpdateListRequest(2);
        NetworkState.getNetCore().send(subscribeUpdateScene);
        instance.sceneRequestCodes.put(instance.subscribeUpdateScene, sceneRequestCode);
    }
    //主播热门
    public void requestJockeyHotVoiceList(int sceneRequestCode) {
        // Each call sends a fresh request. Only the scene stored last is handled in end.
        jockeyHotVoiceScene = new JockeyHotVoiceScene();
        NetworkState.getNetCore().send(jockeyHotVoiceScene);
        instance.sceneRequestCodes.put(instance.jockeyHotVoiceScene, sceneRequestCode);
    }


    /**
     * 请求我喜欢的声音列表
     */
    public void requestMyLikeVoiceList(int sceneRequestCode) {
        // This local shadows the performanceId field. The token comes from the like preferences
        // for the session user, and the top-user token field is left untouched.
        String performanceId = LikeVoicePreferences.getPerformanceId(SystemUtils.getSessionUserId());
        myLikeScene = new VoiceListMyLikeScene(performanceId);
        NetworkState.getNetCore().send(myLikeScene);
        instance.sceneRequestCodes.put(instance.myLikeScene, sceneRequestCode);
    }

    /**
     * 请求私人FM
     */
    public void requestPrivateRadioVoiceList(int sceneRequestCode) {
        // The last scene id selects both the stored paging token and the scene to request.
        // onPrivateRadioEnd reads the id again to decide which list to refresh.
        long lastSceneId = PrivateRadioVoicePreferences.getLastSceneId();
        final String performanceId = PrivateRadioVoicePreferences.getPerformanceId(lastSceneId);
        radioSceneVoiceListScene = new RadioSceneVoiceListCallback(lastSceneId,performanceId);
        NetworkState.getNetCore().send(radioSceneVoiceListScene);
        instance.sceneRequestCodes.put(instance.radioSceneVoiceListScene, sceneRequestCode);
    }

    /**
     * 请求当前分组的用户区间声音列表
     */
    public void loadUserIntervalVoiceList(int sceneRequestCode, boolean isRefresh, boolean isNext, int playID, int
            sdCardState) {
        // Uses the play list's current group id as the target group.
        loadUserIntervalVoiceList(PlayListManager.getPlayList().getGroupId(), sceneRequestCode, isRefresh, isNext, playID,
                sdCardState);
    }

    public void loadUserIntervalVoiceList(long groupId, int sceneRequestCode, boolean isRefresh, boolean isNext, int
            playID, int sdCardState) {
        // Only one user-interval request may be in flight at a time. end clears the field on both
        // success and failure, which is what allows the next load.
        if (instance.userIntervalScene == null) {
            LogUtils.debug("zhaok play, loadUserIntervalVoiceList, groupId = %d, playlistType = %d", groupId, playID);
            playlistType = playID;
            // -1 is the sentinel for no stored page index. It stays -1 on a refresh or when the
            // play list has no voice ids.
            int index = -1;
            if (!isRefresh) {
                // Mode 1 asks for the next page and 2 for the previous page.
                // onUserIntervalVoiceListEnd reads the mode back to choose how to apply the
                // result.
                int mode = isNext ? 1 : 2;
                List<Long> voiceIds = PlayListManager.getPlayList().getVoiceIdList();
                //如果voiceIds为空，请求最新一页数据
                if (voiceIds.size() != 0) {
                    long voiceId;
                    // Loading the next page anchors on the first id in the list, and loading the
                    // previous page anchors on the last id. The stored page index of that voice
                    // becomes the starting index.
                    if (isNext) {
                        voiceId = voiceIds.get(0);
                    } else {
                        voiceId = voiceIds.get(voiceIds.size() - 1);
                    }
                    index = VoicePageIndexStorage.getInstance().getPageIndex(voiceId);
                    LogUtils.debug("zhaok play, loadUserIntervalVoiceList, index = %d, lastVoiceId = %d", index,
                            voiceId);
                }
                //如果index为-1说明当前的录音ID数据库不存在需要从服务器进行拉取
                if (index == -1) {
                    // Falls back to anchoring on the voice being played. If nothing has been
                    // played, no scene is built and nothing is sent.
                    Voice voice = PlayListManager.getPlayList().getPlayedVoice();
                    if (voice != null) {
                        instance.userIntervalScene = new UserIntervalVoiceListScene(groupId, voice.voiceId,
                                sdCardState, playID);
                    }
                } else {
                    instance.userIntervalScene = new UserIntervalVoiceListScene(groupId, index, mode, sdCardState,
                            playID);
                }
            } else {
                Voice voice = PlayListManager.getPlayList().getPlayedVoice();
                if (voice != null) {
                    instance.userIntervalScene = new UserIntervalVoiceListScene(groupId, voice.voiceId,
                            sdCardState, playID);
                }
            }
            // Guards the case where no scene was built. The field then stays null, and no request
            // code is stored.
            if (instance.userIntervalScene != null) {
                NetworkState.getNetCore().send(instance.userIntervalScene);
                instance.sceneRequestCodes.put(instance.userIntervalScene, sceneRequestCode);
            }
        } else {
            // A load is already in flight. This call is dropped, not queued.
            LogUtils.debug("PlayerNetworkDataLoader is requesting more program scene!!");
        }
    }

    @Override
    public void end(int errorType, int errorCode, String errorMessage, NetScene scene) {
        // A result counts as delivered only when errorType is 0 or 4 and errorCode is below 246.
        // Each handler also checks errorCode == 0 itself, so a delivered result with a non-zero
        // code frees the field but changes no list.
        if ((errorType == 0 || errorType == 4) && errorCode < 246) {
            if (scene != null) {
                // Clearing each field before its handler runs means the field is already free if
                // the handler, or the play list it notifies, starts a new request of the same
                // kind.
                switch (scene.getCmdId()) {
                    case 5638:
                        if (playlistScene == scene) {
                            playlistScene = null;
                            onPlaylistDataEnd(scene, errorCode);
                        }
                        break;
                    case 5661:
                        if (userIntervalScene == scene) {
                            userIntervalScene = null;
                            onUserIntervalVoiceListEnd(scene, errorCode);
                        }
                        break;
                    case 5653:
                        if (topUserVoiceScene == scene) {
                            LogUtils.warn("PlayerNetworkDataLoader end requesting top user voice list scene");
                            topUserVoiceScene = null;
                            onTopUserVoiceListEnd(errorCode, (TopUserVoiceListScene) scene);
                        }
                        break;
                    case 5651:
                        // This case has no identity check and does not clear the field.
                        // requestSubscribeUpdate instead cancels the older request before sending
                        // a new one.
                        onSubscribeUpdateEnd(scene, errorCode);
                        break;
                    case 5700:
                        if (jockeyHotVoiceScene == scene) {
                            jockeyHotVoiceScene = null;
                            onJockeyHotVoiceListEnd(scene, errorCode);
                        }
                        break;
                    case 5709:
                        if (myLikeScene == scene) {
                            myLikeScene = null;
                            onMyLikeVoiceListEnd(scene, errorCode);
                        }
                        break;
                    case 5744:
                        if(radioSceneVoiceListScene == scene){
                            radioSceneVoiceListScene = null;
                            onPrivateRadioEnd(scene,errorCode);
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            // On failure, a network error toast is shown. The user-interval, top-user, playlist
            // and private-radio fields are freed when they match the scene. For user-interval this
            // matters because a non-null field blocks every later load.
            ToastUtils.showNetworkError(AppContext.getContext(), false, errorType, errorCode, errorMessage,
                    scene);
            if (userIntervalScene == scene) {
                userIntervalScene = null;
            }
            if (topUserVoiceScene == scene) {
                topUserVoiceScene = null;
            }
            if ( playlistScene == scene) {
                playlistScene = null;
            }
            if(radioSceneVoiceListScene == scene ){
                radioSceneVoiceListScene = null;
            }
        }
        // The entry is removed for every finished scene. For a playlist scene, onPlaylistDataEnd
        // has already removed it, so this second removal finds nothing.
        instance.sceneRequestCodes.remove(scene);
    }

    /**
     * On rcode 0 with voices, merges the voice ids into the hottest-voice cache under the scene's
     * jockey id and refreshes that list. An empty page marks that there is no next page and
     * expands the list as a last page. Other rcodes change nothing.
     */
    private void onJockeyHotVoiceListEnd(NetScene scene, int errorCode) {
        if (errorCode == 0) {
            LZPodcastBusinessPtlbuf.ResponseJockeyHotVoiceList response = ((JockeyHotVoiceListScene)((JockeyHotVoiceScene)scene).reqResp.getResponse()).response;
            if (response.hasRcode()) {
                switch (response.getRcode()) {
                    case 0:
                        if (response.getVoicesCount() > 0) {
                            List<Long> voices = new LinkedList<>();
                            for (LZModelsPtlbuf.voice voice : response.getVoicesList()) {
                                // Voices without an id are left out of the merge.
                                if (voice.hasVoiceId()) {
                                    voices.add(voice.getVoiceId());
                                }
                            }
                            HottestVoiceCache.mergeHottestVoices(((JockeyHotVoiceScene) scene).jockeyId,voices);
                            PlayListManager.getPlayList().onRefreshPlayVoiceList(((JockeyHotVoiceScene) scene).jockeyId);
                        } else {
                            PlayListManager.getPlayList().setHasNextPage(false);
                            PlayListManager.getPlayList().onExpandedPlayVoiceList(((JockeyHotVoiceScene) scene).jockeyId, false, true);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Refreshes the session user's list when rcode 0 brings voices. isLastPage equal to 1 clears
     * the next-page flag. rcode 2 refreshes without checking the voices, and other rcodes are
     * ignored.
     */
    private void onMyLikeVoiceListEnd(NetScene scene, int errorCode) {
        if (errorCode == 0) {
            LZPodcastBusinessPtlbuf.ResponseVoiceListMyLike response = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.VoiceListMyLikeScene) ((VoiceListMyLikeScene) scene).reqResp.getResponse()).response;
            if (response.hasRcode()) {
                switch (response.getRcode()) {
                    case 0:
                        if (response.getVoicesCount() > 0) {
                            PlayListManager.getPlayList().onRefreshPlayVoiceList(SystemUtils.getSessionUserId());
                        }
                        if (response.hasIsLastPage()) {
                            PlayListManager.getPlayList().setHasNextPage(response.getIsLastPage() != 1);
                        }
                        break;
                    case 2:
                        PlayListManager.getPlayList().onRefreshPlayVoiceList(SystemUtils.getSessionUserId());
                        break;
                }
            }
        }
    }

    /**
     * Under rcode 0, both branches refresh the list of the last scene id. An empty voice list
     * first clears the next-page flag. rcode 2 refreshes the same list, and other rcodes are
     * ignored.
     */
    private void onPrivateRadioEnd(NetScene scene, int errType) {
        if(errType == 0){
            LZPodcastBusinessPtlbuf.ResponseRadioSceneVoiceLists response =
                    ((RadioSceneVoiceListCallback)scene).scene.getVoiceListResponse().response;
            if(response.hasRcode()){
                int rCode = response.getRcode();
                switch (rCode){
                    case 0:
                        long lastSceneId = PrivateRadioVoicePreferences.getLastSceneId();
                        if(response.getVoiceListCount() >0){
                            LzLogger.info("wpd privateRadio onRefreshPlayVoiceList , sceneId is %s",String.valueOf(lastSceneId));
                            PlayListManager.getPlayList().onRefreshPlayVoiceList(lastSceneId);
                        }else {
                            PlayListManager.getPlayList().setHasNextPage(false);
                            PlayListManager.getPlayList().onRefreshPlayVoiceList(lastSceneId);
                        }
                        break;
                    case 2:
                        LzLogger.log("wpd privateRadio rCode = 2 onRefreshPlayVoiceList");
                        PlayListManager.getPlayList().onRefreshPlayVoiceList(PrivateRadioVoicePreferences.getLastSceneId());
                        break;
                }
            }
        }
    }

    /**
     * Returns without doing anything on an error code, a missing response, a missing rcode or a
     * non-zero rcode.
     */
    private void onTopUserVoiceListEnd(int errorCode, TopUserVoiceListScene scene) {
        if (errorCode != 0) {
            return;
        }

        LZPodcastBusinessPtlbuf.ResponseTopUserVoiceList response = scene.request.getResponseModel()
                .pbResponse;
        // The request's withCover and withTags flags are passed on to insertRadio and to
        // playTopRadioList.
        TopUserVoiceListRequest request = (TopUserVoiceListRequest) scene.request.getRequest();
        if (response == null || !response.hasRcode() || response.getRcode() != 0) {
            return;
        }

        LogUtils.warn("hanmo top user list count=%d", response.getUserVoiceListsCount());
        // Keeps the token only when the response sends one, so an earlier token survives a
        // response that lacks it.
        if (response.hasPerformanceId()) {
            performanceId = response.getPerformanceId();
        }
        if (response.getUserVoiceListsCount() > 0 && response.getUserVoiceListsList() != null && !response
                .getUserVoiceListsList().isEmpty()) {
            // Only entries whose nested user is present contribute a radio id. Others are skipped
            // silently.
            for (LZModelsPtlbuf.userVoiceList userVoiceList : response.getUserVoiceListsList()) {
                if (userVoiceList.hasUser()) {
                    //小编别名user字段名称叫为userPlus，这是因为跟user重名了，返回的是user的结构体
                    LZModelsPtlbuf.userPlus user = userVoiceList.getUser();
                    if (user.hasUser()) {
                        // Each user id is buffered for playTopRadioList and also stored in
                        // PlaylistStorage as a radio named with the recommend-list string
                        // resource.
                        topRadioIds.add(user.getUser().getUserId());
                        LogUtils.warn("推荐播单 入数据库！");
                        PlaylistStorage.getInstance().insertRadio(request.withCover, user.getUser()
                                .getUserId(), 22, 1, AppContext.getContext().getResources().
                                getString(R.string.recommend_play_list_name), false);
                        // The voices are only turned into Voice objects for logging. They are not
                        // stored here.
                        for (LZModelsPtlbuf.voice voiceproto : userVoiceList.getVoicesList()) {
                            Voice voice = new Voice(voiceproto);
                            LogUtils.error("CarFM 请求到经典模式播放列表RadioId = " +user.getUser().getUserId()
                                                   + ", voiceinfo：" + voice.toString());
                        }
                    }
                }
            }
            // If no entry carried a user, topRadioIds is still empty, and playTopRadioList sends
            // another top-user request with the new token.
            playTopRadioList(request.withCover,request.withTags);
        }
    }

    /**
     * Applies a user-interval page on rcode 0. It sets the paging flags and then either refreshes
     * the list or expands it in the direction of the request. Other rcodes are ignored.
     */
    private void onUserIntervalVoiceListEnd(NetScene scene, int errorCode) {
        if (errorCode == 0) {
            LZPodcastBusinessPtlbuf.ResponseUserIntervalVoiceList response = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.UserIntervalVoiceListScene) ((UserIntervalVoiceListScene) scene)
                    .model.getResponse()).response;
            if (response.hasRcode()) {
                switch (response.getRcode()) {
                    case 0:
                        UserIntervalVoiceListScene userIntervalScene = (UserIntervalVoiceListScene) scene;
                        long groupId = userIntervalScene.groupId;
                        //groupId一致的数据才进行显示
                        if (PlayListManager.getPlayList().getGroupId() == groupId) {
                            // Each flag defaults to false when the response omits it, which keeps
                            // paging open in that direction.
                            boolean isPreviousLastPage = false;
                            if (response.hasIsPreviousLastPage() && response.getIsPreviousLastPage()) {
                                isPreviousLastPage = true; //如果是最新页
                            }
                            boolean isNextLastPage = false;
                            if (response.hasIsNextLastPage() && response.getIsNextLastPage()) {
                                isNextLastPage = true; //如果是最后一页
                            }
                            //处理是否有下一页
                            PlayListManager.getPlayList().setHasNextPage(!isNextLastPage);
                            //处理是否有前一页
                            PlayListManager.getPlayList().setHasPrePage(!isPreviousLastPage);
                            //判断当前模式是刷新列表
                            if (userIntervalScene.mode == 0) {
                                PlayListManager.getPlayList().onRefreshPlayVoiceList(groupId);
                            } else {
                                // Mode 1 means a next-page load. Anything else, in practice mode
                                // 2, means previous.
                                boolean isNext = userIntervalScene.mode == 1;
                                //根据是否获取下一页，设定lastPage是否是最新页和最后页
                                boolean isLastPage = isNext ? isPreviousLastPage : isNextLastPage;
                                PlayListManager.getPlayList().onExpandedPlayVoiceList(groupId, isNext, isLastPage);
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Records the paging state of a playlist page in the local cache, then refreshes the cached
     * playlist. This runs only for rcode 0.
     */
    private void onPlaylistDataEnd(NetScene scene, int errorCode) {
        instance.sceneRequestCodes.remove(scene).intValue();
        if (errorCode == 0) {
            LZPodcastBusinessPtlbuf.ResponsePlaylistData response = ((PlaylistDataScene) (((PlaylistVoicesScene)
                    scene).request.getResponse())).response;
            if (response.hasRcode()) {
                switch (response.getRcode()) {
                    case 0:
                        //对本地的数据版本进行记录
                        PlayListDataManagerProvider.PlaylistCacheEditor playlistLocalTable = PlayListDataManagerProvider.getCacheEditor(AppContext
                                .getContext());
                        //判断是否是最后一页，最后一页不能向下翻页
                        if (response.hasIsLastPage()) {
                            LogUtils.debug("isLastPage=%s", response.getIsLastPage());
                            // isLastPage equal to 1 marks the cache as fully loaded and clears the
                            // next-page flag. When the field is absent, both are left as they
                            // were.
                            boolean isPreviousLastPage = response.getIsLastPage() == 1;
                            playlistLocalTable.setIsLoadAll(isPreviousLastPage);
                            PlayListManager.getPlayList().setHasNextPage(!isPreviousLastPage);
                        }
                        //remoteTimeStamp

                        if (response.hasTimeStamp()) {
                            // The timestamp is stored only when it is sent. The search index set
                            // just after this becomes the request's index plus count; for example,
                            // index 20 with count 10 stores 30.
                            playlistLocalTable.setTimestamp(response.getTimeStamp());
                        }
                        //记录本地版本编号
                        playlistLocalTable.setSearchIndex(((PlaylistVoicesScene) scene).count + ((PlaylistVoicesScene) scene).index);
                        //更新声音ID对应的下表
                        if (response.getVoicesCount() > 0) {
                            List<Voice> voiceList = new LinkedList<>();
                            List<Long> voices = new LinkedList<>();
                            for (LZModelsPtlbuf.userVoice userVoice : response.getVoicesList()) {
                                // Entries without a voice are skipped, so the number of ids
                                // appended can be smaller than getVoicesCount().
                                if (userVoice.hasVoice()) {
                                    voiceList.add(new Voice(userVoice.getVoice()));
                                    voices.add(userVoice.getVoice().getVoiceId());
                                }
                            }
                            // The page's voice ids follow the stored ones (the request asks from
                            // their count on). An empty page adds none.
                            playlistLocalTable.appendVoiceIds(voices);
                        }
                        // The refresh runs for every rcode 0 result, including one with no voices,
                        // and uses the playlist id held by the cache editor.
                        PlayListManager.getPlayList().onRefreshPlayVoiceList(playlistLocalTable.getPlaylistId());
                        break;
                }
            }
        }
    }

    /**
     * Under rcode 0, isLastPage equal to 1 clears the next-page flag. Voices are merged into the
     * subscribe-update ids and list 16 is refreshed, while an empty page expands list 16 as a last
     * page. rcode 1 clears the next-page flag and expands as a last page.
     */
    private void onSubscribeUpdateEnd(NetScene scene, int errType) {
        if (errType == 0) {
            LZPodcastBusinessPtlbuf.ResponseSubscribeUpdateList response = ((SubscribeUpdateListResponseParser) ((SubscribeUpdateListRequest) scene).reqResp.getResponse()).response;
            if (response.hasRcode()) {
                switch (response.getRcode()) {
                    case 0:
                        if (response.hasIsLastPage()) {
                            int isLastPage = response.getIsLastPage();
                            PlayListManager.getPlayList().setHasNextPage(isLastPage != 1);
                        }
                        if (response.getVoicesCount() > 0) {
                            List<Long> voices = new LinkedList<>();
                            for (LZModelsPtlbuf.userVoice userVoice : response.getVoicesList()) {
                                if (userVoice.hasVoice()) {
                                    // A Voice is built only to read its id for the merge.
                                    Voice tempvoice = new Voice(userVoice.getVoice());
                                    voices.add(tempvoice.voiceId);
                                }
                            }
                            SubscribeUpdateDataPreferences.mergeSubscribeUpdateIds(voices);
                            PlayListManager.getPlayList().onRefreshPlayVoiceList(16L);
                        } else {
                            PlayListManager.getPlayList().onExpandedPlayVoiceList(16L,false,true);
                        }
                        break;
                    case 1:
                        PlayListManager.getPlayList().setHasNextPage(false);
                        PlayListManager.getPlayList().onExpandedPlayVoiceList(16L,false,true);
                        break;
                }
            }
        }
    }

}
