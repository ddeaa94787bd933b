/*
 * Coordinates voice playback around one HistoryPlayListManager, which it creates, listens to, and
 * exposes through getPlayList. Requests to play a group go through doSelectPlay: it picks the play
 * order, saves the voice source, checks download and permission state, then posts one shared
 * PlayVoiceTask onto a dedicated handler thread. Moving next or previous asks the current order
 * from PlayOrderManager for a target id, may first grow the list through advancePlayOrder, and
 * then plays by index or by id. Voice, group and play-order changes are relayed to registered
 * listeners on the main thread. The rest builds PlayingData for the player, reports play-source
 * and play-duration events, and maps raw player states to playing, buffering, idle and paused.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist;

import android.os.Handler;
import android.os.HandlerThread;

import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.common.base.listeners.playlist.IVoicePlayListManager;
import com.dorvinia.lizhifm.common.base.listeners.playlist.PlayListInterface;
import com.dorvinia.lizhifm.common.base.listeners.playlist.PlayListManagerListener;
import com.dorvinia.lizhifm.common.base.listeners.playlist.PlayVoiceListInterface;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.models.bean.PlayOrderType;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.SelectPlayExtra;
import com.dorvinia.lizhifm.common.base.utils.VoicePermissionUtil;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadDataManager;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.PlaylistStorage;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;
import com.dorvinia.lizhifm.voicebusiness.common.utils.ToastUtil;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.AudioPlayerManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.PlayDurationTracker;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.PlayVoiceTask;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.history.HistoryPlayListManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.url.VoiceUrlHelper;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.order.PlayOrderManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.quality.VoiceQualityManager;
import com.dorvinia.lizhifm.voicebusiness.player.managers.voice.source.VoiceSourceManager;
import com.dorvinia.lizhifm.voicebusiness.player.managers.voice.source.types.VoiceSource;
import com.dorvinia.lizhifm.voicedownload.model.Download;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 播放列表管理类
 */
public class PlayListManager implements PlayListInterface.OnPlayListChangedListener, PlayVoiceListInterface.OnPlayedVoiceChangedListener {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built manager.
     */
    private static volatile PlayListManager instance = null;
    /**
     * Set by the constructor, so it stays null until getInstance has run once; doSelectPlay checks
     * it for null before removing or posting.
     */
    private static Handler playHandler;
    private static HandlerThread playThread;
    /**
     * Decides the edge-type-3 branch of advancePlayOrder. onUserIntervalExpanded sets it to
     * autoPlay AND reverse, and fireGroupChange clears it whenever the group changes.
     */
    private static boolean sAutoPlay = false;
    public static PlayOrderManager playOrderManager = PlayOrderManager.INSTANCE; //播放顺序管理器
    public static VoiceQualityManager voiceQualityManager = VoiceQualityManager.INSTANCE; //声音品质管理器
    /**
     * One Runnable shared by every play request. doSelectPlay overwrites its parameters and
     * reposts it, so the same instance also answers getPlayVoiceSource and setSourceInfo.
     */
    private static PlayVoiceTask selectPlayHandler = new PlayVoiceTask(); //异步播放任务类
    /**
     * Copy-on-write, so the fire loops can iterate while listeners are added or removed from
     * another thread without a ConcurrentModificationException.
     */
    private List<PlayListManagerListener> playerListeners;
    /**
     * A plain ArrayList, unlike playerListeners. The expansion callbacks iterate it directly on
     * whatever thread they run on.
     */
    private List<PlayVoiceListExpandedListener> expandedListeners; //回调接口
    /**
     * The only list instance. Its callbacks come back to this manager as fireVoiceChange,
     * fireGroupChange, onVoiceListExpanded and onUserIntervalExpanded.
     */
    private HistoryPlayListManager playList; //历史播放列表管理器

