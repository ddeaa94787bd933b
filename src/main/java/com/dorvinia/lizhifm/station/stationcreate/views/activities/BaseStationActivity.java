/*
 * Keeps one static list, shared by every subclass, of station-flow activities so any of them can
 * close the whole flow at once; subclasses register through addActivity and are removed again in
 * onDestroy.
 */
package com.dorvinia.lizhifm.station.stationcreate.views.activities;

import android.app.Activity;

import com.dorvinia.lizhifm.station.common.views.activitys.BasePunchShareActivity;

import java.util.ArrayList;
import java.util.List;

public class BaseStationActivity extends BasePunchShareActivity{

    protected static List<Activity> activityList; //用于关闭所有activity

    /**
     * 添加activity到栈（集合）
     */
    protected void addActivity(Activity activity){
        // Created lazily on first registration, so finishAll and onDestroy must both tolerate a
        // null list.
        if(activityList == null) activityList = new ArrayList<Activity>();
        activityList.add(activity);
    }

    /**
     * 关闭所有activity
     */
    public void finishAll(){
        if(activityList == null || activityList.size() == 0) return;
        for(Activity activity : activityList){
            activity.finish();
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        if(activityList != null) activityList.remove(this);
    }
}
