/*
 * Starts or toggles playback for a card that points at a single voice or at a playlist. A caller
 * sets the source with setVoiceSource or setPlayListSource, then calls play(). If that voice or
 * playlist is already current, play() toggles play/pause. Otherwise it resolves a voice from the
 * local database or the voice-info request, or, with no voice id, from the first voice of the
 * playlist's first page delivered to end(). Each path that starts a new voice ends in
 * playInPlayList, which points the playlist cache at playListId and calls selectPlay; source
 * fields, request handles and the two added-id lists carry state between these steps.
 */
package com.dorvinia.lizhifm.voicebusiness.main.helper;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.models.bean.UserVoice;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.LZPlayerActivityExtra;
import com.dorvinia.lizhifm.common.base.models.bean.voice.SelectPlayExtra;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayListManagerService;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.VoicePermissionUtil;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.common.utils.NetResultUtil;
import com.dorvinia.lizhifm.voicebusiness.main.card.ExposureTracker;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.AudioPlayerManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListDataManagerProvider;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlaylistDataLoader;
import com.dorvinia.lizhifm.voicebusiness.player.managers.voice.source.types.PlaylistVoiceSource;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.PlaylistDataScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.PlaylistVoicesScene;

import java.util.ArrayList;
import java.util.List;

public class PlayVoiceController implements ITNetSceneEnd {
    private Context context;
    private IPlayListManagerService playListManager;
    /**
     * Read before any lookup on both play paths; while it is null, playback resolves through
     * targetVoiceId instead.
     */
    private Voice currentVoice;
    private String sourceName;
    private long playListId;
    private long targetVoiceId;
    /**
     * Set by whichever setter ran last, and decides which path play() takes.
     */
    private boolean useVoiceId = false;
    private PlaylistVoicesScene playlistScene;
    private SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseVoiceInfo>> voiceInfoRequest;
    /**
     * Voice ids this controller has already written to VoiceDao, so playVoice writes each voice
     * once.
     */
    private List<Long> addedVoiceIds = new ArrayList<>();
    /**
     * Playlist ids for which the extra voice-list load in playInPlayList has already been
     * considered.
     */
    private ArrayList<Long> addedPlayListIds = new ArrayList<>();

    public PlayVoiceController(Context context) {
        this.context = context;
    }

    public void setVoiceSource(long voiceId, long playListId, String sourceName) {
        this.useVoiceId = true;
        this.targetVoiceId = voiceId;
        this.playListId = playListId;
        this.sourceName = sourceName;
    }

    /**
     * targetVoiceId keeps its previous value here, and getVoiceId and playByPlayList still read
     * it.
     */
    public void setPlayListSource(long playListId, String sourceName) {
        this.useVoiceId = false;
        this.playListId = playListId;
        this.sourceName = sourceName;
    }

    public void play() {
        if (useVoiceId) {
            playByVoiceId();
        } else {
            playByPlayList();
        }
    }

    public long getVoiceId() {
        // Example: with targetVoiceId 0 and a currentVoice whose id is 55, this returns 55; with
        // neither set, it returns 0.
        if (targetVoiceId > 0) {
            return targetVoiceId;
        } else if (currentVoice != null) {
            return currentVoice.voiceId;
        }
        return 0;
    }

    public void openPlayerActivity(long voiceId, long playListId, String imageUrl) {
        // The voice and playlist ids come from the arguments, but the source data is built from
        // sourceName and the field playListId; playListType 3 and voiceSourceType 1 match the
        // SelectPlayExtra built in playInPlayList.
        LZPlayerActivityExtra extra = new LZPlayerActivityExtra.Builder(0, voiceId, playListId, false)
                .imageUrl(imageUrl)
                .title(sourceName)
                .playSubType(AppResources.getString(R.string.navibar_media_play_title))
                .voiceSourceType(1)
                .voiceSourceData(PlaylistVoiceSource.buildRawData(sourceName, this.playListId))
                .playListType(3)
                .build();
        RouteLauncher.openPlayerByExtra(context, extra);
    }

    public boolean isCurrentPlayList() {
        ensurePlayListManager();
        // A non-positive id from the player means no current playlist, so this is false even when
        // playListId is also 0.
        long playlistId = PlayListManager.getPlaylistIdForType();
        return playlistId > 0 && playlistId == playListId;
    }

    private void playByVoiceId() {
        // Only a playing target toggles here; a paused target goes on to the lookup path, where
        // playInPlayList resumes it through isVoicePaused.
        if (isVoicePlaying(targetVoiceId)) {
            togglePlayPause();
        } else if (currentVoice != null) {
            playVoice(currentVoice);
        } else {
            playVoiceById(targetVoiceId);
        }
    }

    private void playByPlayList() {
        // Unlike playByVoiceId, being the current playlist toggles whether the player is playing
        // or paused.
        if (isCurrentPlayList()) {
            togglePlayPause();
        } else if (currentVoice != null) {
            playVoice(currentVoice);
        } else {
            playVoiceById(targetVoiceId);
        }
    }

