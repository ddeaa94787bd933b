/*
 * Caches comment bubble styles by effect id for the whole process and asks for a reload when an
 * unknown id is looked up. On a miss, getEffect posts a RefreshBubbleEffectEvent on the default
 * EventBus. refreshEffects replaces the cache with a new list, and onRefreshFinish or
 * onRefreshError clear the in-flight flag. A per-id miss counter stops an id from causing
 * refreshes after three misses. The refreshing and refreshFailed flags also hold back new requests
 * while one is pending or after one has failed.
 */
package com.dorvinia.lizhifm.livebusiness.comment.bubble;

import com.dorvinia.lizhifm.common.base.utils.live.ImageLoaderHelper;
import com.dorvinia.lizhifm.livebusiness.comment.events.RefreshBubbleEffectEvent;
import com.dorvinia.lizhifm.livebusiness.comment.bubble.model.BubbleEffect;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

public class BubbleEffectCache {

  private static BubbleEffectCache instance = new BubbleEffectCache();

  /**
   * Set by getEffect when it posts a refresh; either completion callback clears it.
   */
  private boolean refreshing = false; //是否正在刷新气泡数据

  /**
   * While this is set, no miss posts a refresh until onRefreshFinish clears it.
   */
  private boolean refreshFailed = false; //请求接口获取气泡数据失败

  private Map<Long, BubbleEffect> effects = new ConcurrentHashMap<>();

  /**
   * Refresh-causing misses counted per effect id; once an id reaches 3 it no longer posts
   * refreshes, and a refresh that includes the id resets its count.
   */
  private Map<Long, Integer> failureCounts = new ConcurrentHashMap<>();

  public static BubbleEffectCache getInstance() {
    return instance;
  }

  public boolean hasEffects() {
    return effects != null && effects.size() > 0;
  }

  public void onRefreshError() {
    LogUtils.debug("%s", "LiveBubbleEffectCache refreshError");
    refreshing = false;
    refreshFailed = true;
  }

  public void onRefreshFinish() {
    LogUtils.debug("%s", "LiveBubbleEffectCache refreshFinish");
    refreshing = false;
    refreshFailed = false;
  }

  /**
   * 刷新本地存储的数据
   */
  public synchronized void refreshEffects(List<LZModelsPtlbuf.liveCommentBubbleEffect> bubbleEffects) {
    // A null or empty list leaves the old cache as it was. Otherwise the map is fully replaced,
    // null entries are skipped and each background image is preloaded; the refresh flags are left
    // for the callbacks to reset.
    if (effects == null) {
      return;
    }
    if (bubbleEffects == null || bubbleEffects.size() <= 0) {
      LogUtils.debug("%s", "This source of BubbleEffect is empty!");
      return;
    }
    effects.clear();
    for (LZModelsPtlbuf.liveCommentBubbleEffect bubbleEffect : bubbleEffects) {
      if (bubbleEffect != null) {
        BubbleEffect effect = new BubbleEffect(
            bubbleEffect.getEffectId(),
            bubbleEffect.getTextColor(),
            bubbleEffect.getBackgroundImage().toString());
        effects.put(bubbleEffect.getEffectId(), effect);
        clearFailure(effect.effectId);
        ImageLoaderHelper.builder().preload(effect.backgroundImage);
      }
    }

    LogUtils.debug("LiveBubbleEffectCache refresh successfully, BubbleEffectCache size(): %d", effects.size());
  }

  /**
   * 加载气泡数据
   */
  public synchronized BubbleEffect getEffect(long bubbleEffectId) {
    // Trace: id 42 is missing, nothing is pending and nothing has failed, so its count becomes 1,
    // refreshing is set, the event is posted and null is returned. Later misses return null
    // without posting until a callback clears refreshing. After three counted misses, canRefresh
    // blocks id 42 until a refresh brings it in. Ids of 0 or below never post a refresh.
    BubbleEffect bubbleEffect = null;
    if (effects != null && effects.size() > 0) {
      bubbleEffect = effects.get(bubbleEffectId);
    }

    if (bubbleEffect == null && bubbleEffectId > 0
        && !refreshing && !refreshFailed && canRefresh(bubbleEffectId)) {
      recordFailure(bubbleEffectId);
      refreshing = true;
      EventBus.getDefault().post(new RefreshBubbleEffectEvent());
      LogUtils.debug("LiveBubbleEffectCache post RefreshBubbleEffectEvent...");
    }
    return bubbleEffect;
  }

  /**
   * 检查bubbleEffectId是否可以再次刷新
   */
  private boolean canRefresh(long bubbleEffectId) {
    // The check runs before recordFailure, so an id posts exactly three refreshes (counts 1, 2, 3)
    // and the fourth miss is blocked.
    if (failureCounts.containsKey(bubbleEffectId) && failureCounts.get(bubbleEffectId) >= 3) {
      LogUtils.debug("LiveBubbleEffectCache bubbleEffectId:%s is invaild。。。", bubbleEffectId + "");
      return false;
    }
    return true;
  }

  /**
   * 记录bubbleEffectId的错误信息
   */
  private void recordFailure(long bubbleEffectId) {
    if (failureCounts.containsKey(bubbleEffectId)) {
      int count = failureCounts.get(bubbleEffectId);
      count++;
      failureCounts.put(bubbleEffectId, count);
    } else {
      failureCounts.put(bubbleEffectId, 1);
    }
  }

  /**
   * 清除次数
   */
  private void clearFailure(long bubbleEffectId) {
    if (failureCounts.containsKey(bubbleEffectId)) {
      failureCounts.remove(bubbleEffectId);
    }
  }
}
