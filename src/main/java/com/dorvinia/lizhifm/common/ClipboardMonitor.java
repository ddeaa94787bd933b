/*
 * Schedules one clipboard check for the first moment the calling thread's message queue goes idle.
 */
package com.dorvinia.lizhifm.common;

import android.os.Looper;
import android.os.MessageQueue;

import com.dorvinia.lizhifm.common.manager.LizhiClipboardManager;

/**
 * 剪切板处理
 * app启动后在主线程闲置时读取一次剪切板，只查找含有"♪口令♪"的文本
 */
public class ClipboardMonitor {

    private ClipboardMonitor() {}

    private static class SingletonHolder {
        private static final ClipboardMonitor INSTANCE = new ClipboardMonitor();
    }

    public static ClipboardMonitor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 注册一个闲置启动的处理类
     */
    public void registerIdleHandler() {
        // Uses the queue of the thread calling this method, so it must be called on a thread that
        // has a Looper, such as the main thread.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                LizhiClipboardManager.getInstance().init();
                // The listener is added before checkClipboard, so a match found by that check can
                // reach it.
                LizhiClipboardManager.getInstance().addListener(ShareCodeListener.INSTANCE);
                LizhiClipboardManager.getInstance().checkClipboard();
                // Returning false removes the handler after it runs, so each registration checks
                // the clipboard once.
                return false;
            }
        });
    }
}