    private void playVoice(final Voice voice) {
        if (voice != null) {
            // The first time a voice is seen it is saved to VoiceDao inside an RxDB task, and
            // playback starts from within that task; later calls skip the write.
            if (!addedVoiceIds.contains(voice.voiceId)) {
                RxDB.fetchTask(new RxDB.RxDataTask() {
                    @Override
                    public Object loadData() {
                        return saveVoice();
                    }

                    public Boolean saveVoice() {
                        long start = System.currentTimeMillis();
                        VoiceDao.getInstance().addVoice(voice);
                        LzLogger.log("tkm addStorage cost " + (System.currentTimeMillis() - start));
                        addedVoiceIds.add(voice.voiceId);

                        playInPlayList(voice.voiceId, playListId, voice.imageUrl);
                        return true;
                    }
                });
            } else {
                playInPlayList(voice.voiceId, playListId, voice.imageUrl);
            }
        } else if (playListId > 0) {
            // With no voice but a positive playlist id, the first voice is fetched from the
            // playlist instead.
            requestPlayList();
        }
    }

    private void playVoiceById(final long voiceId) {
        if (voiceId > 0) {
            // The local copy is tried first; a failed read or an unplayable copy falls back to
            // requestVoiceInfo.
            RxDB.fetchData(new RxDB.RxGetDBDataListener() {
                @Override
                public Object getData() {
                    return loadVoice();
                }

                @Override
                public void onSucceed(Object data) {
                    handleVoice((Voice) data);
                }

                @Override
                public void onFail() {
                    requestVoiceInfo(voiceId);
                }

                public Voice loadVoice() {
                    return VoiceDao.getInstance().getVoice(voiceId);
                }

                public void handleVoice(Voice voice) {
                    // Plays from the cache only when the voice exists, its state is neither 2 nor
                    // 1, and shouldShowBuyDialog returns true; any other case asks the server,
                    // whose callback shows the toasts for those states.
                    if (voice != null && voice.state != 2 && voice.state != 1
                            && VoicePermissionUtil.shouldShowBuyDialog(voice)) {
                        playInPlayList(voice.voiceId, playListId, voice.imageUrl);
                    } else {
                        requestVoiceInfo(voiceId);
                    }
                }
            });
        } else if (playListId > 0) {
            requestPlayList();
        }
    }

    private void togglePlayPause() {
        // The click is recorded against targetVoiceId, even on the playlist path.
        ExposureTracker.recordClick(targetVoiceId);
        ServiceLocator.VoiceServices.mediaPlayer.playOrPause();
    }

    private void requestPlayList() {
        // A previous scene is cancelled and its listener removed before registering again, so
        // end() has a single registration for that op code.
        if (playlistScene != null) {
            playlistScene.cancelTask();
            NetworkState.getNetCore().removeNetSceneEndListener(5638, this);
        }
        NetworkState.getNetCore().addNetSceneEndListener(5638, this);
        playlistScene = new PlaylistVoicesScene(playListId, 0, 10, 0, 1, 0);
        NetworkState.getNetCore().send(playlistScene);
    }

    private void requestVoiceInfo(long voiceId) {
        // Any earlier subscription is dropped before the same observer is subscribed to the new
        // request.
        if (voiceInfoRequest != null) {
            voiceInfoRequest.unSubscribe();
        }
        initVoiceInfoCallback();
        VoiceBusinessScenes.getInstance().requestVoiceInfo(voiceId, 1).execute().subscribe(voiceInfoRequest);
    }

