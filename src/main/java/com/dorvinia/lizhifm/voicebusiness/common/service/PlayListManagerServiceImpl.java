/*
 * Bridges the playlist service contract onto static members: PlayListManager,
 * PlayListDataManagerProvider, RecommendPlayListLoader, and sets and flags owned by
 * VoicePlayerPresenter and ExposureTracker. Most calls are static forwards; only the four-argument
 * selectPlay overload goes through PlayListManager.getInstance(). The selectPlay overloads reach
 * different manager entries: automatic selection, a flag variant, a SelectPlayExtra bundle, and a
 * source-tagged variant. The Set getters return the static fields themselves, so callers see the
 * shared sets and can change them.
 */
package com.dorvinia.lizhifm.voicebusiness.common.service;

import android.content.Context;

import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.common.base.listeners.playlist.IVoicePlayListManager;
import com.dorvinia.lizhifm.common.base.listeners.playlist.PlayListDataManagerInterface;
import com.dorvinia.lizhifm.common.base.listeners.playlist.PlayListManagerListener;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.SelectPlayExtra;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayListManagerService;
import com.dorvinia.lizhifm.voicebusiness.main.card.ExposureTracker;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListDataManagerProvider;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.recommend.RecommendPlayListLoader;
import com.dorvinia.lizhifm.voicebusiness.player.views.presenter.VoicePlayerPresenter;

import java.util.Set;

public class PlayListManagerServiceImpl implements IPlayListManagerService {


    @Override
    public PlayListDataManagerInterface getDataManager(Context context) {
        return getPlaylistDataManager(context);
    }

    @Override
    public IVoicePlayListManager getVoicePlayListManager() {
        return PlayListManager.getPlayList();
    }

    @Override
    public void deleteVoice(long playlistId, long voiceId) {
        PlayListManager.deleteVoice(playlistId, voiceId);
    }

    @Override
    public boolean isPlaying() {
        return PlayListManager.isPlaying();
    }

    @Override
    public void addPlayListManagerListener(PlayListManagerListener listener) {
        PlayListManager.addListener(listener);
    }

    @Override
    public void removePlayListManagerListener(PlayListManagerListener listener) {
        PlayListManager.removeListener(listener);
    }

    @Override
    public String getUrlByNetWork(Voice voice, boolean m, boolean z) {
        return PlayListManager.getPlaySourceUrl(voice, m, z);
    }

    @Override
    public void selectPlay(int position, long voiceId, long playlistId, boolean isAddInMyPlaylist) {
        PlayListManager.getInstance().selectPlayAutomatically(position, voiceId, playlistId, isAddInMyPlaylist);
    }

    @Override
    public void selectPlay(int position, long voiceId, long playlistId, boolean isAddInMyPlaylist,
                           boolean switchStreamIfNotLimit) {
        PlayListManager.selectPlayWithFlags(position, voiceId, playlistId, isAddInMyPlaylist, switchStreamIfNotLimit);
    }

    @Override
    public void setPlayOrder(int playOrder) {
        PlayListManager.setPlayOrder(playOrder);
    }

    @Override
    public void selectPlay(SelectPlayExtra extra) {
        PlayListManager.selectPlayWithExtra(extra);
    }


    @Override
    public void selectPlay(int streamType, long playlistId, long voiceId, boolean isAddInMyPlaylist, int playFrom, int jumpToId, String roleCardInfo) {
        PlayListManager.selectPlayWithSource(streamType, playlistId, voiceId, isAddInMyPlaylist, playFrom, jumpToId, roleCardInfo, "", 0);
    }

    @Override
    public void selectPlay(int streamType, long playlistId, long voiceId, boolean isAddInMyPlaylist, int playFrom,int jumpToId, String roleCardInfo, String trackInfo, int fromType) {
        PlayListManager.selectPlayWithSource(streamType, playlistId, voiceId, isAddInMyPlaylist, playFrom,jumpToId, roleCardInfo, trackInfo, fromType);
    }

    public PlayListDataManagerProvider.PlaylistCacheEditor getPlaylistDataManager(Context context) {
        return PlayListDataManagerProvider.getCacheEditor(context);
    }

    @Override
    public void onUserLogout() {
        PlayListManager.refreshPlaylist();
    }

    @Override
    public void nextVoice(boolean requestNetWork) {
        PlayListManager.playNext(requestNetWork);
    }

    @Override
    public boolean hasNextVoice(boolean requestNetWork) {
        return PlayListManager.hasPlayOrderCandidate(requestNetWork);
    }


    /**
     * 根据节目对象获取播放所需的data对象
     */
    @Override
    public PlayingData getPlayingVoiceData(Voice voice, boolean hasNetWork, boolean needPayTipForVoiceBottom, int placementId) {
        return PlayListManager.buildPlayingData(voice, hasNetWork, needPayTipForVoiceBottom, placementId);
    }

    @Override
    public boolean expandCurPlayVoiceList(boolean refresh, boolean showToast) {
        return PlayListManager.expandVoiceList(refresh, showToast);
    }

    /**
     * 设置网络播放的默认音质
     */
    @Override
    public void setDefaultOnlineVoiceQuality(int quality) {
        PlayListManager.setDefaultOnlineVoiceQuality(quality);
    }

    @Override
    public int getDefaultOnlineVoiceQuality() {
        return PlayListManager.getDefaultOnlineVoiceQuality();
    }

    /**
     * 设置下载播放的默认音质
     */
    @Override
    public void setDefaultDownloadVoiceQuality(int quality) {
        PlayListManager.setDefaultDownloadVoiceQuality(quality);
    }

    @Override
    public int getDefaultDownloadVoiceQuality() {
        return PlayListManager.getDefaultDownloadVoiceQuality();
    }

    @Override
    public int getUserIntervalVoicePlaylistType() {
        int type = 0;
        return type;
    }

    @Override
    public long getRecommendPlaylistId() {
        return RecommendPlayListLoader.getRecommendPlaylistId();
    }

    @Override
    public void loadRecommendPlayList(boolean isLogin) {
        RecommendPlayListLoader.loadRecommendPlayList(isLogin);
    }

    @Override
    public Set<Long> getPlayedVoiceListInPlayerActivity() {
        return VoicePlayerPresenter.loadingVoiceIds;
    }

    @Override
    public Set<Long> getPlayedVoiceListInVoiceMainTagFragment() {
        return ExposureTracker.exposureIds;
    }

    @Override
    public Set<Long> getPauseVoiceListInVoiceMainTagFragment() {
        return ExposureTracker.clickIds;
    }

    @Override
    public void setIsLZNavBarActivity() {
        ExposureTracker.enabled = true;
    }

}
