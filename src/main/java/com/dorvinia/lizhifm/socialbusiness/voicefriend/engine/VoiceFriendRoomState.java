/*
 * Holds the voice room's state in one process-wide instance: room flags, a user cache keyed by
 * long id, online and guest user lists, singer and karaoke data, the chat log, the song stage and
 * the two audio proxies the room uses. Most members are plain getters and setters. List getters
 * create an empty list on first use, and setOnlineUsers and setGuestUsers rebuild their lists from
 * protocol users. reset returns most fields to their starting values and clears lists in place
 * before dropping them. startSocialPartyService launches SocialPartyService from the application
 * context.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.engine;

import android.content.Intent;

import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomAudioEngineInfo;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomUserIdWithPopularity;
import com.dorvinia.lizhifm.common.base.models.bean.social.KaraokeExtraInfoModel;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserWithSong;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomKaraokeData;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomUser;
import com.dorvinia.lizhifm.common.base.utils.LongSparseArray2;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.socialbusiness.common.base.utils.SocialPartyService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 语音房间部分状态
 */
public class VoiceFriendRoomState {
    /**
     * Lazy holder idiom; the single instance is built when RoomStateHolder is first loaded.
     */
    public static VoiceFriendRoomState getInstance() {
        return RoomStateHolder.INSTANCE;
    }

    // 是否在跟唱
    private boolean karaokeStarted = false;
    // 麦是否暂停
    private boolean paused = false;
    // 是否是房主模式
    private boolean hostMode = false;
    // 房间是否已锁定
    private boolean locked = false;
    // 房间是否允许聊天
    private boolean chatEnabled = false;
    // 缓存房间里所有用户基本信息
    private LongSparseArray2<VoiceChatRoomUser> userCache = new LongSparseArray2<>();
    /**
     * -1 is both the starting value and the value reset restores.
     */
    private int selectedSeat = -1;
    // 是否被禁言
    private boolean muted;
    //房间名称
    private String roomName;
    //引擎信息
    private ChatRoomAudioEngineInfo audioEngineInfo;
    //进入状态
    private int state;
    //用户信息
    private VoiceChatRoomUser selfUser;
    //cid等信息
    private VoiceChatRoomKaraokeData karaokeData;
    //音频信息
    private SocialContactProxy contactProxy;
    //单个引擎信息
    private SocialEngineProxy mEngineWrapper;
    //当前正在跟唱用户
    private UserWithSong currentSinger;
    //跟唱用户列表
    private List<UserWithSong> singerQueue;
    //跟唱用户信息列表
    private List<UserWithSong> waitingSingers;
    //所有的聊天内容
    private List<String> messages;
    //房间人气排行榜
    private List<ChatRoomUserIdWithPopularity> popularityRanking;
    //房间内观众
    private List<VoiceChatRoomUser> guestUsers;
    //房间内在麦上的人
    private List<VoiceChatRoomUser> onlineUsers;
    private boolean connected;
    private boolean loaded;
    private int volume;
    /**
     * Created on the first getPendingUserIds call.
     */
    private CopyOnWriteArrayList<Integer> pendingUserIds;
    private KaraokeExtraInfoModel karaokeExtraInfo;
    private int userLimit;
    private boolean recording;
    /**
     * Null until the first appendChatLog call; getChatLog returns an empty string in that case.
     */
    private StringBuilder chatLogBuilder;
    private int roomLevel;
    private boolean ready;
    /**
     * The user's own mic switch in the room, apart from a seat's mic being disabled by the host.
     */
    private boolean micClosed;
    private boolean pkEnabled;
    private boolean seatEnabled;
    private boolean showOtherSeat;
    private boolean popularityVisible;
    private String streamId;
    /**
     * The song stage of VoiceRoomPresenter: 0 no song, 1 waiting, 2 allowed, 3 playing, 4 stopped.
     */
    private int stage;
    /**
     * Ids of the songs whose download the user started from the selected songs list.
     */
    private List<String> songIds;

    /**
     * reset does not clear this, so a value set earlier is still returned afterwards.
     */
    public KaraokeExtraInfoModel getKaraokeExtraInfo() {
        return karaokeExtraInfo;
    }

    public void setKaraokeExtraInfo(KaraokeExtraInfoModel karaokeExtraInfo) {
        this.karaokeExtraInfo = karaokeExtraInfo;
    }


    /**
     * Null before setCurrentSinger is called and after reset.
     */
    public UserWithSong getCurrentSinger() {
        return currentSinger;
    }

    public void setCurrentSinger(UserWithSong currentSinger) {
        this.currentSinger = currentSinger;
    }

    /**
     * The caller's list is stored as it is, so later changes on either side are shared, and reset
     * clears it.
     */
    public void setSingerQueue(List<UserWithSong> singerQueue) {
        this.singerQueue = singerQueue;
    }

