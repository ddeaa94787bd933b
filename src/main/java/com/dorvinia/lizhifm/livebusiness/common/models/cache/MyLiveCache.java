package com.dorvinia.lizhifm.livebusiness.common.models.cache;

import android.support.v4.util.LongSparseArray;

import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.MyLive;

/**
 * The anchor's own lives (with their price), by live id.
 */
public class MyLiveCache {

    private static final MyLiveCache instance = new MyLiveCache();

    private final LongSparseArray<MyLive> myLives = new LongSparseArray<>();

    public static MyLiveCache getInstance() {
        return instance;
    }

    /**
     * A my-live without its live cannot be keyed and is not kept.
     */
    public synchronized void save(MyLive myLive) {
        if (myLive != null && myLive.live != null) {
            myLives.put(myLive.live.id, myLive);
        }
    }

    public synchronized MyLive getMyLive(long liveId) {
        return myLives.get(liveId);
    }
}
