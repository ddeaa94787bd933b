/*
 * Persists live tag choices in LivePreferences, mostly as Gson JSON strings. The common-used tag
 * list is stored per user, keyed by a constant plus the logged-in uid or 0. addCommonUsedTag
 * drives its cycle: load the list, refresh or append the given tag, then saveCommonUsedTags sorts
 * it newest first and keeps five. Other entries hold the tag group list, the last published tag, a
 * chosen more-tag, a performance id, a more-tag visibility flag and per-tag auth flags.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.storage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.livebusiness.common.utils.LivePreferences;
import com.dorvinia.lizhifm.livebusiness.mylive.bean.CommonUseLiveTag;
import com.dorvinia.lizhifm.livebusiness.mylive.bean.LiveTag;
import com.dorvinia.lizhifm.livebusiness.mylive.bean.LiveTagGroup;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

@NBSInstrumented
public class LiveTagStore {
  private static final String MORETAG_IS_SHOW_KEY = "MORETAG_IS_SHOW_V2";
  private static final String LIVETAG_IS_AUTH_KEY = "LIVETAG_IS_AUTH";
  private static final String LIVETAG_PERFORMANCE_ID_KEY = "LIVETAG_PERFORMANCE_ID_V2";
  private static final String COMMONUSED_LIVE_TAG_KEY = "COMMONUSED_LIVE_TAG_KEY_V2";
  private static final String LIVETAG_LIST_KEY = "LIVETAG_LIST_KEY_V2";

  private static final String LIVETAG_LAST_PUB_SELECTED = "LIVETAG_LAST_PUB_SELECTED_V2";
  private static final String LIVETAG_SAVE_MORETAG = "LIVETAG_SAVE_MORETAG_V2";

  public static boolean isMoreTagShow() {
    return LivePreferences.getBoolean(MORETAG_IS_SHOW_KEY);
  }

  public static void setMoreTagShow(boolean isShow) {
    LivePreferences.putBoolean(MORETAG_IS_SHOW_KEY, isShow);
  }

  /**
   * Starts from an empty list, so a missing preference yields an empty result rather than null;
   * the session database is used without a null check, so one must exist.
   */
  public static LinkedList<CommonUseLiveTag> getCommonUsedTags() {
    LinkedList<CommonUseLiveTag> commonUsedTags = new LinkedList<CommonUseLiveTag>();

    SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
    // The key suffix is the uid when logged in and 0 otherwise, so each user, and the logged-out
    // state, has its own list; for example, uid 7 reads COMMONUSED_LIVE_TAG_KEY_V27.
    String jsonStr =
        LivePreferences.getString(
            COMMONUSED_LIVE_TAG_KEY + (sessionDBHelper.isLoggedIn() ? sessionDBHelper.getUid() : 0));
    if (null != jsonStr) {
      Gson gson = new Gson();
      Type type = new TypeToken<LinkedList<CommonUseLiveTag>>() {}.getType();
      commonUsedTags =
          gson instanceof Gson
              ? NBSGsonInstrumentation.fromJson(gson, jsonStr, type)
              : gson.fromJson(jsonStr, type);
    }
    return commonUsedTags;
  }

  /**
   * Reorders and trims the passed list in place before writing it, so the caller's list changes
   * too.
   */
  public static void saveCommonUsedTags(LinkedList<CommonUseLiveTag> commonUsedTags) {
    // 先对数据按 timestamp 进行排序
    sortByTimestamp(commonUsedTags);
    // 只保存最新的5个tag
    int maxCount = 5;
    // With 7 tags, cutCount is 2 and the two oldest, now at the tail after sorting, are dropped;
    // with 5 or fewer it is zero or negative and nothing is removed.
    int cutCount = commonUsedTags.size() - maxCount;
    for (int i = 0; i < cutCount; i++) {
      commonUsedTags.removeLast();
    }

    Gson gson = new Gson();
    SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
    String tagsJson = gson instanceof Gson
        ? NBSGsonInstrumentation.toJson(gson, commonUsedTags)
        : gson.toJson(commonUsedTags);
    LivePreferences.putString(
        COMMONUSED_LIVE_TAG_KEY + (sessionDBHelper.isLoggedIn() ? sessionDBHelper.getUid() : 0),
        tagsJson);
  }

  /**
   * userId must match the suffix used when saving: the uid, or 0 for logged out.
   */
  public static void clearCommonUsedTags(long userId) {
    LivePreferences.remove(COMMONUSED_LIVE_TAG_KEY + userId);
  }

  /**
   * Ignores null; otherwise useLiveTag.liveTag is read for every usable stored entry, so it must
   * not be null then.
   */
  public static void addCommonUsedTag(CommonUseLiveTag useLiveTag) {
    if (null == useLiveTag) {
      return;
    }
    LinkedList<CommonUseLiveTag> commonUsedTags = getCommonUsedTags();
    LogUtils.error("更新前====" + commonUsedTags.toString());
    // 更新已存在的tag
    boolean update = false;
    // Does not stop at the first match: every stored entry with the same tag id gets the new
    // timestamp and auth flag. Entries with a null tag or tag name are skipped.
    for (CommonUseLiveTag tempTag : commonUsedTags) {
      if (tempTag == null
          || tempTag.liveTag == null
          || tempTag.liveTag.name == null
          || tempTag.liveTag.id != useLiveTag.liveTag.id) {
        continue;
      }
      tempTag.timestamp = System.currentTimeMillis();
      tempTag.isAuthCategory = useLiveTag.isAuthCategory;
      update = true;
    }
    if (update) {
      saveCommonUsedTags(commonUsedTags);
    } else {
      // 没有就添加新的
      CommonUseLiveTag commonUseLiveTag =
          new CommonUseLiveTag(
              System.currentTimeMillis(),
              useLiveTag.liveTag,
              useLiveTag.categoryId,
              useLiveTag.isAuthCategory);
      // Appended at the tail, but its fresh timestamp makes the sort in saveCommonUsedTags move it
      // to the front. With five tags already stored, the new one survives and the oldest is cut.
      commonUsedTags.add(commonUseLiveTag);
      saveCommonUsedTags(commonUsedTags);
    }
    // Reloads from preferences to log the stored result.
    LogUtils.error("更新后====" + getCommonUsedTags().toString());
  }

  /** 将LiveTag按照最新的顺序排列 */
  public static void sortByTimestamp(LinkedList<CommonUseLiveTag> commonUsedTags) {
    if (null == commonUsedTags) {
      return;
    }
    Collections.sort(commonUsedTags, new TimestampComparator());
  }

  /**
   * Orders by descending timestamp: 100, 300, 200 sort to 300, 200, 100. Equal timestamps keep
   * their order, since Collections.sort is stable.
   */
  public static class TimestampComparator implements Comparator {

    public int compare(Object o1, Object o2) {
      return compareByTimestamp((CommonUseLiveTag) o1, (CommonUseLiveTag) o2);
    }

    /** 按照timestamp倒序排列 */
    public int compareByTimestamp(CommonUseLiveTag tag1, CommonUseLiveTag tag2) {
      if (tag1.timestamp > tag2.timestamp) {
        return -1;
      } else if (tag1.timestamp < tag2.timestamp) {
        return 1;
      } else {
        return 0;
      }
    }
  }

  /**
   * Returns an empty ArrayList when nothing is stored; otherwise it returns the parsed group list.
   */
  public static List<LiveTagGroup> getLiveTagList() {
    List<LiveTagGroup> liveTags = new ArrayList<>();

    String jsonStr = LivePreferences.getString(LIVETAG_LIST_KEY);
    if (null != jsonStr) {
      Gson gson = new Gson();
      Type type = new TypeToken<List<LiveTagGroup>>() {}.getType();
      liveTags =
          gson instanceof Gson
              ? NBSGsonInstrumentation.fromJson(gson, jsonStr, type)
              : gson.fromJson(jsonStr, type);
    }
    return liveTags;
  }

  public static void saveLiveTagList(List<LiveTagGroup> liveTags) {
    Gson gson = new Gson();
    LivePreferences.putString(
        LIVETAG_LIST_KEY,
        gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson, liveTags) : gson.toJson(liveTags));
  }

  public static String getPerformanceId() {
    String performanceId = LivePreferences.getString(LIVETAG_PERFORMANCE_ID_KEY);
    return performanceId;
  }

  public static void setPerformanceId(String performanceId) {
    LivePreferences.putString(LIVETAG_PERFORMANCE_ID_KEY, performanceId);
  }

  /**
   * Returns null when nothing has been saved.
   */
  public static CommonUseLiveTag getLastPubSelectedTag() {
    CommonUseLiveTag liveTag = null;
    String jsonStr = LivePreferences.getString(LIVETAG_LAST_PUB_SELECTED);
    if (null != jsonStr) {
      Gson gson = new Gson();
      liveTag =
          gson instanceof Gson
              ? NBSGsonInstrumentation.fromJson(gson, jsonStr, CommonUseLiveTag.class)
              : gson.fromJson(jsonStr, CommonUseLiveTag.class);
    }
    return liveTag;
  }

  /**
   * A null tag leaves the previously saved value untouched; the same holds for saveMoreTag.
   */
  public static void saveLastPubSelectedTag(CommonUseLiveTag pubTag) {
    if (null != pubTag) {
      Gson gson = new Gson();
      LivePreferences.putString(
          LIVETAG_LAST_PUB_SELECTED,
          gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson, pubTag) : gson.toJson(pubTag));
    }
  }

  /** 保存选择的moretag */
  public static void saveMoreTag(LiveTag moreTag) {
    if (null != moreTag) {
      Gson gson = new Gson();
      LivePreferences.putString(
          LIVETAG_SAVE_MORETAG,
          gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson, moreTag) : gson.toJson(moreTag));
    }
  }

  public static LiveTag getSavedMoreTag() {
    LiveTag liveTag = null;
    String jsonStr = LivePreferences.getString(LIVETAG_SAVE_MORETAG);
    if (null != jsonStr) {
      Gson gson = new Gson();
      liveTag =
          gson instanceof Gson
              ? NBSGsonInstrumentation.fromJson(gson, jsonStr, LiveTag.class)
              : gson.fromJson(jsonStr, LiveTag.class);
    }
    return liveTag;
  }

  /**
   * Each tag id has its own flag key; for example, id 42 uses LIVETAG_IS_AUTH42.
   */
  public static boolean isAuthTag(long tagId) {
    return LivePreferences.getBoolean(LIVETAG_IS_AUTH_KEY + tagId);
  }

  public static void setAuthTag(long tagId, boolean isAuth) {
    LivePreferences.putBoolean(LIVETAG_IS_AUTH_KEY + tagId, isAuth);
  }
}
