/*
 * Holds a process-wide, lazily created map from a live id, passed as getSvgaIsLiving, to its
 * IntimacyRankIntro. Every method synchronizes on the single instance. A later add for the same id
 * replaces the earlier entry, and entries are never removed.
 */
package com.dorvinia.lizhifm.livebusiness.common.utils;

import com.dorvinia.lizhifm.livebusiness.common.models.bean.IntimacyRankIntro;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.HashMap;

public class IntimacyRankIntroCache {

    /**
     * volatile is what makes the double-checked creation below see a fully constructed instance on
     * other threads.
     */
    private static volatile IntimacyRankIntroCache instance;
    private HashMap<Long, IntimacyRankIntro> intimacyRankIntroMap = new HashMap<>();

    /**
     * The second null check inside the lock keeps two racing threads from creating two instances.
     */
    public static IntimacyRankIntroCache getInstance() {
        if (instance == null) {
            synchronized (IntimacyRankIntroCache.class) {
                if (instance == null) {
                    instance = new IntimacyRankIntroCache();
                }
            }
        }
        return instance;
    }

    private  IntimacyRankIntroCache(){

    }

    /**
     * Wraps the protobuf message in the bean and delegates to the other overload; a null message
     * stores nothing.
     */
    public synchronized void addIntimacyRankIntro(long getSvgaIsLiving, LZModelsPtlbuf.intimacyRankIntro mIntimacyRankIntro) {
        if (mIntimacyRankIntro != null) {
            IntimacyRankIntro newIntimacy = new IntimacyRankIntro(mIntimacyRankIntro);
            addIntimacyRankIntro(getSvgaIsLiving, newIntimacy);
        }
    }

    public synchronized void addIntimacyRankIntro(long getSvgaIsLiving, IntimacyRankIntro mIntimacyRankIntro) {
        // Ids of zero or below and null beans are ignored. For example, id 0 stores nothing, and a
        // later get for 0 returns null.
        if (mIntimacyRankIntro != null && getSvgaIsLiving > 0) {
            LogUtils.debug("addIntimacyRankIntro liveId=%s", getSvgaIsLiving);
            intimacyRankIntroMap.put(getSvgaIsLiving, mIntimacyRankIntro);
        }
    }

    /**
     * Returns null when nothing has been stored for this id.
     */
    public synchronized IntimacyRankIntro getIntimacyRankIntro(long getSvgaIsLiving) {
        LogUtils.debug("getIntimacyRankIntro liveId=%s", getSvgaIsLiving);
        return intimacyRankIntroMap.get(getSvgaIsLiving);
    }
}
