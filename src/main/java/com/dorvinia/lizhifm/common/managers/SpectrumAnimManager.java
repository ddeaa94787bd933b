/*
 * Tracks per-view animation entries in two stages keyed by view id. putPendingView places new
 * entries in a pending map and id list. trimCaches, the only synchronized mutator, promotes
 * pending entries into the active map and list, evicts the oldest active ids, and wipes everything
 * when the maps grow too large. isAnimating reads only the active map, so a view reads as not
 * animating until a trim has promoted it. A background AnimRefreshThread is started and stopped
 * through its running flag, and release stops everything and drops the singleton so the next
 * getInstance builds a new one.
 */
package com.dorvinia.lizhifm.common.managers;

import com.dorvinia.lizhifm.common.base.models.model.anim.AnimEntry;
import com.dorvinia.lizhifm.common.base.models.model.anim.AnimRefreshThread;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * 点播频谱动画管理器
 *
 */
public class SpectrumAnimManager {
    private static SpectrumAnimManager instance = null;

    private ConcurrentHashMap<String, AnimEntry> animViews = new ConcurrentHashMap<String, AnimEntry>(); // 记录视图的动画状态
    private ConcurrentHashMap<String, AnimEntry> pendingViews = new ConcurrentHashMap<String, AnimEntry>(); // 记录视图的动画状态
    /**
     * Active ids in insertion order, used to evict the oldest 30 once more than 30 are held.
     */
    private ArrayList<String> activeViewIds = new ArrayList<String>();
    /**
     * Ids of pending entries in arrival order; each trim moves them into activeViewIds.
     */
    private ArrayList<String> pendingViewIds = new ArrayList<String>();
    private AnimRefreshThread animTask;

    private SpectrumAnimManager() {

    }
    
    public synchronized ConcurrentHashMap<String, AnimEntry> getAnimViews(){
        // Rebuilds the map if the field is null, so callers get a non-null map.
        if (null == animViews) {
            animViews = new ConcurrentHashMap<String, AnimEntry>();
        }
        return animViews;
    }
    
    protected synchronized ConcurrentHashMap<String, AnimEntry> getPendingViews(){
        if (null == pendingViews) {
            pendingViews = new ConcurrentHashMap<String, AnimEntry>();
        }
        return pendingViews;
    }

    
    public synchronized void trimCaches() {
        try {
            if (pendingViewIds != null && activeViewIds != null) {
                // Example: with 35 active ids, the first 30 are removed from the map and the list,
                // leaving 5, and then the pending ids are appended.
                if (activeViewIds.size() > 30) {
                    for (int i = 0; i < 30; i++) {
                        String viewId = activeViewIds.get(i);
                        getAnimViews().remove(viewId);
                    }
                    activeViewIds.subList(0, 30).clear();
                }
                activeViewIds.addAll(pendingViewIds);
                pendingViewIds.clear();
            }
            // The overflow check uses map sizes: more than 90 active or 30 pending entries clears
            // both stages and both id lists instead of merging.
            if (getAnimViews().size() > 90 || getPendingViews().size() > 30) {
                activeViewIds.clear();
                pendingViewIds.clear();
                getAnimViews().clear();
                getPendingViews().clear();

            } else {
                // Pending entries join the active map only here; an id already active would have
                // its entry replaced.
                getAnimViews().putAll(getPendingViews());
                getPendingViews().clear();
            }
        } catch (Exception e) {
            if (e != null) {
                LogUtils.error(e.getMessage());
            }
        }
    }

    public boolean isAnimating(String viewId) {
        AnimEntry entry = getAnimViews().get(viewId);
        if (entry != null) {
            return entry.animating;
        }
        return false;
    }

    public void putPendingView(AnimEntry animEntry, String viewId) {
        // An id already known in either stage is ignored, so the first entry registered for a view
        // stays until it is stopped.
        if (!getAnimViews().containsKey(viewId) && !getPendingViews().containsKey(viewId)) {
            if (pendingViewIds != null) {
                // Once more than 10 ids are pending, all of them are dropped before the new one is
                // added: twelve calls in a row leave only 1 pending.
                if (pendingViewIds.size() > 10) {
                    ArrayList<String> deletePendingIds = new ArrayList<String>();
                    for (int i = 0; i < pendingViewIds.size(); i++) {
                        String viewId1 = pendingViewIds.get(i);
                        getPendingViews().remove(viewId1);
                        deletePendingIds.add(viewId1);
                    }
                    pendingViewIds.removeAll(deletePendingIds);
                }
                pendingViewIds.add(viewId);
            }
            getPendingViews().put(viewId, animEntry);
        }
    }

     public void stopAnimation(String viewId) {
        try {
            AnimEntry entry = null;
            LogUtils.debug("SpeactrumAnimManager stop ViewId = %s", viewId);
            ConcurrentHashMap<String, AnimEntry> pendingViews = getPendingViews();
            if (pendingViews != null) {
                // Removes the id from both stages; only an entry found in the active map has its
                // animating flag cleared.
                if (pendingViewIds != null && pendingViewIds.indexOf(viewId) >= 0) {
                    pendingViewIds.remove(viewId);
                }
                pendingViews.remove(viewId);
            }
    
            if (getAnimViews().containsKey(viewId)) {
                entry = getAnimViews().get(viewId);
                if (activeViewIds != null) {
                    activeViewIds.remove(viewId);
                }
                getAnimViews().remove(viewId);
                if (entry != null) {
                    entry.animating = false;
                     LogUtils.debug("SpeactrumAnimManager stop end ViewId = %s ,AnimView Size = %s" ,viewId, getAnimViews().size());
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    
     }
     
     synchronized public static SpectrumAnimManager getInstance() {
        if (instance == null) {
            instance = new SpectrumAnimManager();
        }
        return instance;
     }
     
     
     public void pauseAnimation() {
        if (animTask != null) {
            animTask.running = false;
        }
     }
     
     /**
      * Any previous refresh thread is told to stop through its flag before a new one is submitted
      * to the background executor.
      */
     public void startAnimation(){
        if (animTask != null) {
            animTask.running = false;
        }
        animTask = new AnimRefreshThread();
        ThreadExecutor.BACKGROUND.execute(animTask);
     }
     
     public void release(){
        try {
            if (animTask != null) {
                animTask.running = false;
            }
            animTask = null;
            // Iterating a ConcurrentHashMap allows stopAnimation to remove entries during the
            // loop.
            for (Map.Entry<String, AnimEntry> entry : getAnimViews().entrySet()) {
                String viewId = entry.getKey();
                stopAnimation(viewId);
            }
            pendingViewIds.clear();
            activeViewIds.clear();
            getAnimViews().clear();
            getPendingViews().clear();
            // Clearing the singleton means the next getInstance returns a fresh manager with empty
            // maps.
            instance=null;
        } catch (Exception e) {
            LogUtils.error(e);
        }
    
     }
}
