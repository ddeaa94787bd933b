package com.wbtech.cobubclient.preload;

import com.wbtech.cobubclient.codec.KeyCodec;
import com.wbtech.cobubclient.preload.task.Task;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.concurrent.CountDownLatch;

/**
 * Wraps a task so that its first finish state counts the shared latch down exactly once. State and
 * value calls are forwarded to the wrapped task.
 */
class PreLoadTask extends Task implements Task.StateChangeListener {
    private Task task;
    private volatile boolean finished = false;
    private CountDownLatch latch;

    PreLoadTask(Task task, CountDownLatch latch) {
        this.task = task;
        this.latch = latch;

        task.setStateChangeListener(this);
        // A new task already holds state 0, so this call returns early and notifies nothing.
        task.setState(Task.STATE_INIT_WAITING);
    }

    public void run() {
        setState(Task.STATE_INIT_RUNNING);

        try {
            // When a task throws, it never reaches finish, so the manager waits out the full
            // timeout.
            task.run();
        } catch (Throwable e) {
            LogUtils.error(e);
        }
    }

    @Override
    public String getKey() {
        return task.getKey();
    }

    @Override
    public String getValue() {
        return task.getValue();
    }

    @Override
    public void setValue(String value) {
        task.setValue(value);
    }

    @Override
    public void setState(int state) {
        task.setState(state);
    }

    @Override
    protected void clearListener() {
        super.clearListener();
    }

    @Override
    public void onStateChange(int state) {
        // 单一任务状态变为结束时减计数器
        if (!finished && state == Task.STATE_INIT_FINISH) {
            // This counts down only once per task, even if finish were reported twice.
            finished = true;
            LogUtils.debug("PreLoadManger:done_%s", KeyCodec.decode(getKey()));
            latch.countDown();
        }
    }

}