    public void setWaitingSingers(List<UserWithSong> waitingSingers) {
        this.waitingSingers = waitingSingers;
    }

    public int getRoomLevel() {
        return roomLevel;
    }

    public void setRoomLevel(int roomLevel) {
        this.roomLevel = roomLevel;
    }

    /**
     * The cache is keyed by the given key, and reset does not empty it.
     */
    public void putUser(long key, VoiceChatRoomUser user) {
        userCache.put(key, user);
    }

    public void removeUser(long key) {
        // Delete and lookup are skipped on an empty cache, where getUser returns null without a
        // lookup.
        if (userCache.size() != 0){
            userCache.delete(key);
        }

    }

    public VoiceChatRoomUser getUser(long key) {
        if (userCache.size() != 0){
            return userCache.get(key);
        }
        return null;
    }

    public List<UserWithSong> getSingerQueue() {
        // List getters create an empty list on first use and then return that same instance, so
        // callers can add to it; reset clears it and drops it.
        if (singerQueue == null){
            singerQueue = new ArrayList<>();
        }
        return singerQueue;
    }

    public List<String> getMessages() {
        if (messages == null){
            messages = new ArrayList<>();
        }
        return messages;
    }

    public List<UserWithSong> getWaitingSingers() {
        if (waitingSingers == null){
            waitingSingers = new ArrayList<>();
        }
        return waitingSingers;
    }

    public void setContactProxy(SocialContactProxy contactProxy) {
        this.contactProxy = contactProxy;
    }

    public SocialContactProxy getContactProxy() {
        return contactProxy;
    }

    public void setEngineWrapper(SocialEngineProxy engineWrapper) {
        this.mEngineWrapper = engineWrapper;
    }

