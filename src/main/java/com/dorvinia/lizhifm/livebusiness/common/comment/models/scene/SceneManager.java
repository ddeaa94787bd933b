/*
 * Throttles requests for animation effect packages through a lazily created singleton.
 * refreshScene sends a new AnimEffectPaksScene only while no scene is held and at least five
 * minutes have passed since the last send. clearScene drops the held scene so a later refresh may
 * send again.
 */
package com.dorvinia.lizhifm.livebusiness.common.comment.models.scene;

import com.dorvinia.lizhifm.common.base.models.storage.PerformanceStorage;
import com.dorvinia.lizhifm.common.netwoker.scenes.AnimEffectPaksScene;
import com.dorvinia.lizhifm.network.NetworkState;

public class SceneManager {
  private AnimEffectPaksScene scene = null;
  private long lastRequestTime = 0L;

  private SceneManager() {

  }

  /**
   * The holder class is initialised on the first getInstance call, so the instance is created
   * lazily.
   */
  private static class InstanceHolder {
    private static SceneManager INSTANCE = new SceneManager();
  }

  public static SceneManager getInstance() {
    return InstanceHolder.INSTANCE;
  }


  public void refreshScene() {
    //当前没有 scene 且距上一次请求已超过 5 分钟时，重新请求一次
    if (scene == null) {
      long currentTime = System.currentTimeMillis();
      // lastRequestTime starts at 0, so the first call always sends; after clearScene, a refresh
      // four minutes after the last send does nothing, and one at five minutes or later sends.
      if (currentTime - lastRequestTime >= 5 * 60 * 1000L) {
        // The timestamp is updated before sending, so the five-minute window counts from the
        // attempt, not from its result.
        lastRequestTime = currentTime;
        String performanceId = PerformanceStorage.getInstance().getPerformanceId(0L, 3L);
        scene = new AnimEffectPaksScene(performanceId);
        NetworkState.getNetCore().send(scene);
      }
    }
  }

  /**
   * 不再需要维护 scene
   */
  public void clearScene() {
    scene = null;
  }
}
