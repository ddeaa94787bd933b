/*
 * Listens for the end of one network scene and, when auto-cancel is on, cancels that scene and
 * detaches itself from the net core. The scene is held weakly, and its command id is saved when
 * the listener is built so that removal can still happen after the scene is gone.
 */
package com.dorvinia.lizhifm.livebusiness.common.models;

import android.support.annotation.CallSuper;

import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;

import java.lang.ref.WeakReference;

public class SceneEndCanceler implements ITNetSceneEnd {

  private WeakReference<NetScene> sceneRef;
  private boolean autoCancel;
  private final int cmdId;

  public SceneEndCanceler(NetScene scene, boolean autoCancel) {
    this.sceneRef = new WeakReference<>(scene);
    this.cmdId = scene != null ? scene.getCmdId() : 0;
    this.autoCancel = autoCancel;
  }

  @CallSuper
  @Override
  public void end(int errType, int errCode, String errMsg, NetScene scene) {
    // Only the exact scene instance given at construction triggers removal; other scenes that end
    // under the same command id are ignored.
    if (scene != null && sceneRef.get() == scene && autoCancel) {
      unregister();
    }
  }

  public void unregister() {
    NetScene scene = sceneRef.get();
    if (scene != null) {
      NetworkState.getNetCore().cancel(scene);
    }
    // Runs even if the scene has been collected, using the command id saved in the constructor (0
    // when the scene was null).
    NetworkState.getNetCore().removeNetSceneEndListener(cmdId, this);
  }
}
