/*
 * Process-wide map from each activity to the visible view count last stored by
 * RenderViewChangeListener. Keys are weak, so an entry disappears once its activity is collected,
 * as well as when onActivityDestroyed removes it.
 */
package com.fentenor;

import android.app.Activity;

import java.util.WeakHashMap;

/**
 * View数量统计
 */
public class ViewCountStore
{
    private WeakHashMap<Activity, Integer> viewCounts = new WeakHashMap<>();
    private ViewCountStore()
    {
    }

    public static ViewCountStore getInstance()
    {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder
    {
        private static final ViewCountStore instance = new ViewCountStore();
    }

    public void remove(Activity activity)
    {
        viewCounts.remove(activity);
    }

    public void setCount(Activity activity, int count)
    {
        viewCounts.put(activity, count);
    }

    public int getCount(Activity activity)
    {
        // An activity with no entry reads as 0.
        return viewCounts.containsKey(activity) ? viewCounts.get(activity) : 0;
    }
}
