/*
 * Plays a home-card voice through the shared play-list service and opens its detail page. Callers
 * bind a voice id and group id with bindVoice2. togglePlay then either pauses the voice already
 * playing or goes through loadAndPlay, which checks the local database copy first. It asks the
 * server through one reused observer when that copy is missing, unplayable or fails the permission
 * check. Both paths end in playVoiceInList, which resumes a paused match or selects the voice in
 * its group, expands the play list once per voice id and records exposure.
 */
package com.dorvinia.lizhifm.voicebusiness.main.helper;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.models.bean.UserVoice;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.SelectPlayExtra;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayListManagerService;
import com.dorvinia.lizhifm.common.base.utils.VoicePermissionUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.main.card.ExposureTracker;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.AudioPlayerManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

import java.util.ArrayList;

/**
 * @Description 首页卡片电台辅助类，主要职责如下：
 *              1、维护和关联播放器关系，快速定位和播放
 *              2、热区点击跳转到声音详情页
 */
public class HomeVoiceCardHelper {
    // 播放Service
    private IPlayListManagerService playListService;
    /**
     * Used as the context for the toasts in the server callback and as the launch context for the
     * detail page.
     */
    private Context                 context;

    /**
     * Set only by bindVoice2 and 0 until then. loadAndPlay does nothing but log unless it is above
     * 0, and playOrPauseBound records clicks for this id, not for any id passed to other methods.
     */
    private long                    voiceId;
    /**
     * Group id of the bound voice, used as the play-list group and, as a string, as the voice
     * source data when playing.
     */
    private long                    groupId;

    // 请求voice回调
    private SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseVoiceInfo>> voiceInfoCallback;
    // 加过的声音列表， 防止同一个声音重复将列表展开
    private ArrayList<Long> addedVoiceIds = new ArrayList<>();

    /**
     * Keeps only the context; the player service is looked up later by ensurePlayListService.
     */
    public HomeVoiceCardHelper(Context context) {
        this.context = context;
    }

    /*****************对外Api start******************/

    /**
     * 绑定一个声音对象
     */
    public void bindVoice2(long voiceId, long groupId) {
        // Overwrites the previous binding, and all later calls act on these ids. addedVoiceIds is
        // kept across bindings, so a voice expanded before is not expanded again.
        this.voiceId = voiceId;
        this.groupId = groupId;
    }

    /**
     * 播放或切换播放状态
     */
    public void togglePlay() {
        // A voice that is current and playing goes to playOrPause, which pauses it. Anything else,
        // including the same voice while paused, goes to loadAndPlay, and a paused match is
        // resumed further down in playVoiceInList.
        if (isPlayingVoice(voiceId)) {
            playOrPauseBound();
        } else {
            loadAndPlay();
        }
    }

    /**
     * 当前是否正在播放当前声音
     *
     * @param voiceId 要判断的声音ID
     * @return {@code true} 否则false
     */
    public boolean isPlayingVoice(long voiceId) {
        // The service field is null until the first lookup, so every read of the player ensures it
        // first.
        ensurePlayListService();
        Voice playedVoice = playListService.getVoicePlayListManager().getPlayedVoice();

        // True only when the player holds this id and is playing; a paused voice or a different
        // voice gives false.
        return playedVoice != null && playedVoice.voiceId == voiceId && playListService.isPlaying();
    }

    /**
     * 当前声音是否是已播放的声音
     *
     * @param voiceId 要判断的声音ID
     * @return {@code true} 否则false
     */
    public boolean isPlayedVoice(long voiceId) {
        ensurePlayListService();

        Voice playedVoice = playListService.getVoicePlayListManager().getPlayedVoice();

        // Unlike isPlayingVoice, this ignores whether playback is running, so a paused voice still
        // counts.
        return playedVoice != null && playedVoice.voiceId == voiceId;
    }

