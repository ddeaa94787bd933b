/*
 * Holds the app-wide list of mic-link calls and, per call id, the time each call entered state 3.
 * Calls are added from protocol objects or UserCall beans, replacing an equal entry in place, and
 * a start time is stored the first time a call is seen in state 3. Removing a call also drops its
 * time. Every method locks the same instance.
 */
package com.dorvinia.lizhifm.common.base.utils;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.common.base.models.bean.UserCall;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户连麦信息管理类
 */
public class UserCallManager {

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile UserCallManager instance;

    private ArrayList<UserCall> calls;

    /**
     * Maps call id to the wall-clock time stored for it.
     */
    private LongSparseArray2<Long> callTimes;

    private UserCallManager() {
        calls = new ArrayList<>();
        callTimes = new LongSparseArray2<>();
    }

    public static UserCallManager getInstance() {
        if (instance == null) {
            synchronized (UserCallManager.class) {
                if (instance == null) {
                    instance = new UserCallManager();
                }
            }
        }

        return instance;
    }

    public synchronized void putCallTime(long id, long time) {
        // Ids of zero or below are ignored.
        if (id > 0 && callTimes != null) {
            callTimes.put(id, time);
        }
    }

    public synchronized void removeCallTime(long id) {
        if (id > 0 && callTimes != null) {
            if (callTimes.indexOfKey(id) >= 0) {
                callTimes.remove(id);
            }
        }
    }

    public synchronized long getCallTime(long id) {
        if (id > 0 && callTimes != null) {
            if (callTimes.indexOfKey(id) >= 0) {
                // Returns 0 when the id is not positive or has no stored time.
                return callTimes.get(id);
            }
        }

        return 0;
    }

    public synchronized void clearCallTimes() {
        if (callTimes != null) {
            callTimes.clear();
        }
    }

    public synchronized void addProtoCall(LZModelsPtlbuf.userCall call) {
        if (call != null && call.hasCall()) {
            // Protocol calls without an inner call are dropped.
            addCall(new UserCall(call));
        }
    }

    public synchronized void addCall(UserCall call) {
        if (call != null && call.call != null) {
            // An equal entry is replaced at the same position: the new call is inserted at index
            // and the old one, now at index + 1, is removed.
            int index = calls.indexOf(call);
            if (index >= 0) {
                calls.add(index, call);
                calls.remove(index + 1);
            } else {
                calls.add(call);
            }

            // 记录通话开始时间，不重复记录
            if (call.call.callState == 3 && callTimes != null
                    && callTimes.indexOfKey(call.call.id) < 0) {
                putCallTime(call.call.id, System.currentTimeMillis());
            }
        }
    }

    @Nullable
    public synchronized UserCall findCall(long id) {
        for (UserCall call : calls) {
            if (call.call != null) {
                if (call.call.id == id) {
                    return call;
                }
            }
        }

        return null;
    }

    public synchronized List<UserCall> getCalls() {
        // Returns the internal list itself, so callers see later changes and iterate it outside
        // this object's lock.
        return calls;
    }

    public synchronized void clearCalls(boolean isClearTimes) {
        LogUtils.debug("clear");

        if (calls != null) {
            calls.clear();
        }
        // Start times survive unless isClearTimes is true.
        if (callTimes != null && isClearTimes) {
            callTimes.clear();
        }
    }

    public synchronized void removeCall(UserCall call) {
        if (call != null && call.call != null) {
            LogUtils.debug("remove name=%s", call.simpleUser != null ? call.simpleUser.name : null);
            calls.remove(call);
            // The stored start time for this id is dropped along with the call.
            removeCallTime(call.call.id);
        }
    }
}
