/*
 * Keeps an in-memory set of activities that callers register and unregister, and works out which
 * of them is on screen. getResumedActivity asks the system for the class name of the top activity
 * in the first running task and filters the registered set to that exact class. It then reads each
 * match's private resumed flag by reflection. If reflection fails or no match is resumed, it
 * returns the first match, or null when nothing matches. Only activities passed to addActivity and
 * not yet removed can be found.
 */
package com.dorvinia.lizhifm.common.managers;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class ActivityTracker {


    private volatile static ActivityTracker instance = null;
    /**
     * Static, so the set is shared across the process; the private constructor replaces it with a
     * new empty set when the singleton is first built.
     */
    private static HashSet<Activity> activities = new HashSet<Activity>();


    private ActivityTracker() {
        activities = new HashSet<Activity>();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ActivityTracker getInstance() {
        if (null == instance) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public List<Activity> getActivitiesByClass(Class<? extends Activity> clazz) {
        return getActivitiesByName(clazz.getName());
    }

    public Activity getResumedActivity() {

        List<Activity> topActivities = getActivitiesByName(getTopActivityClassName());

        try {

            // Reads the framework's private field; any failure here, such as the field being
            // absent, is logged and falls through to the first-match fallback below.
            Field mResumed = Activity.class.getDeclaredField("mResumed");
            mResumed.setAccessible(true);
            // mResumed来标记是否resumed
            for (Activity activity : topActivities) {
                if ((Boolean) mResumed.get(activity)) {
                    return activity;
                }
            }

        } catch (Exception e) {
            LogUtils.warn(e);
        }

        if (topActivities.isEmpty()) {
            return null;
        } else {
            return topActivities.get(0);
        }
    }

    private String getTopActivityClassName() {

        // An empty name matches no registered activity, so a failed lookup ends with an empty list
        // and a null result from getResumedActivity.
        String topActivityClassName = "";
        try {

            ActivityManager manager = (ActivityManager) AppContext.getContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for at most one task, the most recent one, whose top activity is the one in
            // front.
            List<ActivityManager.RunningTaskInfo> task = manager.getRunningTasks(1);
            if (task != null && task.size() > 0 && task.get(0) != null && task.get(0).topActivity != null) {
                ComponentName cn = task.get(0).topActivity;
                topActivityClassName = cn.getClassName();
            }

        } catch (Exception e) {
            // 获取失败时返回空字符串
        }

        return topActivityClassName;
    }

    private List<Activity> getActivitiesByName(String activityName) {
        List<Activity> result = new LinkedList<Activity>();

        for (Activity activity : activities) {
            // Matches by exact class name, so subclasses of the requested class are not included.
            if (activity.getClass().getName().equals(activityName)) {
                result.add(activity);
            }
        }

        return result;
    }

}
