/*
 * Keeps LiveEmotion entries in memory, keyed by emotionId, behind one shared static instance. A
 * lookup that misses does not load anything; it posts a LiveCountEvent with a count of zero on the
 * default EventBus and returns null. Only putRoom is synchronized; reads and clear use the map
 * without a lock.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.cache;

import android.support.v4.util.ArrayMap;

import com.dorvinia.lizhifm.common.base.utils.live.ImageLoaderHelper;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveCountEvent;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveEmotion;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播信息缓存，目前缓存emotion数据
 */
public class LiveInfoCache {

  private static LiveInfoCache instance = new LiveInfoCache();

  public static LiveInfoCache getInstance() {
    return instance;
  }

  private ArrayMap<Long, LiveEmotion> rooms;
  public long lastSyncTime = 0;
  /**
   * Ten minutes in seconds: 10 * 60 = 600.
   */
  public long expireSeconds = 10 * 60;

  public LiveInfoCache() {
    this.rooms = new ArrayMap<>();
  }

  synchronized public void putRoom(LiveEmotion room) {
    if (room != null) {
      // Keyed by emotionId, so putting a second emotion with the same id replaces the first one.
      this.rooms.put(room.emotionId, room);
    }
  }

  public LiveEmotion getRoom(long roomId) {
    LiveEmotion room = null;
    if (rooms.containsKey(roomId)) {
      room = rooms.get(roomId);
    } else {
      // The caller still gets null on this path; the event is the only signal of the miss.
      EventBus.getDefault().post(new LiveCountEvent(roomId, 0));
    }
    return room;
  }

  public boolean containsRoom(long roomId) {
    return rooms.containsKey(roomId);
  }

  public List<LiveEmotion> getRooms(long appId) {
    List<LiveEmotion> rooms = null;
    // Only appId 0 builds a list, a copy of every cached value; any other appId returns null
    // rather than an empty list.
    if (0 == appId) {
      rooms = new ArrayList<>();

      for (int i = 0; i < this.rooms.size(); i++) {
        rooms.add(this.rooms.valueAt(i));
      }
    }
    return rooms;
  }

  public void clear() {
    this.rooms.clear();
  }


  /**
   * 逐个预加载表情对应的图片
   */
  public void preloadEmotionImages(LiveEmotion emotion) {
    // Moves to the main thread, then asks the image loader to preload each key in repeatStopImages
    // in order; the Boolean produced is dropped by the empty subscribe.
    Observable.just(1)
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .map(new Function<Integer, Boolean>() {
          @Override
          public Boolean apply(Integer integer) throws Exception {
            for (String cacheKey : emotion.repeatStopImages) {
              ImageLoaderHelper.builder().preload(cacheKey);
            }
            return true;
          }
        })
        .subscribe();
  }
}
