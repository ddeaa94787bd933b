/*
 * Reads the system clipboard when the app returns to the foreground and hands the first clip item
 * to every registered listener whose isMatch accepts it. init obtains the ClipboardManager and
 * registers an activity-lifecycle watcher and a memory-trim callback. Both can set a shared dirty
 * flag, and the next activity resume while it is set runs checkClipboard and then clears it.
 * checkClipboard reads the clip on an io thread and notifies listeners on the main thread. dirty
 * starts true, so the first resume after init triggers a check.
 */
package com.dorvinia.lizhifm.common.manager;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.UiThread;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashSet;
import java.util.Set;

public class LizhiClipboardManager {
    
    private final String tag = "LizhiClipboardManager";
    
    private ClipboardManager clipboardManager;
    
    private final Object lock = new Object();
    
    /**
     * True means the clipboard should be read on the next activity resume.
     */
    private boolean dirty = true;

    /**
     * Guarded by lock. Being a HashSet, adding the same listener twice registers it once.
     */
    private Set<ClipboardListener> listeners = new HashSet<>();

    private LizhiClipboardManager() {
    
    }
    
    /**
     * Created eagerly when the class loads.
     */
    private static LizhiClipboardManager instance = new LizhiClipboardManager();

    public static LizhiClipboardManager getInstance() {
        return instance;
    }
    
    /**
     * Must run before lifecycle-driven checks can happen. getClipData also works without it,
     * because ensureClipboardManager obtains the service lazily.
     */
    public void init() {
        LogUtils.debug("%s init", tag);
        ensureClipboardManager();
        registerCallbacks();
    }

    private void ensureClipboardManager() {
        LogUtils.debug("%s checkInit", tag);
        if(clipboardManager == null){
            clipboardManager = (ClipboardManager)AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        }
    }
    
    private void registerCallbacks() {
        LogUtils.debug("%s addCallback", tag);
        if (AppContext.getContext() instanceof Application) {
            Application application = (Application) AppContext.getContext();
            // Unregistering first keeps repeated init calls from registering the same callback
            // twice.
            application.unregisterActivityLifecycleCallbacks(ActivityLifecycleWatcher.instance);
            application.registerActivityLifecycleCallbacks(ActivityLifecycleWatcher.instance);
        }
        AppContext.getContext().unregisterComponentCallbacks(TrimMemoryCallback.instance);
        AppContext.getContext().registerComponentCallbacks(TrimMemoryCallback.instance);
    }

    /**
     * Returns the first item of the primary clip. When the clipboard is empty, unavailable or
     * throws, it returns an item with empty text, so the result is never null.
     */
    public ClipData.Item getClipData() {
        LogUtils.debug("%s getClipData", tag);
        try {
            ensureClipboardManager();
            if (clipboardManager != null) {
                ClipData clip = clipboardManager.getPrimaryClip();
               if (clip != null && clip.getItemCount() > 0) {
                    return clip.getItemAt(0);
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return new ClipData.Item("");
    }

    public void clearClipboard() {
        LogUtils.debug("%s clearClipboard", tag);
        ensureClipboardManager();
        // Overwrites the primary clip with an empty plain-text clip rather than removing it.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
    }
    
    @UiThread
    private void notifyListeners(ClipData.Item item) {
        LogUtils.debug("%s onReceive, item %s", tag, item);
        // The set is iterated under the lock, so isMatch and onMatch must not call addListener,
        // which would change the set mid-iteration.
        synchronized (lock) {
            for (ClipboardListener listener : listeners) {
                // Every listener that matches receives the item, not only the first one.
                if (listener.isMatch(item)) {
                    listener.onMatch(item);
                }
            }
        }
    }

    public void addListener(ClipboardListener listener) {
        if (listener != null) {
            synchronized (lock) {
                listeners.add(listener);
            }
        }
    }
    
    private boolean isDirty() {
        return dirty;
    }
    
    private void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
    
    public void checkClipboard() {
        LogUtils.debug("%s dispatchClipData", tag);
        // The empty string only starts the chain and its value is ignored. The clipboard is read
        // on the io scheduler and the item is delivered on the Android main thread.
        Observable.just("").subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<String, ClipData.Item>() {
            @Override
            public ClipData.Item apply(String s) throws Exception {
                return LizhiClipboardManager.getInstance().getClipData();
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<ClipData.Item>() {
            @Override
            public void accept(ClipData.Item item) throws Exception {
                LizhiClipboardManager.getInstance().notifyListeners(item);
            }
        });
    }
    
    private static class ActivityLifecycleWatcher implements Application.ActivityLifecycleCallbacks {
    
        private static final ActivityLifecycleWatcher instance = new ActivityLifecycleWatcher();
        
        /**
         * Activities started minus activities stopped since the watcher was registered.
         */
        public int startedActivities = 0;
    
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        
        }
    
        @Override
        public void onActivityStarted(Activity activity) {
            ++startedActivities;
        }
    
        @Override
        public void onActivityResumed(Activity activity) {
            if (LizhiClipboardManager.getInstance().isDirty()) {
                LizhiClipboardManager.getInstance().checkClipboard();
            }
            // Cleared after every resume, so switching between activities does not read the
            // clipboard again.
            LizhiClipboardManager.getInstance().setDirty(false);
        }
    
        @Override
        public void onActivityPaused(Activity activity) {
        
        }
    
        @Override
        public void onActivityStopped(Activity activity) {
            --startedActivities;
            // Sets dirty only when stops outnumber the starts seen since registration; for
            // example, one start and two stops leave -1.
            if (startedActivities < 0) {
                LizhiClipboardManager.getInstance().setDirty(true);
            }
        }
    
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        
        }
    
        @Override
        public void onActivityDestroyed(Activity activity) {
        
        }
    }
    
    private static class TrimMemoryCallback implements ComponentCallbacks2 {
    
        private static final TrimMemoryCallback instance = new TrimMemoryCallback();
    
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        
        
        }
    
        @Override
        public void onLowMemory() {
        
        
        }
    
        @Override
        public void onTrimMemory(int level) {
            // TRIM_MEMORY_UI_HIDDEN arrives when the app's UI is no longer visible. Marking dirty
            // makes the next resume read the clipboard again.
            if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN ||
                    level == ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
                LizhiClipboardManager.getInstance().setDirty(true);
            }
        }
    }

    public interface ClipboardListener {

        /**
         * Decides whether a listener wants the item. onMatch runs on the main thread only for
         * listeners that return true.
         */
        boolean isMatch(ClipData.Item item);

        void onMatch(ClipData.Item item);
    }
}
