/*
 * Lazily created singleton that holds PreloadScene objects in a SparseArray keyed by scene id and
 * supports lookup, validated lookup and removal.
 */
package com.dorvinia.lizhifm.common.managers;

import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.dorvinia.lizhifm.common.base.listeners.live.Filter;
import com.dorvinia.lizhifm.common.base.models.bean.PreloadScene;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PreloadManager {

    @Retention(RetentionPolicy.SOURCE)
    @interface PreLoadKeyDef {
    }

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile PreloadManager instance;

    private SparseArray<Object> cache;

    private PreloadManager() {
        cache = new SparseArray<>();
        scenes = new SparseArray<>();
    }

    public static PreloadManager getInstance() {
        if (instance == null) {
            synchronized (PreloadManager.class) {
                if (instance == null) {
                    instance = new PreloadManager();
                }
            }
        }
        return instance;
    }

    private SparseArray<PreloadScene> scenes;

    public PreloadScene getScene(int sceneId) {
        return scenes.get(sceneId);
    }

    @Nullable
    public PreloadScene getValidScene(int sceneId, Filter<PreloadScene> validator) {
        PreloadScene scene = scenes.get(sceneId);
        if (scene == null || !validator.isValid(scene)) {
            return null;
        }
        return scene;
    }

    public void removeScene(int sceneId) {
        scenes.remove(sceneId);
    }
}
