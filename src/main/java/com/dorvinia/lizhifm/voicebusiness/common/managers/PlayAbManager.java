/*
 * Holds the play page's A/B test choice as a process-wide singleton. getAbValue returns the manual
 * override when one is set, and otherwise the PLAY_AB flag from AdhocTracker. getAbGroupName maps
 * that value to a group letter, and the bucket field is stored and returned apart from that
 * choice.
 */
package com.dorvinia.lizhifm.voicebusiness.common.managers;

import com.fentenor.adhocsdk.AdhocTracker;

/**
 * 播放页 abTest 管理类
 */
public class PlayAbManager {
    private static final PlayAbManager instance = new PlayAbManager();
    private int bucket;
    public int abOverride = -1;

    private PlayAbManager() {

    }

    public static PlayAbManager getInstance() {
        return instance;
    }

    public void setBucket(int bucket) {
        this.bucket = bucket;
    }

    public int getBucket() {
        return bucket;
    }

    /**
     * 手动覆盖分组，为 -1 时使用 AdhocTracker 的 PLAY_AB 值
     * @param abOverride 要修改的分组试验的 flag
     */
    public void setAbOverride(int abOverride) {
        this.abOverride = abOverride;
    }

    public int getAbValue() {
        // The tracker is asked again on every call, with 0 passed as the default.
        return abOverride==-1?AdhocTracker.getFlag("PLAY_AB", 0):abOverride;
    }

    public String getAbGroupName(){
        String groupName;
        switch (getAbValue()){
            case 0:
                groupName = "a";
                break;
            case 1:
                groupName = "b";
                break;
            case 2:
                groupName = "c";
                break;
            // Any value other than 0, 1 or 2 maps to "a", the same as 0; for example 5 or an
            // override of -2.
            default:
                groupName = "a";
        }
        return groupName;
    }
}
