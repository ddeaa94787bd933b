package com.dorvinia.lizhifm.rds;

import android.content.Context;

public interface RdsAgent {

    /**
     * 初始化RdsAgent
     * @param appId app id
     * @param userId 用户id
     * @param appKey app key
     * @param activityName activity name
     */
    void init(long appId, long userId, String appKey, String activityName);

    /**
     * 上报事件数据
     * @param context Context
     * @param event event name
     * @param rdsEventPolicy 是否要及时上报
     */
    void postEvent(Context context, String event, String recommend, int rdsEventPolicy);

    /**
     * 发存档信息
     * @param context Context
     */
    void postArchivedData(Context context);


    /**
     * 设置本机对外的IP
     * @param myip 源IP
     */
    void setMyip(String myip);

}
