/*
 * A read-only view of a call: its current state, its loudspeaker flag and the last time it was in
 * a call.
 */
package com.dorvinia.lizhifm.common.base.listeners.live;

/**
 * 连麦通话的当前状态
 */
public interface CallInfo {
    int whatNow();

    boolean isLoudOn();

    long getLastTimeInCall();
}
