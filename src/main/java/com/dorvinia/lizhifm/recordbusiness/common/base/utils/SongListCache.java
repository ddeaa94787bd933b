/*
 * Gives a lazily created singleton whose getSongs returns the sound effect song list, parsed from
 * the JSON string in AppPrefs or, when that string is empty, built by scanning the sounds
 * directory from PathManager. The list is rebuilt on every call; the songs field only keeps the
 * latest result.
 */
package com.dorvinia.lizhifm.recordbusiness.common.base.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.livebusiness.common.utils.SoundMixAssets;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

import java.lang.reflect.Type;
import java.util.List;

@NBSInstrumented
public class SongListCache {
    private List<SongInfo> songs;
    private static volatile SongListCache instance = null;

    private SongListCache() {}

    /**
     * Double-checked locking: instance is volatile, so a thread that sees it non-null also sees a
     * fully constructed object.
     */
    public static SongListCache getInstance() {
        if (instance == null) {
            synchronized (SongListCache.class) {
                if (instance == null) {
                    instance = new SongListCache();
                }
            }
        }
        return instance;
    }

    public List<SongInfo> getSongs() {
        String json = AppPrefs.getLiveSoundEffects();
        if ("".equals(json)) {
            songs = SoundMixAssets.getSongInfoFromDir(PathManager.getInstance().getSoundsPath());
        } else {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<SongInfo> type, which a
            // plain class literal would lose.
            Type type = new TypeToken<List<SongInfo>>() {}.getType();
            songs = (List<SongInfo>) NBSGsonInstrumentation.fromJson(gson, json, type);
        }
        return songs;
    }

}