    public SocialEngineProxy getEngineWrapper() {
        // Null before setEngineWrapper is called and after reset.
        return mEngineWrapper;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * reset sets this to true, while a new instance starts with false.
     */
    public void setReady(boolean ready) {
        this.ready = ready;

    }

    public void setRecording(boolean isRecording) {
        recording = isRecording;
    }

    /**
     * reset leaves volume unchanged, so the last value survives a reset.
     */
    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setPopularityRanking(List<ChatRoomUserIdWithPopularity> popularityRanking) {
        this.popularityRanking = popularityRanking;
    }

    /**
     * Creates an empty list on the first call if no ranking was set; otherwise returns the list
     * passed to setPopularityRanking.
     */
    public List<ChatRoomUserIdWithPopularity> getPopularityRanking() {
        if (popularityRanking == null){
            popularityRanking = new ArrayList<>();
        }
        return popularityRanking;
    }

    public String getChatLog() {
        // Returns an empty string, not null, before anything is appended or after reset.
        return chatLogBuilder != null ? chatLogBuilder.toString() : "";
    }

    public void appendChatLog(String chatMsg) {
        if (chatLogBuilder == null) {
            chatLogBuilder = new StringBuilder();
        }
        // Messages are joined with no separator: appending "hi" then "there" gives "hithere".
        chatLogBuilder.append(chatMsg);
    }

    public boolean isMicClosed() {
        return micClosed;
    }

    public void setMicClosed(boolean micClosed) {
        this.micClosed = micClosed;
    }

    public boolean isPkMode() {
        return pkEnabled;
    }

    public void setPkEnabled(boolean pkEnabled) {
        this.pkEnabled = pkEnabled;
    }

    public void setSeatEnabled(boolean seatEnabled) {
        this.seatEnabled = seatEnabled;
    }

    public void setShowOtherSeat(boolean showOtherSeat) {
        this.showOtherSeat = showOtherSeat;
    }

    public boolean isPopularityVisible() {
        return popularityVisible;
    }

    public void setPopularityVisible(boolean popularityVisible) {
        this.popularityVisible = popularityVisible;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public List<String> getSongIds() {
        if (songIds == null) {
            songIds = new ArrayList<>();
        }
        return songIds;
    }

    public CopyOnWriteArrayList<Integer> getPendingUserIds() {
        if (pendingUserIds == null){
            pendingUserIds = new CopyOnWriteArrayList<>();
        }
        return pendingUserIds;
    }

    public ChatRoomAudioEngineInfo getAudioEngineInfo() {
        // Null until set and after reset.
        return audioEngineInfo;
    }

    public void setAudioEngineInfo(ChatRoomAudioEngineInfo audioEngineInfo) {
        this.audioEngineInfo = audioEngineInfo;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setSelectedSeat(int selectedSeat) {
        this.selectedSeat = selectedSeat;
    }

    public int getSelectedSeat() {
        return selectedSeat;
    }
    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     * Null before the first set, but an empty string after reset.
     */
    public String getRoomName() {
        return roomName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isKaraokeStarted() {
        return karaokeStarted;
    }

    public void setKaraokeStarted(boolean begin) {
        this.karaokeStarted = begin;
    }

    public void setSelfUser(VoiceChatRoomUser user) {
        this.selfUser = user;
    }

    public VoiceChatRoomUser getSelfUser() {
        return selfUser;
    }

    /**
     * users must not be null. The list is emptied and refilled with one VoiceChatRoomUser.copyFrom
     * result per entry, in input order.
     */
    public void setOnlineUsers(List<LZGamePtlbuf.voiceChatRoomUser> users) {
        if (this.onlineUsers == null)
            this.onlineUsers = new ArrayList<>();
        if (!onlineUsers.isEmpty())
            onlineUsers.clear();
        for (LZGamePtlbuf.voiceChatRoomUser user : users) {
            onlineUsers.add(VoiceChatRoomUser.copyFrom(user));
        }
    }

    /**
     * Rebuilds the guest list the same way setOnlineUsers rebuilds its list.
     */
    public void setGuestUsers(List<LZGamePtlbuf.voiceChatRoomUser> users) {
        if (this.guestUsers == null)
            this.guestUsers = new ArrayList<>();
        if (!guestUsers.isEmpty())
            guestUsers.clear();
        for (LZGamePtlbuf.voiceChatRoomUser user : users) {
            guestUsers.add(VoiceChatRoomUser.copyFrom(user));
        }
    }

    public VoiceChatRoomUser findGuest(long userId) {
        // Searches only the guest list and returns the first entry with a matching userId, or
        // null.
        if (guestUsers != null && guestUsers.size() != 0) {
            for (VoiceChatRoomUser user : guestUsers) {
                if (user.userId == userId) return user;
            }
        }
        return null;
    }

    public void setUserLimit(int userLimit) {
        this.userLimit = userLimit;
    }

    public int getUserLimit() {
        return userLimit;
    }

    public void setKaraokeData(VoiceChatRoomKaraokeData karaokeData) {
        this.karaokeData = karaokeData;
    }

    public void setChatEnabled(boolean chatEnabled) {
        this.chatEnabled = chatEnabled;
    }

    public VoiceChatRoomKaraokeData getKaraokeData() {
        return karaokeData;
    }

    public boolean isHostMode() {
        return hostMode;
    }

    public void setHostMode(boolean mode) {
        this.hostMode = mode;
    }

    /**
     * Uses an explicit intent for SocialPartyService, limited to this app's package and started
     * from the application context.
     */
    public void startSocialPartyService() {

        Intent intent = new Intent(AppContext.getContext(), SocialPartyService.class);
        intent.setPackage(AppContext.getPackageName());
        AppContext.getContext().getApplicationContext().startService(intent);

    }

    private static class RoomStateHolder {
        private static final VoiceFriendRoomState INSTANCE = new VoiceFriendRoomState();
    }

    public boolean isSelfOnMic() {
        // Role 1 counts as on mic; any other role, or no self user, returns false.
        if (selfUser != null && selfUser.role == 1) {
            return true;
        }
        return false;
    }

    /**
     * Returns state to starting values, with ready set to true and roomName set to an empty string
     * instead of null. userCache, volume, recording and karaokeExtraInfo keep their values. The
     * proxies are only dropped, not stopped or released.
     */
    public void reset() {
        karaokeStarted = false;
        paused = false;
        hostMode = false;
        selfUser = null;
        karaokeData = null;
        userLimit = 0;
        locked = false;
        mEngineWrapper = null;
        contactProxy = null;
        chatEnabled = false;
        chatLogBuilder = null;
        connected = false;
        ready = true;
        currentSinger = null;
        roomLevel = 0;
        loaded = false;
        muted = false;
        selectedSeat = -1;
        roomName = "";
        audioEngineInfo = null;
        state = 0;
        micClosed = false;
        pkEnabled = false;
        seatEnabled = false;
        showOtherSeat = false;
        popularityVisible = false;
        streamId = null;
        stage = 0;

        // Each list is cleared before it is dropped, so a caller still holding it, whether it came
        // from a getter or a setter, also sees it empty.
        if (singerQueue != null) {
            singerQueue.clear();
            singerQueue = null;
        }
        if (messages != null) {
            messages.clear();
            messages = null;
        }
        if (waitingSingers != null) {
            waitingSingers.clear();
            waitingSingers = null;
        }
        if (popularityRanking != null) {
            popularityRanking.clear();
            popularityRanking = null;
        }
        if (onlineUsers != null) {
            onlineUsers.clear();
            onlineUsers = null;
        }
        if (guestUsers != null) {
            guestUsers.clear();
            guestUsers = null;
        }
        // pendingUserIds and songIds are cleared too; the next getter call creates a new empty
        // list.
        if (pendingUserIds != null) {
            pendingUserIds.clear();
            pendingUserIds = null;
        }
        if (songIds != null) {
            songIds.clear();
            songIds = null;
        }
    }
}
