package com.dorvinia.lizhifm.network.checker.netchecktask;

import android.content.Context;

import com.dorvinia.lizhifm.network.checker.callback.NetCheckCallback;
import com.dorvinia.lizhifm.network.checker.callback.NetCheckResultListener;

/**
 * Sets up a network check (its screen callback and result listener) and hands it to the
 * NetCheckTaskManager, which decides when it runs.
 */
public class NetCheckTaskBuilder {
    private NetCheckCallback netCheckCallback;
    private NetCheckResultListener netCheckResultListener;

    public NetCheckTaskBuilder setNetCheckCallBack(NetCheckCallback callback) {
        this.netCheckCallback = callback;
        return this;
    }

    public NetCheckTaskBuilder setNetCheckResultListener(NetCheckResultListener listener) {
        this.netCheckResultListener = listener;
        return this;
    }

    public NetCheckTaskManager create() {
        return NetCheckTaskManager.getInstance().createBuilder(this);
    }

    public void startCheck(Context context) {
        NetCheckTask task = new NetCheckTask(context, netCheckCallback);
        task.setResultListener(netCheckResultListener);
        task.executeNetTask();
    }
}