    /**
     * Lazily creates the singleton. The second null check inside the lock stops two threads that
     * both saw null from building two managers and two play threads.
     */
    public static PlayListManager getInstance() {
        if (instance == null) {
            synchronized (PlayListManager.class) {
                if (instance == null) {
                    instance = new PlayListManager();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor has side effects beyond fields. It registers itself on the play list, starts
     * the play thread, restores the saved voice source, and schedules the free-trial init, so
     * every static entry point that needs these calls getInstance first.
     */
    private PlayListManager() {
        playerListeners = new CopyOnWriteArrayList<>();
        expandedListeners = new ArrayList<>();
        playList = new HistoryPlayListManager();
        // Registered before anything else runs so that no list callback fired during later setup
        // is lost.
        playList.setOnPlayedVoiceChangedListener(this);
        playList.setOnPlayListChangedListener(this);
        // getLooper() waits until this thread's looper is ready, so playHandler is set before the
        // first getInstance() returns.
        playThread = new HandlerThread("play_thread");
        playThread.start();
        playHandler = new Handler(playThread.getLooper());
        //从sp获取本地声音的源数据
        VoiceSourceManager.INSTANCE.restoreVoiceSourceFromSP();
        FreeTrialManager.scheduleInit();
    }

    /**
     * Forces creation of the singleton, so callers can use the list without calling getInstance
     * themselves.
     */
    public static IVoicePlayListManager getPlayList() {
        return getInstance().playList;
    }

    /**
     * 播放播放列表中指定节目之后的节目
     * @param voiceId
     */
    public static void playNextAfter(long voiceId) {
        // forcePlayFromBegin is true here, which reaches the order's getNextVoiceId as false
        // through the negation in getNextVoiceId; the move is not counted as a user call when
        // callByUser is true below.
        List<Long> voiceIdList = getPlayList().getVoiceIdList();
        playVoiceInList(voiceIdList, getNextVoiceId(true, voiceIdList, voiceId), true);
    }

    /**
     * 播下一条电台
     * @param callByUser
     */
    public static void playNext(boolean callByUser) {
        // Shorthand for playNextInOrder with forcePlayFromBegin false.
        playNextInOrder(callByUser, false);
    }

    /**
     * 根据播放顺序找到下一个节目id播放
     * @param callByUser
     * @param forcePlayFromBegin
     */
    public static void playNextInOrder(boolean callByUser, boolean forcePlayFromBegin) {
        LzLogger.tag("lihw").i("PlayListManager#nextVoice" + callByUser);
        // Called only for its side effect of making sure the manager and its play thread exist.
        PlayListManager.getInstance();
        boolean ignoreOrder = forcePlayFromBegin;
        List<Long> voiceIdList = getPlayList().getVoiceIdList();
        long playingVoiceId = 0L;

        // With no played voice the id stays 0, and the order then decides the target from a list
        // position it cannot find.
        Voice playingVoice = getPlayList().getPlayedVoice();
        if (playingVoice != null) {
            playingVoiceId = playingVoice.voiceId;
        }
        // Runs before the target id is computed, so a list that had to grow at its edge is already
        // expanded when the order picks the next or previous id.
        advancePlayOrder(callByUser, ignoreOrder, voiceIdList, playingVoiceId);
        //根据之前的voiceIdList和当前节目id，找到下一个播放节目id
        long nextVoiceId = callByUser
                ? PlayListManager.getNextVoiceId(ignoreOrder, voiceIdList, playingVoiceId)
                : getPreviousVoiceId(ignoreOrder, voiceIdList, playingVoiceId);
        // When callByUser is true the next id is chosen and when it is false the previous id is
        // chosen; either way the same flag decides how playVoiceInList plays it.
        playVoiceInList(voiceIdList, nextVoiceId, callByUser);
    }

    /**
     * 根据播放顺序，得到上一个节目id
     * @param forcePlayFromBegin 是否强制从头开始
     * @param voiceIdList 播放列表id集合
     * @param playingVoiceId 当前播放的节目id
     * @return
     */
    public static long getPreviousVoiceId(boolean forcePlayFromBegin, List<Long> voiceIdList,
                                                       long playingVoiceId) {
        // The flag is negated on the way in: forcePlayFromBegin true passes false to the order,
        // and false passes true.
        return playOrderManager.getCurrentPlayOrder().getPrevVoiceId(voiceIdList, playingVoiceId, !forcePlayFromBegin);
    }

    /**
     * 根据播放顺序，得到下一个节目id
     * @param forcePlayFromBegin 是否强制从头开始
     * @param voiceIdList 播放列表id集合
     * @param playingVoiceId 当前播放的节目id
     * @return
     */
    public static long getNextVoiceId(boolean forcePlayFromBegin, List<Long> voiceIdList,
                                      long playingVoiceId) {
        // Same negation as getPreviousVoiceId: forcePlayFromBegin true reaches the order as false.
        return playOrderManager.getCurrentPlayOrder().getNextVoiceId(voiceIdList, playingVoiceId, !forcePlayFromBegin);
    }

    /**
     * 播放当前voiceId对应的节目
     * @param voiceIdList 播放列表id集合
     * @param playId
     * @param callByUser
     */
    private static void playVoiceInList(List<Long> voiceIdList, long playId, boolean callByUser) {
        LzLogger.tag("lihw").i("PlayListManager#playVoice" + playId);
        //要播的节目在播放列表中的位置
        int playPos = playOrderManager.getCurrentPlayOrder().indexOfVoice(voiceIdList, playId);
        if (playPos < 0) { //如果这电台，不在播放列表中。
            // Used when the order reports a negative position. VoiceDao may return null for an
            // unknown id, and that null goes straight to playVoice.
            getPlayList()
                    .playVoice(VoiceDao.getInstance().getVoice(playId), true,
                            0);
        } else {//如果要播放的节目，在列表中。
            // Passes -1 as the last argument, where the out-of-list branch passes 0.
            getPlayList().playVoiceAtIndex(callByUser, playPos, true, -1);
        }
        //播放该节目的时候，将播放来源信息进行上传
        Voice voice = getPlayList().getPlayedVoice();
        if (voice != null) {
            String playUrl = VoiceUrlHelper.getPlayUrl(voice, false);
            int isLocal = playUrl != null && playUrl.startsWith("file://") ? 1 : 0;
            long historyPosition = getPlayList().getVoiceHistoryPosition(voice, -1, true, true);
            VoiceCobubUtils.postPlaySourceJsonEvent(AppContext.getContext(), "EVENT_PLAY_SOURCE"
                    , voice.voiceId, VoicePreferences.getPresentPlaySource(),
                    VoicePreferences.getPresentPlaySubSource(),
                    VoicePreferences.getPresentPlayType(), voice.duration * 1000,
                    historyPosition, isLocal, 1, 1);
        }
    }

    /**
     * 根据当前播放顺序的要求，扩展播放列表
     * @param callByUser
     * @param forcePlayFromBegin
     * @param voiceIdList
     * @param playingVoiceId
     */
    private static void advancePlayOrder(boolean callByUser, boolean forcePlayFromBegin, List<Long> voiceIdList, long playingVoiceId) {
        // getEdgeType is evaluated up to three times with the same arguments. Type 1 expands
        // without runToEnd, type 2 expands with runToEnd, type 3 chooses between them by
        // sAutoPlay, and any other value leaves the list as is. Every branch expands with forward
        // false.
        if (playOrderManager.getCurrentPlayOrder().getEdgeType(voiceIdList, playingVoiceId, !forcePlayFromBegin, callByUser)== 1) {
            expandVoiceList(false, false);
        } else if (playOrderManager.getCurrentPlayOrder().getEdgeType(voiceIdList, playingVoiceId, !forcePlayFromBegin, callByUser)== 2) {
            expandVoiceList(false, true);
        } else if (playOrderManager.getCurrentPlayOrder().getEdgeType(voiceIdList, playingVoiceId, !forcePlayFromBegin, callByUser)== 3) {
            // sAutoPlay true means the last user-interval expansion had both autoPlay and reverse
            // set. In that case type 3 expands like type 1, otherwise like type 2.
            if (sAutoPlay) {
                expandVoiceList(false, false);
            } else {
                expandVoiceList(false, true);
            }
        }
    }

    /**
     * 设置异步播放任务的参数
     * @param groupId
     * @param voiceId
     * @param autoPlay
     * @param position
     */
    public static void selectPlay(int playlistType, long groupId, long voiceId, boolean autoPlay, int position) {
        // Only stores the parameters on the shared task; nothing is posted to the play thread
        // here.
        selectPlayHandler.setPlayParams(playlistType, groupId, voiceId, autoPlay, position);
    }

    /**
     * Instance method that forwards to the static doSelectPlay with autoPlay true. Like the other
     * wrappers it passes position -1, playSource 100, an empty subPlayType and source,
     * playListType 0, voiceSourceType -1 and an empty voiceSourceData.
     */
    public void selectPlayAutomatically(int playlistType, long groupId, long voiceId, boolean reverse) {
        doSelectPlay(playlistType, groupId, voiceId, -1, true, reverse,100, 0, "","",0, -1,"");
    }

    /**
     * Same defaults as selectPlayAutomatically, but autoPlay comes from the caller.
     */
    public static void selectPlayWithFlags(int playlistType, long groupId, long voiceId, boolean autoPlay, boolean reverse) {
        doSelectPlay(playlistType, groupId, voiceId, -1, autoPlay, reverse,100, 0, "","",0, -1,"");
    }

    /**
     * 带播放来源，播放声音
     * @param playlistType
     * @param groupId
     * @param voiceId
     * @param reverse
     * @param playSource
     * @param subPlaySource
     * @param subPlayType
     * @param source
     * @param playListType
     */
    public static void selectPlayWithSource(int playlistType, long groupId, long voiceId, boolean reverse, int playSource, int subPlaySource, String subPlayType, String source, int playListType) {
        // autoPlay is fixed to true. The voice source stays at type -1 with empty data, which
        // doSelectPlay still saves over the previous source.
        doSelectPlay(playlistType, groupId, voiceId, -1, true, reverse, playSource, subPlaySource, subPlayType, source, playListType, -1,"");
    }

    public static void selectPlayWithExtra(SelectPlayExtra playExtra) {
        // The only wrapper that forwards a caller-given position and voice source. The extra's
        // title travels as the source argument.
        doSelectPlay(playExtra.type, playExtra.groupId, playExtra.voiceId, playExtra.position, playExtra.autoPlay, playExtra.reverse, playExtra.playSource, playExtra.subPlaySource, playExtra.subPlayType, playExtra.title, playExtra.playListType, playExtra.voiceSourceType, playExtra.voiceSourceData);
    }

    /**
     * 播放该id对应的电台所有数据
     * @param playlistType
     * @param groupId 电台id
     * @param voiceId
     * @param autoPlay
     * @param reverse
     * @param playSource 播放来源id
     * @param subPlaySource 播放来源子类id
     * @param subPlayType 播放来源子类名称
     */
    public static void selectPlayWithOptions(int playlistType, long groupId, long voiceId, boolean autoPlay, boolean reverse, int playSource, int subPlaySource, String subPlayType) {
        // Leaves source empty and playListType 0, with the voice source reset to -1 and empty data
        // like the other wrappers.
        doSelectPlay(playlistType, groupId, voiceId, -1, autoPlay, reverse, playSource, subPlaySource, subPlayType, "", 0,-1,"");
    }

    /**
     * 判断声音是否可播放，不可播放时提示原因
     * @param voice
     * @return
     */
    public static boolean isPlayable(Voice voice) {
        if (voice != null) {
            Download download = DownloadDataManager.getInstance().findDownload(voice.voiceId);
            if (download == null) {
                // States 2 and 1 each show their own toast and return false before the permission
                // check is reached.
                if (voice.state == 2) {
                    ToastUtil.showShortToast(AppContext.getContext(),
                            AppResources.getString(R.string.player_voice_cannot_play, new Object[0]));
                    return false;
                } else if (voice.state == 1) {
                    ToastUtil.showShortToast(AppContext.getContext(),
                            AppResources.getString(R.string.player_voice_has_been_deleted, new Object[0]));
                    return false;
                }
            }

            // True when the voice is downloaded or VoicePermissionUtil.shouldShowBuyDialog returns
            // true; otherwise false with no toast.
            if (download != null || VoicePermissionUtil.shouldShowBuyDialog(voice)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 播放指定电台所有内容
     * @param playlistType
     * @param groupId
     * @param voiceId
     * @param position
     * @param autoPlay
     * @param reverse
     * @param playSource
     * @param subPlaySource
     * @param subPlayType
     * @param source
     * @param playListType
     */
    private static void doSelectPlay(int playlistType,
                                       long groupId,
                                       long voiceId,
                                       int position,
                                       boolean autoPlay,
                                       boolean reverse,
                                       int playSource,
                                       int subPlaySource,
                                       String subPlayType,
                                       String source,
                                       int playListType,
                                       int voiceSourceType,
                                       String voiceSourceData) {
        // Every public selectPlay variant ends here. The play order switch and the voice source
        // save happen before the playability gate, so they persist even when the request is then
        // refused.
        LzLogger.log((Object)("[player],PlayListManager#selectPlay " + voiceId));
        // Ensures the constructor has run, which is what sets playHandler.
        PlayListManager.getInstance();
        // 切换播放顺序并记录声音来源
        if (playlistType == 22) {
            playOrderManager.switchToFMPlayOrder();
        } else {
            playOrderManager.backFromFMPlayOrder();
        }
        VoiceSourceManager.INSTANCE.saveVoiceSourceInSP(voiceSourceType, voiceSourceData);

        // voice may be null here. The state checks are then skipped, and null is passed on to
        // shouldShowBuyDialog.
        Voice voice = VoiceDao.getInstance().getVoice(voiceId);
        Download download = DownloadDataManager.getInstance().findDownload(voiceId);
        // Same state rules as isPlayable: only a voice without a download is refused for state 2
        // or state 1, each with its own toast.
        if (download == null) {
            if (voice != null && voice.state == 2) {
                ToastUtil.showShortToast(AppContext.getContext(),
                        AppResources.getString(R.string.player_voice_cannot_play, new Object[0]));
                return;
            } else if (voice != null && voice.state == 1) {
                ToastUtil.showShortToast(AppContext.getContext(),
                        AppResources.getString(R.string.player_voice_has_been_deleted, new Object[0]));
                return;
            }
        }

        //交给播放线程去播放
        if (download != null || VoicePermissionUtil.shouldShowBuyDialog(voice)) {
            if (playHandler != null) {
                // Drops a post of the shared task that has not run yet, so a burst of requests
                // leaves at most one pending run, and that run reads the newest parameters set
                // just below.
                playHandler.removeCallbacks(selectPlayHandler);
            }
            // Parameters are written to the shared task after the old post is removed and before
            // the new one is posted.
            selectPlayHandler.setAllParams(playlistType, groupId, voiceId, position, autoPlay, reverse, playSource, subPlaySource, subPlayType, source, playListType, voiceSourceType, voiceSourceData);
            if (playHandler != null) {
                // The task runs on play_thread, not on the caller's thread, so its work happens
                // after this method has returned.
                playHandler.post(selectPlayHandler);
            }

            LzLogger.log(
                    "yks selectPlay type = %s, groupId = %s voiceId = %s , position = %s, reverse = %s, playSource = %s, subPLaySource = %s, subPlayType = %s"
                    , playlistType, groupId, voiceId, position, reverse, playSource, subPlaySource, subPlayType);
        }
    }

    /**
     * 对应电台下的节目删除
     * @param groupId
     * @param voiceId
     */
    public static void deleteVoice(long groupId, long voiceId) {
        LzLogger.log("PlayListManager:deleteVoice groupId=%s,voiceId=%s",
                Long.valueOf(groupId), Long.valueOf(voiceId));
        // Ensures the list exists before getPlayList is read twice below.
        PlayListManager.getInstance();
        //如果是当前内存中的播放列表，则删除
        if (PlayListManager.getPlayList().getGroupId() == groupId) {
            PlayListManager.getPlayList().deleteVoice(voiceId);
        }
        //从数据库中删除
        PlaylistStorage.getInstance().deleteProgram(groupId, voiceId);
    }

    /**
     * Ignores a listener that is already registered, so each listener gets a given notification
     * once.
     */
    public static void addListener(PlayListManagerListener listener) {
        PlayListManager.getInstance();
        // Reads the static instance field directly, which is safe only because getInstance was
        // called on the line before.
        if (!instance.playerListeners.contains(listener)) {
            instance.playerListeners.add(listener);
        }
    }

    public static void removeListener(PlayListManagerListener listener) {
        PlayListManager.getInstance().playerListeners.remove(listener);
    }


    /**
     * Same duplicate guard as addListener, for the expansion callbacks.
     */
    public static void addExpandedListener(PlayVoiceListExpandedListener listener) {
        PlayListManager.getInstance();
        if (!instance.expandedListeners.contains(listener)) {
            instance.expandedListeners.add(listener);
        }
    }

    public static void removeExpandedListener(PlayVoiceListExpandedListener listener) {
        PlayListManager.getInstance().expandedListeners.remove(listener);
    }

    /**
     * The quality getters and setters below only delegate to VoiceQualityManager. buildPlayingData
     * reads this value to pick a bitrate band.
     */
    public static int getVoiceQualityType() {
        return voiceQualityManager.getCurVoiceQualityType();
    }

    public static void setVoiceQuality(int type) {
        voiceQualityManager.setCurVoiceQuality(type);
    }

    public static void setDefaultOnlineVoiceQuality(int type) {
        voiceQualityManager.setDefaultOnlineVoiceQuality(type);
    }

    public static int getDefaultOnlineVoiceQuality() {
        return voiceQualityManager.getDefaultOnlineVoiceQuality();
    }

    public static void setDefaultDownloadVoiceQuality(int type) {
        voiceQualityManager.setDefaultDownloadVoiceQuality(type);
    }

    public static int getDefaultDownloadVoiceQuality() {
        return voiceQualityManager.getDefaultDownloadVoiceQuality();
    }

    public static VoiceSource getPlayVoiceSource() {
        // Builds a new VoiceSource from the shared task's current fields on every call.
        return selectPlayHandler.createVoiceSource();
    }

    public static void setSourceInfo(int sourceType, String sourceInfo) {
        // Writes onto the shared task, so it changes what the next getPlayVoiceSource returns and
        // what a later task run sees.
        selectPlayHandler.setSourceInfo(sourceType, sourceInfo);
    }

//region PlayListInterface.OnPlayListChangedListener
    @Override
    public void fireVoiceChange(final boolean callByUser, final Voice voice, final int index) {
        // The play order manager hears of the change first, on the calling thread, before any
        // listener is notified.
        playOrderManager.fireVoiceChange(callByUser, voice, index);

        if (playerListeners != null && playerListeners.size() > 0) {
            for (final PlayListManagerListener listener : playerListeners) {
                if (listener != null) {
                    // Off the main thread, each listener gets its own posted Runnable, so they run
                    // later and in registration order. On the main thread they are called inline
                    // before this method returns.
                    if (Thread.currentThread() != ThreadUtils.MainThread) {
                        ThreadUtils.MainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.fireVoiceChange(callByUser, voice, index);
                            }
                        });
                    } else {
                        listener.fireVoiceChange(callByUser, voice, index);
                    }
                }

            }
        }


    }

    @Override
    public void fireGroupChange(final boolean callByUser, final long groupId, final Voice voice, final String title, final int position) {
        // Unlike fireVoiceChange, a group change also clears sAutoPlay, so a new group starts with
        // type-3 edges expanding with runToEnd.
        playOrderManager.fireGroupChange(callByUser, groupId, voice, title, position);
        sAutoPlay = false;
        if (this.playerListeners != null && this.playerListeners.size() > 0) {
            for (final PlayListManagerListener listener : this.playerListeners) {
                if (listener != null) {
                    if (Thread.currentThread() != ThreadUtils.MainThread) {
                        ThreadUtils.MainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.fireGroupChange(callByUser, groupId, voice, title, position);
                            }
                        });
                    } else {
                        listener.fireGroupChange(callByUser, groupId, voice, title, position);
                    }
                }
            }
        }

    }
//endregion

    /**
     * 通知当前播放顺序发生变化
     * @param playOrder
     */
    private void notifyPlayOrderChanged(final int playOrder) {
        if (playerListeners != null && playerListeners.size() > 0) {
            for (final PlayListManagerListener listener : playerListeners) {
                if (listener != null) {
                    if (Thread.currentThread() != ThreadUtils.MainThread) {
                        ThreadUtils.MainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onPlayOrderChanged(playOrder);
                            }
                        });
                    } else {
                        listener.onPlayOrderChanged(playOrder);
                    }
                }
            }
        }
    }

    /**
     * Not a pure getter. With a played voice it first calls playVoice(voice, false, -1) on the
     * list, then returns "groupId,voiceId". For example, group 7 and voice 42 give "7,42". It
     * returns null with no played voice.
     */
    public static String getPlayingGroupVoice() {
        PlayListManager.getInstance();
        Voice voice = PlayListManager.getPlayList().getPlayedVoice();
        if (voice != null) {
            getPlayList().playVoice(voice, false, -1);
            return "" + PlayListManager.getPlayList().getGroupId() + ","
                    + voice.voiceId;
        }
        return null;
    }

    /**
     * The player's tag of the played voice, "groupId,voiceId" as playTrack is given it; null when
     * no voice has been played.
     */
    public String getPlayingTag() {
        Voice voice = getPlayList().getPlayedVoice();
        // Builds the same string as getPlayingGroupVoice, without the playVoice side effect.
        return voice == null ? null : getPlayList().getGroupId() + "," + voice.voiceId;
    }

    public static final String getPlaySourceUrl(Voice voice, boolean isCache, boolean withDownload) {
        // Delegates URL resolution to VoiceUrlHelper, with both flags passed through unchanged.
        return VoiceUrlHelper.resolvePlayUrl(voice, isCache, withDownload);
    }

    /**
     * Never returns null. A null voice gives an empty PlayingData. An exception partway through is
     * logged, and the partly filled data is returned, so fields set after the failing step keep
     * their defaults.
     */
    public static PlayingData buildPlayingData(Voice voice, boolean autoPlay, boolean reverse, int playSource) {
        PlayingData data = new PlayingData();
        if (voice != null) {
            UserPlus userPlus = null;
            try {
                // The UserPlus lookup is skipped for a jockeyId of 0 or below, which leaves
                // waveband unset.
                if (voice.jockeyId > 0) {
                    userPlus = UserPlusStorage.getInstance().getByUserId(voice.jockeyId);
                }
                String cover = voice.getImageUrl(true);
                if (!StringUtils2.isEmpty(cover)) {
                    // coverPath is set only when the image loader already holds the cover on disk.
                    // No download is started here, and the player's radio cover is updated to the
                    // same path.
                    File cacheFile = LZImageLoader.getInstance().getDiskCacheFile(cover);
                    if (cacheFile != null && cacheFile.exists()) {
                        data.coverPath = cacheFile.getAbsolutePath();
                        AudioPlayerManager.getInstance()
                                .setRadioCover2(voice.voiceId, cacheFile.getAbsolutePath());
                    }
                }
                if (userPlus != null) {
                    data.waveband = userPlus.waveband;
                }
                data.programName = voice.name;
                if (voice.playProperty != null && voice.playProperty.track != null) {
                    // Picks a band from the current quality type. Type 3 uses superBand and type 2
                    // uses highBand when those exist; otherwise lowBand is used. For example, type
                    // 3 with superBand null checks type 2, which fails, and falls to lowBand; if
                    // lowBand is also null, bitRate and fileSize stay unset.
                    if (PlayListManager.getVoiceQualityType() == 3 &&
                            voice.playProperty.track.superBand != null) {
                        data.bitRate = voice.playProperty.track.superBand.bitRate;
                        data.fileSize = voice.playProperty.track.superBand.size;
                    } else if (PlayListManager.getVoiceQualityType() == 2 &&
                            voice.playProperty.track.highBand != null) {
                        data.bitRate = voice.playProperty.track.highBand.bitRate;
                        data.fileSize = voice.playProperty.track.highBand.size;
                    } else if (voice.playProperty.track.lowBand != null) {
                        data.bitRate = voice.playProperty.track.lowBand.bitRate;
                        data.fileSize = voice.playProperty.track.lowBand.size;
                    }
                }
                SessionDBHelper sessionDb = SessionDbHolder.getSessionDb();
                // When the logged-in user is the jockey, the name comes from the session store,
                // keyed 2, instead of UserStorage.
                if (sessionDb.isLoggedIn() && sessionDb.getUid() == voice.jockeyId) {
                    data.jockeyName = (String) sessionDb.getValue2(2);
                } else {
                    User user = UserStorage.getInstance().getUser(voice.jockeyId);
                    if (user != null) {
                        data.jockeyName = user.name;
                    }
                }
                data.autoPlay = autoPlay;
                data.reverse = reverse;
                data.playSource = playSource;
                // The voice's duration multiplied by 1000, the same scaling the event posts in
                // this class use.
                data.duration = voice.duration * 1000;
                data.voiceId = voice.voiceId;
            } catch (Exception e) {
                LzLogger.error(e);
            }
        }
        return data;
    }

    /**
     * Matches the session check used for the jockey name in buildPlayingData.
     */
    public static boolean isCurrentJockey(long jockeyId) {
        SessionDBHelper sessionDb = SessionDbHolder.getSessionDb();
        return sessionDb.isLoggedIn() && sessionDb.getUid() == jockeyId;
    }

    /**
     * Clears stored group 1 and resets type-one radios. If group 1 is the live list, playback
     * stops, the list is switched with type -1 and id 0, and listeners get a user group change
     * with no voice. Otherwise a live type-1 list with a played voice is reloaded with type 0 at
     * that voice.
     */
    public static void refreshPlaylist() {
        PlaylistStorage.getInstance().deleteGroup(1L);
        PlaylistStorage.getInstance().resetTypeOneRadios();
        if (PlayListManager.getInstance().playList.getGroupId() == 1L) {
            AudioPlayerManager.getInstance().stop(false);
            getPlayList().changePlaylist(-1, 0L, 0L);
            // Goes through fireGroupChange, so the play order manager is told, sAutoPlay is
            // cleared, and listeners are notified with a null voice.
            PlayListManager.getInstance().fireGroupChange(true, 0L, null, "", 0);
        } else if (PlayListManager.getInstance().playList.getType() == 1) {
            long groupId = PlayListManager.getInstance().playList.getGroupId();
            Voice voice = PlayListManager.getInstance().playList.getPlayedVoice();
            if (voice != null) {
                getPlayList().changePlaylist(0, groupId, voice.voiceId);
            }
        }
    }

    public static void switchPlayOrder() {
        playOrderManager.switchToNextPlayOrder();
        // Listeners receive the order type read after the switch, not the one that was active
        // before.
        getInstance().notifyPlayOrderChanged(playOrderManager.getCurrentPlayOrderType());
    }

    public static void setPlayOrder(@PlayOrderType int playerOrderType) {
        playOrderManager.setPlayOrder(playerOrderType);
        // The type is read back from the manager after setting, so listeners see whatever order
        // the manager actually kept.
        getInstance().notifyPlayOrderChanged(playOrderManager.getCurrentPlayOrderType());
    }

    public static int getPlayOrderMode() {
        return playOrderManager.getCurrentPlayOrder().getOrderType();
    }

    public static String getPlayOrderName() {
        return playOrderManager.getCurrentPlayOrder().getDescription();
    }

    /**
     * The icon-font text of the current play order (sequential, shuffle, reverse, repeat one).
     */
    public static String getPlayModeIconText() {
        return AppResources.getString(playOrderManager.getCurrentPlayOrder().getNameResId());
    }

    /**
     * True unless the voices being played were opened from a playlist page.
     */
    public static boolean isNonPlaylistSource() {
        // Each call builds a fresh VoiceSource from the shared task's current source fields.
        return getPlayVoiceSource().getType() != VoiceSourceManager.VOICE_SOURCE_PLAYLIST;
    }

    /**
     * Whether the given voice is the played voice of the current list.
     */
    public static boolean isPlayingVoice(Voice voice) {
        Voice playedVoice = getPlayList().getPlayedVoice();
        // Compares ids only, so a different Voice object with the same voiceId counts as playing.
        // A null argument gives false.
        return voice != null && playedVoice != null && playedVoice.voiceId == voice.voiceId;
    }

    /**
     * Plays the voice with this id in the current list (loaded from VoiceDao when the list lacks it).
     */
    public static void playVoice(long voiceId) {
        PlayListManager.getInstance();
        // Passes callByUser true, and an id outside the list is loaded from VoiceDao and played on
        // its own.
        playVoiceInList(getPlayList().getVoiceIdList(), voiceId, true);
    }

    /**
     * Tells the listeners again that this voice is the played one, e.g. after the network came back;
     * hasNext/hasPrevious are what the caller read from the list, the listeners read them again.
     */
    public static void notifyVoiceChanged(Voice voice, boolean hasNext, boolean hasPrevious, int index) {
        // hasNext and hasPrevious are only logged. The notification itself passes callByUser false
        // and the given index.
        LzLogger.log("PlayListManager:notifyVoiceChanged hasNext=%s,hasPrevious=%s", hasNext, hasPrevious);
        getInstance().fireVoiceChange(false, voice, index);
    }

    /**
     * The played voice of list groupId changed in storage (a draft became an uploaded voice): the
     * listeners are told again, with the voice read anew from VoiceDao.
     */
    public static void updatePlayingVoice(long groupId, long voiceId) {
        Voice playedVoice = getPlayList().getPlayedVoice();
        // Acts only when both the group and the played voice id match. The fresh VoiceDao copy is
        // used when it exists, otherwise the old played voice is sent again, always with index 0.
        if (getPlayList().getGroupId() == groupId && playedVoice != null && playedVoice.voiceId == voiceId) {
            Voice voice = VoiceDao.getInstance().getVoice(voiceId);
            getInstance().fireVoiceChange(false, voice != null ? voice : playedVoice, 0);
        }
    }

    /**
     * False when there is no played voice. The order is asked with its third flag false, the value
     * getNextVoiceId sends when forcePlayFromBegin is true.
     */
    public static boolean hasPlayOrderCandidate(boolean isNext) {
        boolean hasPlayOrder = false;
        IVoicePlayListManager voicePlayListManager = PlayListManager.getPlayList();
        if(null != voicePlayListManager) {
            Voice voice = voicePlayListManager.getPlayedVoice();
            if (null != voice) {
                hasPlayOrder = isNext?
                        playOrderManager.getCurrentPlayOrder().hasNext(voicePlayListManager.getVoiceIdList(), voice.voiceId, false) :
                        PlayListManager.playOrderManager.getCurrentPlayOrder().hasPrevious(voicePlayListManager.getVoiceIdList(), voice.voiceId, false);
            }
        }
        return hasPlayOrder;
    }

    public static boolean checkOrderCondition(boolean expectNext) {
        // Delegates to PlayOrderManager; the result is only logged here.
        boolean isNext = playOrderManager.orderCondition(expectNext);
        LzLogger.log("getPlayOrderNext isNext=%s", new Object[]{Boolean.valueOf(isNext)});
        return isNext;
    }

    // 记录播放的时长
    public static void logPlayDuration() {
        // The player tag is expected as "groupId,voiceId", the form built by getPlayingTag. With
        // no comma, or with an empty tag, both ids stay empty and nothing is recorded.
        String tag = AudioPlayerManager.getInstance().getTag();
        String radioId = "";
        String voiceId = "";
        if (!StringUtils2.isEmpty(tag)) {
            String[] strings = tag.split(",");
            if (strings != null && strings.length > 1) {
                radioId = strings[0];
                voiceId = strings[1];
            }
        }
        if (!StringUtils2.isEmpty(radioId) && !StringUtils2.isEmpty(voiceId)) {
            int position = AudioPlayerManager.getInstance().getCurrentPosition();
            // The live position is saved to storage only in states 3, 4 or 5. In other states it
            // is still used for the event but not stored.
            if (isPlaying()) {
                PlaylistStorage.getInstance()
                        .updatePosition(voiceId, position);
            }
            try {
                // A non-numeric part of the tag throws here. The exception is logged, the method
                // ends, and the duration record for this voice is not removed.
                long vid = Long.parseLong(voiceId);
                long groupID = Long.parseLong(radioId);
                // A position of 0 or below falls back to the stored position, or to 0 if none is
                // stored. For example, a stopped player reporting 0 with 35000 stored reports
                // 35000.
                if (position <= 0) {
                    Integer p = PlaylistStorage.getInstance().getProgramPosition
                            (vid);
                    position = p == null ? 0 : p.intValue();
                }
                Voice currentVoice = VoiceDao.getInstance().getVoice(Long.valueOf(voiceId)
                        .longValue());
                if (null == currentVoice) {
                    currentVoice = PlaylistStorage.getInstance().getVoice(groupID, vid);
                    // When neither VoiceDao nor the playlist store has the voice, only the
                    // duration record is dropped and no event is sent.
                    if (null == currentVoice) {
                        //数据库也为空，表示这个声音已经从数据库中删除了
                        PlayDurationTracker.removeDurationRecord(vid);
                        return;
                    }
                }

                // An event is posted only when a duration record exists. The reported play time is
                // realDuration plus sessionDuration, and the duration value is the voice's
                // duration times 1000.
                PlayDurationTracker.DurationRecord record = PlayDurationTracker.getDurationRecord(vid, false);
                if (record != null) {
                    int isRecom = PlaylistStorage.getInstance().getRecommend(groupID);
                    int radioType = PlaylistStorage.getInstance().getRadioType(groupID);
                    // Play source 99 sends the private-chat modular event. Every other source
                    // sends the play-duration event, and only that path sets the has-posted
                    // preference.
                    if (VoicePreferences.getPresentPlaySource() == 99) {
                        VoiceCobubUtils
                                .postEventPrivateChatPlayDuration(AppContext.getContext(),
                                        "EVENT_MODULAR_PLAY"
                                        , isRecom,
                                        vid, position < 0 ? (long) (currentVoice.duration * 1000) : position, currentVoice ==
                                                null ? 0L :
                                                currentVoice.duration * 1000L, record.startTime,
                                        record.realDuration
                                                + record.sessionDuration, getPlaySourceType(radioId,
                                        currentVoice), radioType, 1, 1, 1);
                    } else {
                        VoiceCobubUtils.postEventPlayDuration(AppContext.getContext(), "EVENT_PLAY_DURATION",
                                isRecom, vid, position < 0 ? (long) (currentVoice.duration * 1000) : position, currentVoice ==
                                        null ? 0L :
                                        currentVoice.duration * 1000L, record.startTime,
                                record.realDuration
                                        + record.sessionDuration, getPlaySourceType(radioId,
                                        currentVoice), radioType, 1, 1, groupID);
                        VoicePreferences.setBoolean("has_post_event_play_duration_before", true);
                    }
                }
                // Reached with or without a record, so each successful call clears the voice's
                // record and the next call starts a new count.
                PlayDurationTracker.removeDurationRecord(vid);
            } catch (Exception e) {
                LzLogger.error(e);
            }

        }
    }

    /**
     * 当前是否处于播放状态
     * @return
     */
    public static boolean isPlaying() {
        int currentState = AudioPlayerManager.getInstance().getState();
        LzLogger.log("PlayListManager.isPlaying, currentState = %s", currentState);

        // States 3, 4 and 5 count as playing; isPlayingState applies the same test to a given
        // state.
        return currentState == 5 || currentState == 4 ||currentState == 3;
    }

    public static boolean isPlayingState(int state) {
        return state == 5 || state == 4 ||state == 3;
    }

    /**
     * 缓冲状态
     * @return
     */
    public static boolean isBuffering() {
        int currentState = AudioPlayerManager.getInstance().getState();
        LzLogger.log("PlayListManager.isPlaying, currentState = %s", currentState);

        // Only state 6 counts as buffering, so a buffering player is not reported as playing by
        // isPlaying.
        return currentState == 6;
    }

    public static boolean isIdle() {
        int currentState = AudioPlayerManager.getInstance().getState();
        LzLogger.log("PlayListManager.isPlaying, currentState = %s", currentState);

        // Both -1 and 1 count as idle.
        return currentState == -1 || currentState == 1 ;
    }

    public static boolean isPaused() {
        int currentState = AudioPlayerManager.getInstance().getState();
        LzLogger.log("PlayListManager.isPlaying, currentState = %s", currentState);

        return currentState == 2;
    }

    // 区分是离线文件播放还是缓存播放
    private static int getPlaySourceType(String radioId, Voice voice) {
        int eventSource = 0;
        if (StringUtils2.isEmpty(radioId)) {
            Download download = DownloadDataManager.getInstance().findDownload(voice.voiceId);
            eventSource = download != null && download.status == 8 ? 1 : 0;
        } else {
            long groupID = Long.parseLong(radioId);
            eventSource = groupID == 2L ? 1 : (groupID == 1L ? 1 : (groupID == 5L ? 1 : 0));
        }
        return eventSource;
    }

    public static boolean expandVoiceList(boolean forward, boolean runToEnd) {
        PlayListManager.getInstance();
        // Returns the list's own result. The arguments are passed straight through, so
        // advancePlayOrder's calls all expand with forward false.
        return getPlayList().expandVoiceList(forward, runToEnd);
    }

    public static boolean isVoiceCountAtMost(int maxCount) {
        PlayListManager.getInstance();
        // A list with exactly maxCount voices still returns true.
        return getPlayList().getVoiceCount() <= maxCount;
    }

    /**
     * After the list grows, the player gets PlayingData rebuilt for the played voice. Whether a
     * next and a previous candidate now exist fills the autoPlay and reverse slots. The list then
     * gets getAppendData(false, !hasNextPage) before expanded listeners are told.
     */
    public void onVoiceListExpanded(long groupId) {
        Voice playedVoice = getPlayList().getPlayedVoice();
        if (playedVoice != null) {
            PlayingData data = buildPlayingData(playedVoice,
                    hasPlayOrderCandidate(true), hasPlayOrderCandidate(false), 0);
            AudioPlayerManager.getInstance().pushPlayingData2(data);
        }
        boolean hasNext = getPlayList().hasNextPage();
        getPlayList().getAppendData(false, !hasNext);
        // Iterates the plain ArrayList directly, so adding or removing an expanded listener from
        // inside the callback would break the loop.
        if (instance.expandedListeners.size() > 0) {
            for (PlayVoiceListExpandedListener listener : instance.expandedListeners) {
                listener.onPlayVoiceListExpanded(groupId);
            }
        }
    }

    public void onUserIntervalExpanded(long groupId, boolean autoPlay, boolean reverse) {
        // A non-short-circuit AND of two booleans: true only when both are true, for example
        // autoPlay true and reverse false give false. advancePlayOrder reads the result on its
        // next type-3 edge.
        sAutoPlay = autoPlay & reverse;
        Voice playedVoice = getPlayList().getPlayedVoice();
        if (playedVoice != null) {
            PlayingData data = buildPlayingData(playedVoice,
                    hasPlayOrderCandidate(true), hasPlayOrderCandidate(false), 0);
            AudioPlayerManager.getInstance().pushPlayingData2(data);
        }
        // Unlike onVoiceListExpanded, the caller's autoPlay and reverse are forwarded unchanged.
        getPlayList().getAppendData(autoPlay, reverse);
        if (instance.expandedListeners.size() > 0) {
            for (PlayVoiceListExpandedListener listener : instance.expandedListeners) {
                listener.onUserIntervalListExpanded(groupId, autoPlay, reverse);
            }
        }
    }

    /**
     * Callback for growth of the play list. The first method follows a plain expansion, the second
     * a user-interval expansion with its flags.
     */
    public interface PlayVoiceListExpandedListener {
        void onPlayVoiceListExpanded(long groupId);

        void onUserIntervalListExpanded(long groupId, boolean autoPlay, boolean reverse);
    }

    /**
     * Returns the cached FM playlist id for a list of type 17, or for type 0 with playlist type 3.
     * Every other combination returns 0.
     */
    public static long getPlaylistIdForType() {
        IVoicePlayListManager playlist = getPlayList();
        long playlistId = 0L;
        switch (playlist.getType()) {
            case 0:
                if (playlist.getPlayListType() == 3) {
                    playlistId = getFmPlaylistId();
                }
                break;
            case 17:
                playlistId = getFmPlaylistId();
                break;
            default:
                break;
        }
        return playlistId;
    }

    private static long getFmPlaylistId() {
        // Reads the id from the cache editor of PlayListDataManagerProvider on each call; nothing
        // is cached in this class.
        return PlayListDataManagerProvider.getCacheEditor(AppContext.getContext()).getPlaylistId();
    }
}
