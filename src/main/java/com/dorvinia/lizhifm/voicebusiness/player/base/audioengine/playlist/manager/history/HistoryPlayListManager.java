/*
 * Restores and drives the current voice playlist. The constructor reads the active group, type and
 * name from PlaylistStorage and resumes the last played voice. Afterwards almost every call is
 * forwarded to the single PlayVoiceListInterface held in voiceList, and createVoiceList turns a
 * numeric type code into the concrete playlist object for the constructor, playNextVoiceList and
 * changePlaylist. Playback methods forward to voiceList and then report through the voice-changed
 * and group-changed listeners. When there is no list, playVoice starts the track itself on
 * AudioPlayerManager and saves the active group and program through RxDB.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.history;

import com.dorvinia.lizhifm.common.base.listeners.playlist.IVoicePlayListManager;
import com.dorvinia.lizhifm.common.base.listeners.playlist.PlayListInterface;
import com.dorvinia.lizhifm.common.base.listeners.playlist.PlayVoiceListInterface;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.utils.VoicePermissionUtil;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.PlaylistStorage;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoiceLoadCountHelper;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.AudioPlayerManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.PlayDurationTracker;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.PlayerStateController;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.BasePlaylist;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.CollectedVoicePlaylist;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.CollectionPlaylist;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.CombinedPlaylist;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.CustomPlaylist;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.DownloadPlaylist;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.FollowPlaylist;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.GroupPlaylist;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.MyVoicePlaylist;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.OnlinePlaylist;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayVoiceItem;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlaylistDataLoader;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PrivateFmPlaylist;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.ProgramPlaylist;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.RadioPlaylist;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.ScenePlaylist;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.SessionPlaylist;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.SubscriptionPlaylist;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.VoiceGroupPlaylist;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.url.VoiceUrlHelper;
import com.dorvinia.lizhifm.voicebusiness.voice.models.collect.FavoriteStore;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.ReportActionScene;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HistoryPlayListManager implements IVoicePlayListManager {
  /**
   * Voice id last started through the list-less branch of playVoice; updatePlayedIndex looks it up
   * in the current id list.
   */
  protected long playedVoiceId;
  /**
   * Position of playedVoiceId in the current id list, or -1 when it is absent; kept in step by
   * updatePlayedIndex.
   */
  protected int playedIndex;

  /**
   * The active playlist that nearly every method delegates to. It is replaced by the constructor,
   * playNextVoiceList, playSelectVoiceList and changePlaylist, and deleteVoice sets it to null
   * once the list empties.
   */
  private PlayVoiceListInterface voiceList;
  protected PlayVoiceListInterface.OnPlayedVoiceChangedListener voiceChangedListener;
  protected PlayListInterface.OnPlayListChangedListener playListChangedListener;

  /**
   * Source for the random start position that findVoiceIndex picks when no voice id is known.
   */
  private Random random = new Random();

  /**
   * 最开始的创建加载播放列表播放voice
   */
  public HistoryPlayListManager() {
    // ret[0] is the active group id and ret[1] the group type, which is later handed to
    // createVoiceList as groupType.
    long[] ret = PlaylistStorage.getInstance().getActiveRadioAndType();
    long groupId = ret[0];
    int type = (int) ret[1];
    String groupName = PlaylistStorage.getInstance().getActiveRadioName();

    // Only a positive stored id triggers a restore; otherwise voiceList stays null. isReverse()
    // inside getPlayedVoiceId returns false here because no list exists yet.
    long voiceId = getPlayedVoiceId(groupId);
    LogUtils.debug("HistoryPlayList groupId = %s, voiceId = %s", groupId, voiceId);
    if (voiceId > 0) {
      Voice voice = PlaylistStorage.getInstance().getVoice(groupId, voiceId);
      LogUtils.debug("HistoryPlayList voiceId = %s", voice);
      int list_type;
      // The list type is 1 for the current jockey's group. A stored type of 1 becomes 0 when no
      // user is logged in, and createVoiceList sends 0 to its default OnlinePlaylist branch.
      if (PlayListManager.isCurrentJockey(groupId)) {
        list_type = 1;
      } else {
        list_type = PlaylistStorage.getInstance().getRadioType(groupId);
        if (list_type == 1 && !SessionDbHolder.getSessionDb().isLoggedIn()) {
          list_type = 0;
        }
      }
      boolean isReverse = PlaylistStorage.getInstance().isReverse(groupId);
      voiceList = createVoiceList(list_type, groupId, isReverse, groupName, type);
      // If the stored voice is not in the loaded ids, or the id at the found index differs from
      // the stored Voice, the stored Voice object is played directly instead. Both paths pass
      // false and scene -1.
      if (voiceList != null) {
        PlayListManager.selectPlay(list_type, groupId, voiceId, isReverse, type);
        if (hasVoices()) {
          int index = findVoiceIndex(voiceId);
          List<Long> voiceIdList = getVoiceIdList();
          // The index must be inside the id list. A null stored Voice accepts the index without
          // the id comparison.
          if (index >= 0 && index < voiceIdList.size()) {
            if (voice == null || voiceIdList.get(index) == voice.voiceId) {
              // 播放数据存第音频在第一页
              voiceList.playVoiceAtIndex(index, false, -1);
              return;
            }
          }
        }
        // 播放数据存第音频历史数据
        voiceList.playVoice(voice, false, -1);
      }
    }
  }

  @Override
  public void setOnPlayedVoiceChangedListener(
      PlayVoiceListInterface.OnPlayedVoiceChangedListener l) {
    voiceChangedListener = l;
  }

  @Override
  public void setOnPlayListChangedListener(PlayListInterface.OnPlayListChangedListener l) {
    playListChangedListener = l;
  }

  /**
   * Logs the played voice id, or -1 when none, and passes the current played voice to the
   * listener; that voice may be null.
   */
  public void notifyVoiceChanged(boolean isNext, int scene) {
    LzLogger.tag("").i("" + ((getPlayedVoice() == null) ? -1 : getPlayedVoice().voiceId));
    if (voiceChangedListener != null) {
      voiceChangedListener.fireVoiceChange(isNext, getPlayedVoice(), scene);
    }
  }

  /**
   * The group id is reported as 0 when there is no played voice or its id is not positive, so
   * listeners see no group in that case.
   */
  public void notifyGroupChanged(boolean isNext, int scene) {
    if (playListChangedListener != null) {
      Voice voice = getPlayedVoice();
      playListChangedListener.fireGroupChange(isNext,
          voice != null && voice.voiceId > 0 ? getGroupId() : 0, voice, getPlayListName(), scene);
    }
  }

  /**
   * Adds realDuration and sessionDuration from the tracker record, for example 30000 + 5000 =
   * 35000, and returns 0 when no record exists. playVoice only checks whether the result is above
   * zero.
   */
  private long getCachedProgress(long voiceId) {
    long progress = 0;

    PlayDurationTracker.DurationRecord data = PlayDurationTracker.getDurationRecord(voiceId, false);
    if (data != null) {
      progress = data.realDuration + data.sessionDuration;
    }

    return progress;
  }

  private void reportPlayStartup(Voice voice, int progress, String url, boolean isPlaying) {
    int recommend = PlaylistStorage.getInstance().getRecommend(voice.jockeyId);
    int local = 0;
    if (url != null && url.startsWith("file://")) {
      local = 1;
    }
    if (!isPlaying) {
      VoiceCobubUtils.postAutoPlayEvent(AppContext.getContext(), "EVENT_ERR_PLAY_STARTUP", recommend,
          voice.voiceId, local, 1, 1);
    } else {
      sendVoiceRequest(voice.voiceId);
    }
  }

  /**
   * Builds a ReportActionScene for the voice with 0 as its second argument and sends it through
   * the shared network core.
   */
  private void sendVoiceRequest(long voiceId) {
    ReportActionScene report = new ReportActionScene(
        voiceId,
        0
    );
    NetworkState.getNetCore().send(report);
  }

  /**
   * Delegates to HistoryRecorder.saveHistory with the current list. playVoice uses the returned
   * value as the start position in milliseconds.
   */
  @Override
  public int getVoiceHistoryPosition(Voice voice, int status, boolean isPreviousEnd,
      boolean isPlaying) {
    return HistoryRecorder.saveHistory(voice, status, isPreviousEnd, isPlaying, voiceList);
  }

  /**
   * Keeps playedIndex when the id at that index still equals playedVoiceId; otherwise it scans the
   * list, leaving -1 when the id is absent. For example, with ids [5,7,9], playedIndex 0 and
   * playedVoiceId 9, id 5 differs and the scan sets playedIndex to 2. Returns the list size.
   */
  protected int updatePlayedIndex() {
    List<Long> voiceIdList = getVoiceIdList();
    long voiceId = voiceIdList.size() > playedIndex && playedIndex >= 0 ?
        voiceIdList.get(playedIndex) : 0;
    if (voiceId != playedVoiceId) {
      playedIndex = -1;
      for (int i = 0; i < voiceIdList.size(); ++i) {
        if (voiceIdList.get(i) == playedVoiceId) {
          playedIndex = i;
          break;
        }
      }
    }
    return voiceIdList.size();
  }

  /**
   * Reads the stored active program for the group, using the reverse flag of the current list.
   */
  protected long getPlayedVoiceId(long groupId) {
    long voiceId = PlaylistStorage.getInstance().getActiveProgramId(groupId, isReverse());
    LogUtils.debug("[getPlayedIndex] groupId = %s, voiceId = %s", groupId, voiceId);
    return voiceId;
  }

  /**
   * A positive id yields its index or -1, and an empty list yields -1. A non-positive id picks a
   * random index among the last ten entries, or all entries if there are fewer: with 25 ids,
   * nextInt(10) gives 0..9 and the result is 24..15; with 4 ids the result is 3..0.
   */
  protected int findVoiceIndex(long voiceId) {
    List<Long> voiceIdList = getVoiceIdList();
    if (voiceIdList != null && voiceIdList.size() > 0) {
      if (voiceId > 0) {
        for (int i = 0; i < voiceIdList.size(); ++i) {
          if (voiceIdList.get(i) != null && voiceIdList.get(i) == voiceId) {
            return i;
          }
        }
        return -1;
      } else {
        return voiceIdList.size()
            - random.nextInt(voiceIdList.size() < 10 ? voiceIdList.size() : 10)
            - 1;
      }
    }
    return -1;
  }

  /**
   * Passes resetPosition as isNext and the value returned by the list as the scene. Listeners are
   * notified only when that value is zero or more, and -1 is returned when there is no list.
   */
  @Override
  public int playNextVoice(boolean resetPosition) {
    int voiceId = -1;
    if (voiceList != null) {
      voiceId = voiceList.playNextVoice(resetPosition);
      if (voiceId >= 0) {
        notifyVoiceChanged(resetPosition, voiceId);
      }
    }
    return voiceId;
  }

  @Override
  public int playVoiceAtIndex(boolean isNext, int index, boolean playNow, int scene) {
    LzLogger.tag("").i("" + index);
    int ret = 0;
    // An index outside the current id list, or a missing list, returns 0 without notifying
    // listeners.
    if (voiceList != null && index >= 0 && index < getVoiceIdList().size()) {
      ret = voiceList.playVoiceAtIndex(isNext, index, playNow, scene);
      notifyVoiceChanged(isNext, scene);
    }
    return ret;
  }

  @Override
  public int playVoice(Voice v, boolean autoPlay, int scene) {
    LzLogger.tag("").i("" + (v == null ? -1 : v.voiceId));

    int ret = 0;
    // With a list, playback is delegated and listeners always see isNext true.
    if (voiceList != null) {
      ret = voiceList.playVoice(v, autoPlay, scene);
      notifyVoiceChanged(true, scene);
    } else {
      // Without a list, the track is started here directly: duration is logged, the resume
      // position is computed, the player starts, and storage and statistics are updated.
      if (v != null) {
        long currentVoiceId = PlayerStateController.getInstance()
            .getVoiceId(AudioPlayerManager.getInstance().getTag());
        // Duration is logged only when the voice changes or autoPlay is set. Until the preference
        // flag is set, it is logged only if the outgoing voice has cached progress above zero.
        if (currentVoiceId != v.voiceId || autoPlay) {
          if (!VoicePreferences.getBoolean("has_post_event_play_duration_before", false)) {
            long cachedProgress = getCachedProgress(currentVoiceId);
            if (cachedProgress > 0) {
              PlayListManager.logPlayDuration();
            }
          } else {
            PlayListManager.logPlayDuration();
          }
        }
        // playedVoiceId must be set before updatePlayedIndex so that the scan looks for the new
        // voice.
        playedVoiceId = v.voiceId;
        updatePlayedIndex();
        ret = getVoiceHistoryPosition(v, scene, false, autoPlay);
        // duration is multiplied by 1000 to compare in milliseconds. With fewer than 5 seconds
        // left the voice restarts: for duration 120 and ret 117000, 120000 - 117000 = 3000 < 5000,
        // so ret becomes 0.
        if (v.duration * 1000 - ret < 5000) {
          ret = 0;
        }
        String url = VoiceUrlHelper.getPlayUrl(v, autoPlay);
        // The player tag is "groupId,voiceId". The playing data records whether a following voice
        // exists under each order condition, and the same ret is used as the start position.
        AudioPlayerManager.getInstance().playTrack(
            url,
            getGroupId() + "," + v.voiceId, ret, v.duration * 1000, autoPlay,
            PlayListManager.buildPlayingData(v,
                hasNextVoice(PlayListManager.checkOrderCondition(true)),
                hasNextVoice(PlayListManager.checkOrderCondition(false)), ret)
        );
        PlayDurationTracker.updatePosition(v.voiceId, ret, autoPlay);
        reportPlayStartup(v, ret, url, autoPlay);

        // Saves the active radio and program through RxDB.fetchData. Both callbacks are empty, so
        // the result does not affect playback.
        RxDB.fetchData(new RxDB.RxGetDBDataListener() {
          @Override
          public Object getData() {
            PlaylistStorage.getInstance()
                .activateRadio(getGroupId(), getPlayListType(), getPlayListName(), isReverse());
            PlaylistStorage.getInstance()
                .setActiveProgram(getGroupId(), v.voiceId, isReverse());
            return true;
          }

          @Override
          public void onSucceed(Object data) {

          }

          @Override
          public void onFail() {

          }
        });

        LogUtils.debug("playVoice name = %s, autoPlay = %s", v.name, autoPlay);
        // The play event is posted only for autoPlay. The type is forced to 0 for the user's own
        // voice, and isChargeFM is 1 when the voice needs payment.
        if (autoPlay) {
          int isChargeFM = VoicePermissionUtil.needsPayment(v) ? 1 : 0;
          int type = getType();
          type = VoiceDao.getInstance().isOwnVoice(v.voiceId) ? 0 : type;
          VoiceCobubUtils
              .postVoicePlayEvent(AppContext.getContext(), "EVENT_VOICE_PLAY", v.voiceId, type,
                  getGroupId(), isChargeFM);
        }
      }
    }
    return ret;
  }

  @Override
  public Voice getPlayedVoice() {
    return voiceList == null ? null : voiceList.getPlayedVoice();
  }

  /**
   * Uses gid when it is positive, otherwise the next stored group in the given direction. The
   * voice id and reverse flag are read once for that first group.
   */
  @Override
  public boolean playNextVoiceList(boolean isNext, long gid) {
    LogUtils.error("CarFM  playNextVoiceList isNext=%s,groupId=%s",
        isNext, gid);
    long groupId = gid > 0 ? gid : PlaylistStorage.getInstance().nextGroupId(isNext);
    long voiceId = getPlayedVoiceId(groupId);
    LogUtils.error("CarFM  playNextVoiceList voiceId=%s,groupId=%s",
        voiceId, groupId);
    int type = PlayListManager.isCurrentJockey(groupId) ? 1
        : PlaylistStorage.getInstance().getRadioType(groupId);
    boolean isReverse = PlaylistStorage.getInstance().isReverse(groupId);
    // the reverse flag of the first group is used for every following group
    while (((voiceList = createVoiceList(type, groupId, isReverse, "", 0)) == null || !hasVoices())
        && groupId > 0) {
      // Reached while the built list is null or empty. If the group has a stored voice, that voice
      // is played through a type 22 list keyed by its jockeyId and the method returns true.
      // Otherwise the group is deleted and the next one is tried, returning false when none is
      // left.
      if (voiceId > 0) {
        playSelectVoiceList(createVoiceList(22,
            PlaylistStorage.getInstance().getVoice(groupId, voiceId).jockeyId, isReverse, "", 0),
            voiceId, -1, true);
        return true;
      }
      PlaylistStorage.getInstance().deleteGroup(groupId);
      groupId = PlaylistStorage.getInstance().nextGroupId(isNext);
      if (groupId <= 0) {
        return false;
      }

      type = PlayListManager.isCurrentJockey(groupId) ? 1
          : PlaylistStorage.getInstance().getRadioType(groupId);
    }
    LogUtils.error("playlist [playNextVoiceList] mVoiceList = %s", voiceList);
    if (voiceList != null) {
      int index;
      // A stored id of 0 starts at the top of the list; any other id is looked up with
      // findVoiceIndex.
      if (voiceId == 0) {
        index = 0;
      } else {
        index = findVoiceIndex(voiceId);
      }
      LogUtils.error("playlist [playNextVoiceList] index = %s", index);
      // The result of the play call is passed to notifyGroupChanged as its scene. If the id is not
      // in the list, the stored Voice for the group is played instead.
      if (index >= 0) {
        notifyGroupChanged(isNext, voiceList.playVoiceAtIndex(index, true, -1));
      } else if (voiceId > 0) {
        Voice voice = PlaylistStorage.getInstance().getVoice(groupId, voiceId);
        notifyGroupChanged(isNext, voiceList.playVoice(voice, true, -1));
      }
    }

    return true;
  }

  /**
   * These getters fall back to -1, 0, an empty string or 0 when there is no list.
   */
  @Override
  public int getType() {
    return voiceList != null ? voiceList.getType() : -1;
  }

  @Override
  public long getGroupId() {
    return voiceList != null ? voiceList.getGroupId() : 0;
  }

  @Override
  public String getPlayListName() {
    return voiceList != null ? voiceList.getPlayListName() : "";
  }

  @Override
  public int getPlayListType() {
    return voiceList != null ? voiceList.getPlayListType() : 0;
  }

  /**
   * Replaces the list even when the voice cannot be played. A linear search plays the voice by
   * index; otherwise the voice is loaded from VoiceDao, and nothing is played if it is not stored
   * there.
   */
  @Override
  public void playSelectVoiceList(PlayVoiceListInterface l, long voiceId, int playScene,
      boolean autoPlay) {
    if (l != null) {
      voiceList = l;
      List<Long> voiceIdList = voiceList.getVoiceIdList();
      if (voiceIdList != null && voiceIdList.size() > 0) {
        int index = -1;
        for (int i = 0; i < voiceIdList.size(); ++i) {
          if (voiceIdList.get(i) == voiceId) {
            index = i;
            break;
          }
        }
        if (index >= 0) {
          notifyGroupChanged(true,
              voiceList.playVoiceAtIndex(index, autoPlay, playScene));
          return;
        }
      }
      Voice voice = VoiceDao.getInstance().getVoice(voiceId);
      if (voice != null) {
        notifyGroupChanged(true, voiceList.playVoice(voice, autoPlay, playScene));
      }
    }
  }

  @Override
  public boolean hasNextVoice(boolean isNext) {
    return voiceList != null && voiceList.hasNextVoice(isNext);
  }

  @Override
  public List<Long> getVoiceIdList() {
    return voiceList != null ? voiceList.getVoiceIdList() : new ArrayList<Long>();
  }

  @Override
  public int getVoiceCount() {
    return voiceList != null ? voiceList.getVoiceCount() : 0;
  }

  /**
   * After removal, an emptied list has its whole group deleted from storage and voiceList is
   * cleared; otherwise only that program row is deleted. If no valid voice is now played, playback
   * moves on when possible, else listeners get a group change with scene 0.
   */
  @Override
  public void deleteVoice(long id) {
    if (voiceList != null) {
      voiceList.deleteVoice(id);
      if (!hasVoices()) {
        PlaylistStorage.getInstance().deleteGroup(voiceList.getGroupId());
        voiceList = null;
      } else {
        PlaylistStorage.getInstance().deleteProgram(voiceList.getGroupId(), id);
      }

      Voice voice = getPlayedVoice();
      if (voice == null || voice.voiceId == 0) {
        if (hasNextVoice(true)) {
          playNextVoice(true);
        } else {
          notifyGroupChanged(true, 0);
        }
      }
    }
  }

  /**
   * All lists are handled inside one database transaction and only for a logged-in user. The first
   * favorite count picks the entry that many places from the end, clamped to 0: with 20 ids and a
   * count of 3 the index is 17, and with a count of 30 it is 0. That voice is added to history and
   * marked active. Returns true for any non-empty array.
   */
  @Override
  public boolean expandList(boolean isNext, PlayVoiceListInterface[] lls) {
    LogUtils.debug("CarFM expandList isNext=%s", isNext);
    if (lls != null && lls.length > 0) {
      DatabaseManager manager = DatabaseManager.getInstance();
      int ticket = manager.beginTransaction();
      try {
        for (PlayVoiceListInterface l : lls) {
          SessionDBHelper sessionHelper = SessionDbHolder.getSessionDb();
          if (sessionHelper.isLoggedIn()) {
            final List<Integer> updateCounts = FavoriteStore.getInstance()
                .getFavoriteCounts(sessionHelper.getUid(), l.getGroupId());
            int updateCount = updateCounts.get(0);
            LogUtils.debug("expandList updateCount=%s", updateCount);
            if (updateCount > 0) {
              List<Long> slist = l.getVoiceIdList();
              if (slist.size() > 0) {
                int index = slist.size() - updateCount;
                if (index < 0) {
                  index = 0;
                }

                VoiceDao voiceStorage = VoiceDao.getInstance();
                Voice voice = voiceStorage.getVoice(slist.get(index));
                if (voice != null) {
                  PlaylistStorage.getInstance()
                      .addHistory(l.getGroupId(), voice, 0,
                          l.getGroupId() == 1 || l.getGroupId() == 4 || l.getGroupId() == 5,
                          l.isReverse());
                  PlaylistStorage.getInstance()
                      .setActiveProgram(l.getGroupId(), voice.voiceId, l.isReverse());
                }
              }
            }
          }
        }
      } finally {
        manager.setTransactionSuccessful(ticket);
        manager.endTransaction(ticket);
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean needExpand(boolean isNext) {
    return voiceList != null ? voiceList.needExpand(isNext) : false;
  }

  /**
   * True when storage has no next group in the given direction, that is, when the returned id is
   * not positive.
   */
  @Override
  public boolean needExpandList(boolean isNext) {
    long gid = PlaylistStorage.getInstance().nextGroupId(isNext);

    LogUtils.error("CarFM needExpandList isNext=%s,nextGroup=%s",
        isNext, gid);
    return gid <= 0;
  }

  /**
   * The new list is built with the stored reverse flag of the group, and checkCurPlayPos then
   * aligns its position with voiceId.
   */
  @Override
  public void changePlaylist(int type, long groupId, long voiceId) {
    voiceList = createVoiceList(type, groupId,
        PlaylistStorage.getInstance().isReverse(groupId), "", 0);
    if (voiceList != null) {
      hasVoices();
      voiceList.checkCurPlayPos(voiceId);
    }
  }

  /**
   * Requires voiceList to be non-null; every caller checks this first.
   */
  private boolean hasVoices() {
    List<Long> voiceIdList = voiceList.getVoiceIdList();
    return voiceIdList != null && voiceIdList.size() > 0;
  }

  @Override
  public boolean isReverse() {
    return voiceList != null ? voiceList.isReverse() : false;
  }

  @Override
  public Voice getVoiceById(long id) {
    return voiceList != null ? voiceList.getVoiceById(id) : null;
  }

  @Override
  public List<Long> getAppendData(boolean isNext, boolean isIntervalList) {
    return voiceList != null ? voiceList.getAppendData(isNext, isIntervalList)
        : new ArrayList<Long>();
  }

  @Override
  public List<Long> getAppendDataWithVoiceId(long voiceId, boolean isNext,
      boolean isIntervalList) {
    return voiceList != null ? voiceList.getAppendDataWithVoiceId(voiceId, isNext, isIntervalList)
        : new ArrayList<Long>();
  }

  /**
   * The four paging accessors below require a list to be set, unlike the other delegates.
   */
  @Override
  public void setHasNextPage(boolean hasNextPage) {
    voiceList.setHasNextPage(hasNextPage);
  }

  @Override
  public void setHasPrePage(boolean hasPage) {
    voiceList.setHasPrePage(hasPage);
  }

  @Override
  public boolean hasNextPage() {
    return voiceList.hasNextPage();
  }

  @Override
  public boolean hasPrePage() {
    return voiceList.hasPrePage();
  }

  /**
   * The load limit comes from VoiceLoadCountHelper.getLoadVoiceCount(10). Types 0 and 1 load
   * through PlaylistDataLoader with 3 unless the group id is 1, which returns false. Other types
   * refresh, load the previous page or load the next page, chosen by the two flags.
   */
  @Override
  public boolean expandVoiceList(boolean isCleanRefresh, boolean prependToTop) {
    int limit = VoiceLoadCountHelper.getLoadVoiceCount(10);
    int type = getType();
    if (type == 0 || type == 1) {
      if (getGroupId() != 1) {
        int playListType = getPlayListType();
        PlaylistDataLoader.getInstance()
            .loadUserIntervalVoiceList(3,
                isCleanRefresh, prependToTop,
                playListType, limit);
        return true;
      } else {
        return false;
      }
    } else {
      return voiceList != null ? (isCleanRefresh ? voiceList.refreshData(limit)
          : (prependToTop ? voiceList.loadPrePage(limit) : voiceList.loadNextPage(limit)))
          : false;
    }
  }

  /**
   * A negative type returns null, and so does type 4. Type 1 gives MyVoicePlaylist for group 1 and
   * SessionPlaylist otherwise, and any unlisted non-negative type, such as 0 or 5, builds an
   * OnlinePlaylist. The local variable hides the field, so callers must assign the result
   * themselves.
   */
  @Override
  public PlayVoiceListInterface createVoiceList(int type, long groupId, boolean isReverse,
      String title, int groupType) {
    BasePlaylist voiceList = null;
    LzLogger.log("playlist [createVoiceList] groupId = %s, title = %s ,type = %s", groupId, title,
        String.valueOf(type));
    if (type >= 0) {
      switch (type) {
        case 1:
          voiceList = (groupId == 1) ? new MyVoicePlaylist() : new SessionPlaylist(isReverse);
          break;
        case 2:
          voiceList = new DownloadPlaylist();
          break;
        case 3:
          voiceList = new RadioPlaylist(groupId);
          break;
        case 4:
          break;
        case 6:
          voiceList = new ProgramPlaylist();
          break;
        case 7:
          voiceList = new CollectionPlaylist();
          break;
        case 8:
          voiceList = new ScenePlaylist(groupId);
          break;
        case 9:
          voiceList = new CustomPlaylist(groupId);
          break;
        case 17:
          voiceList = new GroupPlaylist(groupId);
          break;
        case 18:
          voiceList = new CollectedVoicePlaylist();
          break;
        case 19:
          voiceList = new SubscriptionPlaylist();
          break;
        case 20:
          voiceList = new FollowPlaylist();
          break;
        case 21:
          voiceList = new PrivateFmPlaylist();
          break;
        case 22:
          voiceList = new PlayVoiceItem(groupId, isReverse);
          break;
        case 23:
          voiceList = new VoiceGroupPlaylist();
          break;
        case 24:
          voiceList = new CombinedPlaylist(title);
          break;
        default:
          voiceList = new OnlinePlaylist(groupId, isReverse, title, groupType);
          break;
      }
    }
    return voiceList;
  }

  /**
   * Both expansion callbacks are forwarded unchanged to the PlayListManager singleton.
   */
  @Override
  public void onExpandedPlayVoiceList(long groupId, boolean hasData, boolean isNext) {
    PlayListManager.getInstance().onUserIntervalExpanded(groupId, hasData, isNext);
  }

  @Override
  public void onRefreshPlayVoiceList(long groupId) {
    PlayListManager.getInstance().onVoiceListExpanded(groupId);
  }

}
