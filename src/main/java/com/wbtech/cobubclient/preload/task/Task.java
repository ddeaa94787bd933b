package com.wbtech.cobubclient.preload.task;

import com.wbtech.cobubclient.codec.KeyCodec;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Base for preload tasks. Each holds a value plus a state that, once finish is reached, never
 * changes again.
 */
public abstract class Task implements Runnable {
    public static final int STATE_INIT_WAITING = 0;
    public static final int STATE_INIT_RUNNING = 1;
    public static final int STATE_INIT_FINISH = 2;

    private String value;
    private volatile int state;
    private StateChangeListener stateChangeListener;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;

        LogUtils.debug("PreLoadManger_setValue_k:%s_v:%s", KeyCodec.decode(getKey()), value);
    }

    public void setState(int state) {
        // Once finished, later calls are ignored. Repeating the current state notifies no
        // listener.
        if (this.state == STATE_INIT_FINISH || this.state == state) {
            return;
        }

        this.state = state;

        if (stateChangeListener != null) {
            stateChangeListener.onStateChange(state);
        }

        if (state == STATE_INIT_FINISH) {
            // Dropping the listener after finish releases the wrapper and its latch reference.
            clearListener();
        }
    }

    protected void clearListener() {
        this.stateChangeListener = null;
    }

    public void setStateChangeListener(StateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    public abstract String getKey();

    public interface StateChangeListener {
        void onStateChange(int state);
    }

}
