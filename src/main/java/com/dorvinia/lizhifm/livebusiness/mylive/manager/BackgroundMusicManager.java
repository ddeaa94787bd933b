/*
 * Keeps an in-memory playlist of live background songs plus a play-order value, with one shared
 * instance per name held in a static map; only the "live" name is requested here. Callers fill the
 * list with addMusic or refreshAllData and may group it with sortMusicList. getNextMusic returns
 * the entry after whichever song the push controller reports as current. saveLiveBgList serializes
 * the list and order into one storage record under a fixed key.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.manager;

import android.support.v4.util.ArrayMap;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.share.ImageDialogRecord;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.share.ShareStorage;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** 直播背景音乐管理器 */
public class BackgroundMusicManager {

  /** 背景音频 */
  private static final String KEY_BG_MUSIC = "live_bg_music";

  private final String TAG = "BackgroundMusicManager";

  // 直播背景音频阵列组织方式
  public static int ORDER_SEQUENTIAL = 0;
  public static int ORDER_SHUFFLE = 1;
  public static int ORDER_SINGLE = 2;

  /**
   * Holds one of the ORDER_ constants; setOrder accepts any int, and saveLiveBgList writes it as
   * is.
   */
  private int order = ORDER_SEQUENTIAL;

  /**
   * Created once in the constructor and never replaced; getMusicList hands out this same list, so
   * edits made by callers change the manager's state.
   */
  private List<SongInfo> musicList;

  private Comparator<SongInfo> sortComparator;

  private static Map<String, BackgroundMusicManager> sInstances = new ArrayMap<>();

  private BackgroundMusicManager() {

    musicList = new LinkedList<>();
    // Ranks plain songs as 0 and audio effects as 1, so sorting puts every song before every
    // effect. Collections.sort is stable, so [effect A, song B, effect C] becomes [B, A, C].
    sortComparator =
        new Comparator<SongInfo>() {
          @Override
          public int compare(SongInfo p1, SongInfo p2) {
            return compareEffect(p1, p2);
          }

          public int compareEffect(SongInfo p1, SongInfo p2) {

            return effectRank(p1.isAudioEffect) - effectRank(p2.isAudioEffect);
          }

          private int effectRank(boolean isAudioEffect) {
            if (isAudioEffect) {
              return 1;
            }
            return 0;
          }
        };
  }

  public static BackgroundMusicManager getInstance() {
    return getInstanceByName("live");
  }

  /**
   * Synchronized so that two first calls for the same name cannot create two instances; the map is
   * only touched here.
   */
  private static synchronized BackgroundMusicManager getInstanceByName(String name) {
    BackgroundMusicManager instance = sInstances.get(name);
    if (instance == null) {
      instance = new BackgroundMusicManager();
      sInstances.put(name, instance);
    }
    return instance;
  }

  /** 添加一首歌到musicList */
  public void addMusic(SongInfo songInfo) {
    LogUtils.debug("%s addMusic %s", TAG, songInfo);
    musicList.add(songInfo);
  }

  /** 用dataList替换当前的音频列表 */
  public void refreshAllData(List<SongInfo> dataList) {
    // Logs -1 as the incoming size when dataList is null; the list is then simply emptied.
    LogUtils.debug(
        "%s refreshAllData dataList size: %s, mMusicList size: %d",
        TAG, null != dataList ? dataList.size() : -1, musicList.size());
    musicList.clear();
    if (null != dataList) {
      musicList.addAll(dataList);
    }
  }

  public List<SongInfo> getMusicList() {
    return musicList;
  }

  public void sortMusicList() {
    if (musicList != null) {
      Collections.sort(musicList, sortComparator);
    }
  }

  /** 获取当前播放歌曲的下一首歌 */
  public SongInfo getNextMusic() {

    // Scans for the first entry whose path the push controller reports as current, then returns
    // the entry after it. Returns null when no entry matches, when the match is the last entry, or
    // when anything throws, in which case the error is logged. Example: with [A, B, C] and B
    // playing, index 1 is found and C is returned; with C playing, 3 > 3 fails and null comes
    // back.
    try {
      int nIndex = 0;

      boolean bFind = false;
      for (int i = 0; i < musicList.size(); ++i) {
        SongInfo song = musicList.get(i);
        if (LivePushController.getInstance().isCurrentMusicPath(song.path)) {
          bFind = true;
          nIndex = i;
          break;
        }
      }
      if (bFind && musicList.size() > nIndex + 1) {
        return musicList.get(nIndex + 1);
      }

    } catch (Exception e) {
      LogUtils.error(e);
    }
    return null;
  }

  /**
   * Matches by path only and skips null entries; a null argument gives false.
   */
  public boolean containsMusic(SongInfo songInfo) {
    if (null != songInfo) {
      for (SongInfo info : musicList) {
        if (null != info && info.path.equals(songInfo.getPath())) {
          return true;
        }
      }
    }
    return false;
  }

  public int getOrder() {
    return order;
  }

  public void setOrder(int order) {
    this.order = order;
  }

  public void clearMusicList() {
    musicList.clear();
  }

  public void saveLiveBgList() {
    // The work runs inside an RxDB data task's loadData, and failures are logged rather than
    // thrown to the caller.
    RxDB.fetchTask(
        new RxDB.RxDataTask<Boolean>() {
          @Override
          public Boolean loadData() {

            LogUtils.debug("%s saveLiveBgList", TAG);

            try {

              List<SongInfo> list = getMusicList();

              LogUtils.debug(
                  "%s saveLiveBgList, music size: %s", TAG, list != null ? list.size() : -1);

              JSONArray originArray = new JSONArray();
              // Songs whose getJsonObject returns null are left out of the saved array.
              for (int i = 0; i < list.size(); i++) {
                SongInfo info = list.get(i);
                JSONObject object = info.getJsonObject();
                if (object != null) {
                  originArray.put(object);
                }
              }

              LogUtils.debug(
                  "%s saveLiveBgList, origin json array: %s",
                  TAG, originArray);

              JSONObject wrapper = new JSONObject();
              // An empty playlist stores a wrapper with neither order nor list.
              if (originArray.length() > 0) {
                wrapper.put("order", getOrder());
                wrapper.put("list", originArray);
              }

              LogUtils.debug(
                  "%s saveLiveBgList, json to save: %s", TAG, wrapper);

              ImageDialogRecord addShaedModel = new ImageDialogRecord();
              addShaedModel.key = KEY_BG_MUSIC;
              addShaedModel.value = NBSJSONObjectInstrumentation.toString(wrapper);

              // Remove and save share one transaction, so the key ends up holding just the new
              // record.
              int ticket = DatabaseManager.getInstance().beginTransaction();
              // 先删除旧记录再保存
              ShareStorage.getInstance().removeByKey(KEY_BG_MUSIC);
              ShareStorage.getInstance().save(addShaedModel);
              DatabaseManager.getInstance().setTransactionSuccessful(ticket);
              DatabaseManager.getInstance().endTransaction(ticket);

              LogUtils.debug(
                  "%s saveLiveBgList addShaedModel %s, key: %s, value: %s",
                  TAG, addShaedModel, addShaedModel.key, addShaedModel.value);

              // Reads the record back only to log what was stored.
              ImageDialogRecord promptStorage =
                  ShareStorage.getInstance().findByKey(KEY_BG_MUSIC);
              LogUtils.debug(
                  "%s saveLiveBgList read key:%s, value:%s",
                  TAG, promptStorage.key, promptStorage.value);
            } catch (Exception e) {
              LogUtils.error(e, "%s saveLiveBgList", TAG);
            }
            return false;
          }
        });
  }
}