    private void initVoiceInfoCallback() {
        // Built once and reused for every request; its callbacks read targetVoiceId and playListId
        // when they run, not when the request was made.
        if (voiceInfoRequest == null) {
            this.voiceInfoRequest = new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseVoiceInfo>>() {
                @Override
                public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseVoiceInfo> result) {

                    // A missing body or user voice ends here without a toast.
                    if (result.getResponse() == null || result.getResponse().getUserVoice() == null) {
                        return;
                    }
                    LZPodcastBusinessPtlbuf.ResponseVoiceInfo response = result.getResponse();
                    // Only rcode 0 is handled; any other code ends with no feedback to the user.
                    switch (response.getRcode()) {
                        case 0: {
                            Voice voice = null;
                            if (response.hasUserVoice()) {
                                UserVoice userVoice = new UserVoice(response.getUserVoice());
                                voice = userVoice.voice;
                            } else {
                                voice = VoiceDao.getInstance().getVoice(targetVoiceId);
                            }
                            // Checks run in order: state 2 gives cannot-play, state 1 gives
                            // deleted, a false shouldShowBuyDialog gives cannot-play, and only
                            // then does the voice play; e.g. a voice with state 1 shows the
                            // deleted toast and stops.
                            if (voice != null && voice.state == 2) {
                                ToastUtils.showLongToast(context, AppResources.getString(R.string.player_voice_cannot_play));
                            } else if (voice != null && voice.state == 1) {
                                ToastUtils.showLongToast(context, AppResources.getString(R.string.player_voice_has_been_deleted));
                            } else if (!VoicePermissionUtil.shouldShowBuyDialog(voice)) {
                                ToastUtils.showLongToast(context, AppResources.getString(R.string.player_voice_cannot_play));
                            } else if (voice != null) {
                                playInPlayList(voice.voiceId, playListId, voice.imageUrl);
                            }
                            break;
                        }
                    }
                }

                @Override
                public void onFailed(BaseSceneWrapper.SceneException e) {
                    super.onFailed(e);
                    ToastUtils.showLongToast(context, AppResources.getString(R.string.voice_main_play_failed));

                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    LzLogger.log("tkm onComplete");
                }
            };
        }
    }

    private void ensurePlayListManager() {
        // Looked up once and cached; each method that touches the playlist manager calls this
        // first.
        if (playListManager == null) {
            playListManager = ServiceLocator.VoiceServices.playListManager;
        }
    }

    private void playInPlayList(long voiceId, long playListId, String voiceImage) {
        ensurePlayListManager();
        // When the requested voice is already loaded but paused, it is resumed, keeping its
        // position and playlist.
        if (isVoicePaused(voiceId)) {
            ServiceLocator.VoiceServices.mediaPlayer.playOrPause();
        } else {
            long start = System.currentTimeMillis();
            // The playlist cache is set to playListId, sourceName and position 0 before selectPlay
            // runs.
            PlayListDataManagerProvider.getCacheEditor(context).setPlaylistId(playListId).setPlaylistName(sourceName).setPosition(0);

            SelectPlayExtra extra = new SelectPlayExtra();
            extra.type(0)
                    .groupId(playListId)
                    .voiceId(voiceId)
                    .reverse(false)
                    .playListType(3)
                    .voiceSourceType(1)
                    .voiceSourceData(PlaylistVoiceSource.buildRawData(sourceName, this.playListId));
            playListManager.selectPlay(extra);
            LzLogger.log("tkm selectPlay cost " + (System.currentTimeMillis() - start));
            // Each playlist gets this check once per controller; if the player's list then holds
            // at most one voice id, more of the playlist is loaded, so a list with only the
            // selected voice triggers the load and one with ten does not.
            if (!addedPlayListIds.contains(playListId)) {
                if (PlayListManager.getPlayList().getVoiceIdList().size() <= 1) {
                    PlaylistDataLoader.getInstance().loadUserIntervalVoiceList(
                            this.playListId, 3, true, true, 3, 10);
                }
                addedPlayListIds.add(this.playListId);
            }
            // Exposure is recorded only when a new selection is made, not on resume.
            ExposureTracker.recordExposure(voiceId);
        }
    }

    private boolean isVoicePaused(long voiceId) {
        ensurePlayListManager();
        Voice playedVoice = playListManager.getVoicePlayListManager().getPlayedVoice();
        // Paused means the same voice is loaded and the manager is not playing; isVoicePlaying is
        // the same check with isPlaying true.
        return playedVoice != null && playedVoice.voiceId == voiceId && !playListManager.isPlaying();
    }

    public boolean isVoicePlaying(long voiceId) {
        ensurePlayListManager();
        Voice playedVoice = playListManager.getVoicePlayListManager().getPlayedVoice();
        return playedVoice != null && playedVoice.voiceId == voiceId && playListManager.isPlaying();
    }

    public int getVoiceState(long voiceId) {
        ensurePlayListManager();
        Voice playedVoice = playListManager.getVoicePlayListManager().getPlayedVoice();
        // -1 means this voice is not the loaded one; otherwise the player's raw state is returned.
        return (playedVoice != null && playedVoice.voiceId == voiceId) ? AudioPlayerManager.getInstance().getState() : -1;
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Results for any other scene, including an earlier playlistScene replaced by
        // requestPlayList, are ignored by identity.
        if (scene == playlistScene) {
            NetworkState.getNetCore().removeNetSceneEndListener(5638, this);
            if (NetResultUtil.isSuccessCode(errType, errCode)) {
                PlaylistDataScene playlistDataScene = (PlaylistDataScene) ((PlaylistVoicesScene) scene).reqResp.getResponse();
                LZPodcastBusinessPtlbuf.ResponsePlaylistData response = playlistDataScene.response;
                if (response.hasRcode()) {
                    switch (response.getRcode()) {
                        case 0: {
                            // Only the first voice of the returned page is played, and it goes
                            // through playVoiceById, so it still passes the database and
                            // voice-info checks.
                            if (response.getVoicesCount() > 0 && response.getVoices(0) != null) {
                                playVoiceById(response.getVoices(0).getVoice().getVoiceId());
                            }
                            break;
                        }
                    }
                }
            }
        }
    }
}
