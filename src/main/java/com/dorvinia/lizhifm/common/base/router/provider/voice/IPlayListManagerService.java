/*
 * Declares the playlist manager used across modules. It hands out the data manager and the
 * IVoicePlayListManager, reads and writes default online and download voice quality, and returns
 * sets of voice ids for the player and tag screens. It moves to the next voice, loads the
 * recommended playlist and starts playback through five selectPlay overloads. It also resolves a
 * play URL or a PlayingData for a Voice from the network type and a local-only flag.
 * PlayListManagerListener instances are registered and unregistered through paired add and remove
 * calls.
 */
package com.dorvinia.lizhifm.common.base.router.provider.voice;

import android.content.Context;

import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.common.base.listeners.playlist.IVoicePlayListManager;
import com.dorvinia.lizhifm.common.base.listeners.playlist.PlayListDataManagerInterface;
import com.dorvinia.lizhifm.common.base.listeners.playlist.PlayListManagerListener;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.SelectPlayExtra;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

import java.util.Set;

public interface IPlayListManagerService  extends IBaseService {

    /**
     * Returns a data manager for the given Context; the parameter name ties it to the voice main
     * fragment's context.
     */
    PlayListDataManagerInterface getDataManager(Context voiceMainFrageContext);

    /**
     * 获取用户播放间隔时长的列表类型
     *
     * @return
     */
    int getUserIntervalVoicePlaylistType();

    /**
     * 获取推荐播放列表id
     * @return
     */
    long getRecommendPlaylistId();

    /**
     * 获取默认的在线音质
     * @return
     */
    int getDefaultOnlineVoiceQuality();

    /**
     * 获取默认下载音质
     * @return
     */
    int getDefaultDownloadVoiceQuality();

    /**
     * 设置默认在线音质
     * @param newPlayQuality
     */
    void setDefaultOnlineVoiceQuality(int newPlayQuality);

    /**
     * Download-quality counterpart of setDefaultOnlineVoiceQuality; both take the quality as an
     * int.
     */
    void setDefaultDownloadVoiceQuality(int newDownloadQuality);
    /**
     * 播放器activity中被播放或即将被播放的voiceId集合
     * */
    Set<Long> getPlayedVoiceListInPlayerActivity();

    /**
     * 播放器tag页被播放或即将被播放的voiceId集合
     * */
    Set<Long> getPlayedVoiceListInVoiceMainTagFragment();

    /**
     * VoiceMainTagFragment切换tab或退出页面时本地维护的未播放的音频列表，下次进入时重新申请请求相应列表
     * */
    Set<Long> getPauseVoiceListInVoiceMainTagFragment();

    /**
     * 展开当前播放列表
     * @param isPlayerScene
     * @return
     */
    boolean expandCurPlayVoiceList(boolean isPlayerScene, boolean isFinish);

    /**
     * 加载推荐播放列表
     * @param isForce
     */
    void loadRecommendPlayList(boolean isForce);

    /**
     * 是否在播放中
     * @return
     */
    boolean isPlaying();

    /*
     *是否有下一个节目或播放位置节目
     * @param isUserOperation true 用户手动播放历史列表中上一个或下一个 或者播放指定position的item，false播放onComplete时下一个
     */
    boolean hasNextVoice(boolean isUserOperation);

    /**
     *切换到上一个节目或下一个节目或播放位置节目
     * @param isUserOperation true 用户手动播放历史列表中上一个或下一个 或者播放指定position的item，false播放onComplete时下一个
     */
    void nextVoice(boolean isUserOperation);

    /**
     * 用户点击播放操作
     * @param startTime
     * @param paylistID
     * @param pageId
     * @param autoPlay true 用户点击了播放按钮 otherwise 加载完播单后触发
     */
    void selectPlay(int startTime, long paylistID, long pageId, boolean autoPlay);

    /**
     * Adds an isFromFloatWindow flag to the four-argument selectPlay.
     */
    void selectPlay(int startTime, long paylistID, long pageId, boolean autoPlay, boolean isFromFloatWindow);

    /**
     * Adds scence, streamLike and reportSource to the four-argument form.
     */
    void selectPlay(int startTime, long paylistID, long pageId, boolean autoPlay, int scence, int streamLike, String reportSource);

    /**
     * Here the third argument is named voiceId instead of pageId, and feedSource and liveId are
     * added after reportSource.
     */
    void selectPlay(int startTime, long paylistID, long voiceId, boolean autoPlay, int scence, int streamLike, String reportSource, String feedSource, int liveId);

    /**
     * Takes the options bundled in a SelectPlayExtra instead of positional arguments.
     */
    void selectPlay(SelectPlayExtra selectPlayExtra);

    /**
     * 用户退出登录回调
     */
    void onUserLogout();

    /**
     * 根据网络类型获取播放地址
     * @param mVoice
     * @param isMobil
     * @param isOnlyPlayLocal
     * @return
     */
    String getUrlByNetWork(Voice mVoice, boolean isMobil, boolean isOnlyPlayLocal);

    /**
     * 获取播放器状态对象
     * @param mVoice
     * @param isMobil
     * @param isOnlyPlayLocal
     * @param playlistId
     * @return
     */
    PlayingData getPlayingVoiceData(Voice mVoice, boolean isMobil, boolean isOnlyPlayLocal, int playlistId);

    /**
     * Counterpart of addPlayListManagerListener below; pass the same instance that was added.
     */
    void removePlayListManagerListener(PlayListManagerListener listener);

    void addPlayListManagerListener(PlayListManagerListener listener);

    IVoicePlayListManager getVoicePlayListManager();

    /**
     * Takes the order as a bare int; the accepted values are not defined in this interface.
     */
    void setPlayOrder(int playOrder);

    void setIsLZNavBarActivity();

    /**
     * Identifies the voice to delete by both its playlist id and its voice id.
     */
    void deleteVoice(long playlistId, long voiceId);
}