    /**
     * 获取播放状态，不是当前播放的声音时返回-1
     */
    public int getPlayState(long voiceId) {
        ensurePlayListService();

        // 如果是正在播放的电台，返回准确的播放器状态
        Voice playedVoice = playListService.getVoicePlayListManager().getPlayedVoice();
        // Example: with voice 7 loaded in the player, getPlayState(7) gives the AudioPlayerManager
        // state and getPlayState(8) gives -1.
        return playedVoice != null && playedVoice.voiceId == voiceId ? AudioPlayerManager.getInstance().getState() : -1;
    }

    /**
     * 如果本地有声音，加载后播放，如果本地无声音，直接向服务器请求声音数据后播放
     */
    public void loadAndPlay() {
        // Without a bound id, no lookup or request is made and only a log line is written.
        if (voiceId > 0) {
            RxDB.fetchData(new RxDB.RxGetDBDataListener() {
                @Override
                public Object getData() {
                    // Reads the bound voice, by the voiceId field, from the local VoiceDao.
                    return loadVoice();
                }

                @Override
                public void onSucceed(Object object) {
                    handleVoice((Voice) object);
                }

                public Voice loadVoice() {
                    return VoiceDao.getInstance().getVoice(voiceId);
                }

                // The local copy is played only if it exists, is in neither state 2 nor state 1,
                // and VoicePermissionUtil.shouldShowBuyDialog returns true. Every other case asks
                // the server instead.
                public void handleVoice(Voice voice) {
                    // state 2：不可播放，1：已删除
                    if (voice != null && voice.state != 2 && voice.state != 1
                            && VoicePermissionUtil.shouldShowBuyDialog(voice)) {
                        // Plays with the bound groupId field, since only the voice id is taken
                        // from the local Voice.
                        playVoiceInList(voice.voiceId, groupId);
                    } else {
                        // 直接向服务器获取声音数据
                        requestVoiceInfo(voiceId);
                    }
                }

                // A failed database read falls back to the server in the same way as a missing
                // copy.
                @Override
                public void onFail() {
                    // 直接向服务器获取声音数据
                    requestVoiceInfo(voiceId);
                }
            });
        } else {
            LzLogger.log("HomeVoiceCardHelper: voiceId is 0 , do you forget to call bindVoice() ???");
        }
    }

    /**
     * 播放或暂停当前绑定的声音
     */
    public void playOrPauseBound() {
        // 埋点：点击
        ExposureTracker.recordClick(voiceId);
        // 播放或暂停当前声音
        ServiceLocator.VoiceServices.mediaPlayer.playOrPause();
    }

    /**
     * 打开声音详情页
     *
     * @param voiceId 声音id
     * @param groupId 电台id
     */
    public void openVoiceDetail(long voiceId, long groupId) {
        // Uses the parameters, not the bound ids. The source type 3 and the group id string match
        // what playVoiceInList passes to the player.
        RouteLauncher.openPlayerByVoiceSource(
                context,
                0,
                voiceId,
                groupId,
                false,
                3,
                String.valueOf(groupId));
    }

    /*****************对外Api end********************/

    private void requestVoiceInfo(long voiceId) {
        // The same observer object is subscribed again below, so an earlier request's subscription
        // is dropped through unSubscribe before the next one is made.
        if (voiceInfoCallback != null) {
            voiceInfoCallback.unSubscribe();
        }
        // Creates the observer on the first request only; later requests reuse it.
        initCallback();
        VoiceBusinessScenes.getInstance().requestVoiceInfo(voiceId, 1L).execute().subscribe(voiceInfoCallback);
    }

