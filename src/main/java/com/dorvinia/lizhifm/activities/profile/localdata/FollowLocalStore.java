/*
 * Keeps a most-recent-first list of user ids for each login id, stored as a JSON string in its own
 * preferences file under the login id's decimal string. addRecentFollow reads the current list
 * through getRecentFollowIds, moves or inserts the given id at the head and writes the whole list
 * back. getRecentFollowIds parses the stored JSON, drops ids that fail the validity check and caps
 * the result at seven. One instance is shared through the synchronized getInstance.
 */
package com.dorvinia.lizhifm.activities.profile.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.utils.UserIdUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@NBSInstrumented
public class FollowLocalStore
{
  /**
   * Created lazily by the first getInstance call, and the constructor ignores the context it is
   * given.
   */
  private static volatile FollowLocalStore instance;
  private SharedPreferences preferences = AppPrefs.prefs("_user_follow_preferences", 0);
  
  private FollowLocalStore(Context paramContext) {}
  
  public static synchronized FollowLocalStore getInstance()
  {
    if (instance == null) {
      instance = new FollowLocalStore(AppContext.getContext());
    }
    return instance;
  }
  
  public void addRecentFollow(long paramLong1, long paramLong2)
  {
    LogUtils.debug("addToMostVisitFollow loginId=%s,userId=%s", new Object[] { Long.valueOf(paramLong1), Long.valueOf(paramLong2) });
    // A copy is needed because getRecentFollowIds may return an immutable empty list or a subList
    // view, and neither can be edited freely.
    List localList = new LinkedList();
    localList.addAll(getRecentFollowIds(paramLong1));
    int i = 0;
    // Only the first match is removed, so adding an id that is already present moves it to the
    // front: with [5, 9, 3], adding 9 gives [9, 5, 3].
    while (i < localList.size())
    {
      if (((Long)localList.get(i)).longValue() == paramLong2)
      {
        localList.remove(i);
        LogUtils.debug("addToMostVisitFollow remove index=%s", new Object[] { Integer.valueOf(i) });
        break;
      }
      else
      {
        i += 1;
      }
    }
    localList.add(0, Long.valueOf(paramLong2));
    LogUtils.debug("addToMostVisitFollow add index=%s,userId=%s", new Object[] { Integer.valueOf(0), Long.valueOf(paramLong2) });
    Gson localGson1 = new Gson();
    String str = !(localGson1 instanceof Gson) ? localGson1.toJson(localList) : NBSGsonInstrumentation.toJson(localGson1, localList);
    LogUtils.debug("addToMostVisitFollow result=%s", new Object[] { str });
    SharedPreferences.Editor localEditor = this.preferences.edit();
    String key = String.valueOf(paramLong1);
    Gson localGson2 = new Gson();
    // commit writes synchronously. The saved list can hold eight ids, because the read side caps
    // at seven before the new id is prepended, and the next read trims it to seven again.
    localEditor.putString(key, !(localGson2 instanceof Gson) ? localGson2.toJson(localList) : NBSGsonInstrumentation.toJson(localGson2, localList)).commit();
  }
  
  public List<Long> getRecentFollowIds(long paramLong)
  {
    String str = this.preferences.getString(String.valueOf(paramLong), "");
    if (StringUtils2.isEmpty(str)) {
      return Collections.emptyList();
    }
    Type localType = new TypeToken<List<Long>>() {}.getType();
    Gson localGson = new Gson();
    List<Long> localList = (List<Long>)(!(localGson instanceof Gson) ? localGson.fromJson(str, localType) : NBSGsonInstrumentation.fromJson(localGson, str, localType));
    // The loop runs over a copy so that removing from the parsed list does not disturb it, and
    // each invalid id is removed by value.
    for (Long localLong : new ArrayList<Long>(localList))
    {
      if (!UserIdUtils.isValidUserId(localLong)) {
        localList.remove(localLong);
      }
    }
    // subList keeps the first seven, which are the most recent, and returns a view backed by the
    // parsed list.
    if (localList.size() > 7) {
      localList = localList.subList(0, 7);
    }
    return localList;
  }
}
