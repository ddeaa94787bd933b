/*
 * Runs a background loop that asks each animated view registered with SpectrumAnimManager to
 * redraw, about every 32 ms, and drops entries that are disabled, have no view or whose view is
 * not visible. The shared map is a ConcurrentHashMap, so other threads can add entries while this
 * pass iterates over it. After each pass the manager's caches are trimmed. Setting running to
 * false stops the loop once the current pass finishes.
 */
package com.dorvinia.lizhifm.common.base.models.model.anim;

import android.view.View;

import com.dorvinia.lizhifm.common.managers.SpectrumAnimManager;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 动画刷新线程
 */
public class AnimRefreshThread extends Thread {

    /**
     * Volatile so that another thread setting this to false is seen by the loop check.
     */
    public volatile boolean running = true;

    @Override
    public void run() {
        super.run();
        while (running) {
            long start = System.currentTimeMillis();
            try {
                ConcurrentHashMap<String, AnimEntry> views = SpectrumAnimManager.getInstance().getAnimViews();
                List<String> errorVariables = new ArrayList<>();
                Iterator<Map.Entry<String, AnimEntry>> it = views.entrySet().iterator();
                synchronized (it) {
                    while (it.hasNext()) {
                        Map.Entry<String, AnimEntry> entry = it.next();
                        String key = entry.getKey();
                        final AnimEntry animEntry = entry.getValue();
                        // An entry marked here is still given one more invalidate below if it has
                        // a view; removal only happens after the iteration.
                        if (!animEntry.enabled
                                || animEntry.view == null
                                || animEntry.view.getVisibility() != View.VISIBLE) {
                            errorVariables.add(key);
                        }
                        if (animEntry.view != null) {
                            // The invalidate is posted to the view so it runs on the view's UI
                            // thread about 5 ms later, not on this background thread.
                            animEntry.view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    animEntry.view.invalidate();
                                }
                            }, 5);
                        }
                    }
                    for (int i = 0; i < errorVariables.size(); i++) {
                        views.remove(errorVariables.get(i));
                    }
                    errorVariables.clear();
                    SpectrumAnimManager.getInstance().trimCaches();
                }
                // Keeps a 32 ms period by subtracting the work time, with at least 5 ms of sleep:
                // a 10 ms pass sleeps 22 ms, and a 30 ms pass sleeps 5 ms rather than 2 ms.
                Thread.sleep(Math.max(5, 32 - (System.currentTimeMillis() - start)));
            } catch (Exception e) {
                if (null != e) {
                    String message = e.getMessage();
                    if (message != null) {
                        LogUtils.error(message);
                    }
                }
            }
        }
    }
}
