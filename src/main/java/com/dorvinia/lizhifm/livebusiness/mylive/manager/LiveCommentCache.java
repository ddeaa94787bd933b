/*
 * Tracks the comments of a live room in two id-keyed maps: current ones, and ones moved aside as
 * pending. moveToPending and removeComment drop a comment from the current map. Both post
 * CommentsEmptyEvent on the default EventBus once the current map is empty while pending still
 * holds something. One lazily created instance is shared through getInstance, using double-checked
 * locking on a volatile field.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.manager;

import android.support.v4.util.ArrayMap;

import com.dorvinia.lizhifm.livebusiness.common.comment.models.bean.LiveComment;
import com.dorvinia.lizhifm.livebusiness.mylive.events.CommentsEmptyEvent;

import org.greenrobot.eventbus.EventBus;

/** 缓存直播间的消息 */
public class LiveCommentCache {

  private volatile static LiveCommentCache instance;

  /** 当前的消息 */
  private ArrayMap<Long, LiveComment> liveComments;
  /** 从liveComments移出后待处理的消息 */
  private ArrayMap<Long, LiveComment> pendingComments;

  private LiveCommentCache() {
    liveComments = new ArrayMap<>();
    pendingComments = new ArrayMap<>();
  }

  public static LiveCommentCache getInstance() {
    if (null == instance) {
      synchronized (LiveCommentCache.class) {
        if (null == instance) {
          instance = new LiveCommentCache();
        }
      }
    }
    return instance;
  }

  /**
   * A comment whose id is already present replaces the old entry.
   */
  public void addComment(LiveComment liveComment) {
    liveComments.put(liveComment.id, liveComment);
  }

  public void moveToPending(LiveComment liveComment) {
    liveComments.remove(liveComment.id);
    pendingComments.put(liveComment.id, liveComment);
    if (liveComments.size() == 0 && pendingComments.size() > 0) {
      EventBus.getDefault().post(new CommentsEmptyEvent());
    }
  }

  public void removeComment(LiveComment liveComment) {
    liveComments.remove(liveComment.id);
    if (liveComments.size() == 0 && pendingComments.size() > 0) {
      EventBus.getDefault().post(new CommentsEmptyEvent());
    }
  }

  /**
   * Clears only the pending map; current comments stay.
   */
  public void clearLiveComments() {
    pendingComments.clear();
  }

  public void clearAll() {
    liveComments.clear();
    pendingComments.clear();
  }

  /**
   * Returns the live map itself, so changes made by the caller alter the cache.
   */
  public ArrayMap<Long, LiveComment> getPendingComments() {
    return pendingComments;
  }
}
