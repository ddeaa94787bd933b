/*
 * Loads a fixed recommended playlist from the network. loadRecommendPlayList first sends the
 * playlist-info request, whose response only updates the cached playlist name. It then requests
 * the first page of voices. Each request registers an end listener on the net core under its op
 * code, matches the response by scene identity and removes itself when its own scene ends. When
 * the voice page arrives, the player is neither playing nor paused, and no player activity is
 * open, the cached playlist is replaced and its first voice is selected. The two responses can
 * arrive in either order, so the cached playlist name depends on which callback runs last.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.recommend;

import android.app.Activity;

import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.models.bean.UserVoice;
import com.dorvinia.lizhifm.common.managers.ActivityTracker;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListDataManagerProvider;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.player.views.activitys.NewLzPlayerActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.PlaylistDataScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.PlaylistInfoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.PlaylistVoicesScene;

import java.util.LinkedList;
import java.util.List;

/**
 * 加载推荐播单
 */
public class RecommendPlayListLoader {

    public static long getRecommendPlaylistId() {
        return 2615455650834749505L;
    }

    public static void loadRecommendPlayList(final boolean autoPlay) {

        LzLogger.log((Object) ("加载推荐播单列表 loadRecommendPlayList autoPlay = " + autoPlay));

        // Fired without waiting; its result never gates the voice request below.
        loadPlaylistInfo();

        long playlistId = getRecommendPlaylistId();
        final PlaylistVoicesScene scene = new PlaylistVoicesScene(playlistId, 0, 10, 0, 1L);
        // Registered before send so the response cannot arrive before a listener exists. The
        // listener hears every scene ending under this op code, which is why the identity check
        // below is needed.
        NetworkState.getNetCore().addNetSceneEndListener(5638, new ITNetSceneEnd() {

            @Override
            public void end(int errType, int errCode, String errMsg, NetScene sceneType) {
                if (scene == sceneType) {
                    // Removed only when its own scene ends; endings of other scenes under the same
                    // code leave it in place.
                    NetworkState.getNetCore().removeNetSceneEndListener(5638, this);
                    // Error types 0 and 4 are both treated as carrying a usable response.
                    if (errType == 0 ||
                            errType == 4) {
                        LZPodcastBusinessPtlbuf.ResponsePlaylistData response = ((PlaylistDataScene) (scene.request.getResponse())).response;
                        if (response.getRcode() == 0) {
                            List<Long> voiceIds = new LinkedList<>();
                            boolean isLastPage = false;
                            if (response.hasIsLastPage()) {
                                // A missing flag leaves isLastPage false, so the cache is marked
                                // as not fully loaded.
                                isLastPage = response.getIsLastPage() == 1 ? true : false;
                            }
                            int lastTimestsmp = 0;
                            if (response.hasTimeStamp()) {
                                lastTimestsmp = response.getTimeStamp();
                            }
                            int totalCount = 0;
                            if (response.getVoicesCount() > 0) {
                                List<LZModelsPtlbuf.userVoice> voices = response.getVoicesList();
                                for (LZModelsPtlbuf.userVoice voice : voices) {
                                    UserVoice userVoice = new UserVoice(voice);
                                    // Entries whose UserVoice has no voice are skipped, so
                                    // voiceIds can hold fewer ids than the response has voices.
                                    if (userVoice.voice != null) {
                                        voiceIds.add(userVoice.voice.voiceId);
                                    }
                                }
                                // Fixed at 10 whenever the page has any voices, whatever the
                                // number of collected ids; for example, 7 ids still record a total
                                // of 10.
                                totalCount = 10;
                            }

                            // Runs only when nothing is playing or paused, so the recommendation
                            // never replaces playback the user already has.
                            if (!voiceIds.isEmpty() && !PlayListManager.isPlaying() && !PlayListManager.isPaused()) {
                                LzLogger.log((Object) ("成功加载推荐播单列表 loadRecommendPlayList autoPlay = " + autoPlay + " and selectPlay voiceId = " + voiceIds.get(0)));
                                List<Activity> activities = ActivityTracker.getInstance().getActivitiesByClass(NewLzPlayerActivity.class);
                                // If any player activity is open, the user is already on the
                                // player page, so nothing is cached or selected.
                                if (!activities.isEmpty()) {
                                    LzLogger.log((Object) "当前正在播放器页面 则不再触发默认推荐播单selectPlay");
                                    return;
                                }
                                // clear() comes first so the appended ids replace the previous
                                // cached list instead of extending it.
                                PlayListDataManagerProvider.getCacheEditor(AppContext.getContext())
                                        .clear().appendVoiceIds(voiceIds)
                                        .setTotalCount(totalCount)
                                        .setIsLoadAll(isLastPage)
                                        .setPlaylistId(scene.playlistId)
                                        .setPlaylistName(AppContext.getContext().getString(R.string.recommend_play_list_name))
                                        .setTimestamp(lastTimestsmp);
                                // Selects the first loaded voice of the recommended playlist and
                                // passes autoPlay through from the caller.
                                PlayListManager.getInstance().selectPlayWithOptions(17, scene.playlistId,
                                        voiceIds.get(0), autoPlay, false, 19, 0, "");
                            }
                        }
                    }
                }
            }
        });
        NetworkState.getNetCore().send(scene);
    }

    /**
     * Public and self-contained, so it can refresh the cached playlist name without loading any
     * voices.
     */
    public static void loadPlaylistInfo() {
        long playlistId = getRecommendPlaylistId();
        final PlaylistInfoScene scene = new PlaylistInfoScene(playlistId, 0, 0);
        NetworkState.getNetCore().addNetSceneEndListener(5634, new ITNetSceneEnd() {

            @Override
            public void end(int errType, int errCode, String errMsg, NetScene sceneType) {
                if (scene == sceneType) {
                    NetworkState.getNetCore().removeNetSceneEndListener(5634, this);
                    if (errType == 0 ||
                            errType == 4) {
                        // The response object is taken from the scene's request and cast to the
                        // network-layer PlaylistInfoScene type, which holds the parsed info.
                        LZPodcastBusinessPtlbuf.ResponsePlaylistInfo response = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.PlaylistInfoScene) (scene.request.getResponse())).playlistInfoResponse;
                        if (response.getRcode() == 0) {
                            if (response.hasPlaylist()) {
                                PlayList playList = new PlayList(response.getPlaylist());
                                PlayListDataManagerProvider.getCacheEditor(AppContext.getContext()).setPlaylistName(playList.name);
                            }
                        }
                    }
                }
            }
        });
        NetworkState.getNetCore().send(scene);
    }

}
