/*
 * Supplies the list of live sound effects, preferring a JSON copy kept in app preferences. When
 * none is stored, it falls back to building the list from the secondary storage directory through
 * SoundMixAssets. setSoundEffects writes the list to preferences, so later reads parse that JSON
 * instead of rebuilding from the directory. The instance is created lazily with double-checked
 * locking on a volatile field.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.common.utils.SoundMixAssets;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

import java.lang.reflect.Type;
import java.util.List;

@NBSInstrumented
public class SoundEffectManager {
  private volatile static SoundEffectManager instance;
  /**
   * Overwritten on every getSoundEffects call, so it only mirrors the most recent read or write.
   */
  private List<SongInfo> soundEffects;

  private SoundEffectManager() {
  }

  public static SoundEffectManager getInstance() {
    if (instance == null) {
      synchronized (SoundEffectManager.class) {
        if (instance == null) {
          instance = new SoundEffectManager();
        }
      }
    }
    return instance;
  }

  public List<SongInfo> getSoundEffects() {

    String jsonStr = AppPrefs.getLiveSoundEffects();
    // Only an exactly empty stored string triggers the directory fallback; any other value goes to
    // Gson.
    if ("".equals(jsonStr)) {
      soundEffects = SoundMixAssets.getSongInfoFromDir(LiveUtils.getSecondaryStorageDir());
      LogUtils.debug("liveSoundMixPath is %s" + LiveUtils.getSecondaryStorageDir());
      LogUtils.debug("getSoundEffects is empty, song is %s" + soundEffects.toString());
    } else {
      Gson gson = new Gson();
      Type type = new TypeToken<List<SongInfo>>() {}.getType();
      // gson is always a Gson, so the NBSGsonInstrumentation call is the branch that runs.
      soundEffects =
          gson instanceof Gson
              ? NBSGsonInstrumentation.fromJson(gson, jsonStr, type)
              : gson.fromJson(jsonStr, type);
      LogUtils.debug("getSoundEffects is not empty, song is %s" + soundEffects.toString());
    }
    return soundEffects;
  }

  public void setSoundEffects(List<SongInfo> soundEffects) {
    this.soundEffects = soundEffects;
    Gson gson = new Gson();
    String tagsJson =
        gson instanceof Gson
            ? NBSGsonInstrumentation.toJson(gson, soundEffects)
            : gson.toJson(soundEffects);
    AppPrefs.setLiveSoundEffects(tagsJson);
  }
}