    private void initCallback() {
        if (voiceInfoCallback == null) {
            voiceInfoCallback = new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseVoiceInfo>>() {
                @Override
                public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseVoiceInfo> sceneResult) {
                    // A response without a body or without a user voice is ignored, with no toast.
                    if (sceneResult.getResponse() != null && sceneResult.getResponse().getUserVoice() != null) {
                        LZPodcastBusinessPtlbuf.ResponseVoiceInfo data = sceneResult.getResponse();

                        // Only rcode 0 is handled; every other code ends without feedback.
                        switch (data.getRcode()) {
                            case 0: {
                                UserVoice userVoice;
                                Voice voice;
                                // When hasUserVoice is false, the voice is read from VoiceDao
                                // using the bound voiceId field, because the request's parameter
                                // is not in scope inside this observer.
                                if (data.hasUserVoice()) {
                                    userVoice = new UserVoice(data.getUserVoice());
                                    voice = userVoice.voice;
                                } else {
                                    voice = VoiceDao.getInstance().getVoice(voiceId);
                                }

                                // Checks run in order: state 2 shows cannot-play, state 1 shows
                                // deleted, and a false shouldShowBuyDialog shows cannot-play. Only
                                // then is the voice played with the bound groupId. A null voice
                                // that passes the permission check plays nothing.
                                if (voice != null && voice.state == 2) {
                                    ToastUtils.showLongToast(context, AppResources.getString(R.string.player_voice_cannot_play));
                                } else if (voice != null && voice.state == 1) {
                                    ToastUtils.showLongToast(context, AppResources.getString(R.string.player_voice_has_been_deleted));
                                } else if (!VoicePermissionUtil.shouldShowBuyDialog(voice)) {
                                    ToastUtils.showLongToast(context, AppResources.getString(R.string.player_voice_cannot_play));
                                } else {
                                    if (voice != null) {
                                        playVoiceInList(voice.voiceId, groupId);
                                    }
                                }
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onFailed(BaseSceneWrapper.SceneException e) {
                    // Keeps the base failure handling, then tells the user that the play failed.
                    super.onFailed(e);
                    ToastUtils.showLongToast(context, AppResources.getString(R.string.voice_main_play_failed));
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    LzLogger.log("xcl onComplete");
                }
            };
        }
    }

    /**
     * 确保 IPlayListManagerService 注入
     */
    private void ensurePlayListService() {
        // Looked up once from ServiceLocator and cached; each helper keeps its own reference.
        if (playListService == null) {
            playListService = ServiceLocator.VoiceServices.playListManager;
        }
    }

    /**
     * 播放电台列表中的声音
     *
     * @param voiceId 播放的声音ID
     * @param groupId 电台ID
     */
    private void playVoiceInList(long voiceId, long groupId) {
        ensurePlayListService();

        // 如果当前有播放声音并且被暂停，直接继续播放
        if (isPlayedAndPaused(voiceId)) {
            // A paused match is resumed through playOrPauseBound, which also records a click for
            // the bound voiceId.
            playOrPauseBound();
        } else {
            // 声音列表和播放相关SDK
            SelectPlayExtra extra = new SelectPlayExtra();
            // Play type 0 in forward order, with source type 3 and the group id as source data,
            // the same values openVoiceDetail passes.
            extra// 播放类型
                    .type(0)
                    // 电台ID
                    .groupId(groupId)
                    // 声音ID
                    .voiceId(voiceId)
                    // 是否逆向播放
                    .reverse(false)
                    // 声音来源类型
                    .voiceSourceType(3)
                    // 声音来源数据
                    .voiceSourceData(String.valueOf(groupId));
            PlayListManager.selectPlayWithExtra(extra);

            // Expands the current play list only the first time this helper plays a given voice
            // id. The list keeps every id ever added and is searched linearly, so playing ids 5,
            // 6, 5 expands twice. Exposure is still recorded on every play that is not a resume.
            if (!addedVoiceIds.contains(voiceId)) {
                // 将播放列表展开，显示当前电台下除当前声音以外所有的声音.已经加过，不再加。
                playListService.expandCurPlayVoiceList(true, false);
                addedVoiceIds.add(voiceId);
            }
            // 埋点：曝光
            ExposureTracker.recordExposure(voiceId);
        }
    }

    /**
     * 当前声音是否是已播放且暂停的声音
     *
     * @param voiceId 声音ID
     * @return {@code true} 否则 false
     */
    private boolean isPlayedAndPaused(long voiceId) {
        ensurePlayListService();

        Voice playedVoice = playListService.getVoicePlayListManager().getPlayedVoice();
        // True only for the voice held by the player while it is not playing; for any other voice,
        // playVoiceInList selects it anew.
        return playedVoice != null && playedVoice.voiceId == voiceId && !playListService.isPlaying();
    }

}
