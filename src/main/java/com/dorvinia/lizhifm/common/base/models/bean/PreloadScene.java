/*
 * Sends a network scene as soon as it is built and keeps its outcome, so a listener attached later
 * still gets the result. If the scene ends first, the state is stored and setPreloadListener
 * replays it at once. If a listener is already attached, end calls it directly. After a reply,
 * release detaches both the listener and the scene.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class PreloadScene implements ITNetSceneEnd {
  public int op;
  public static final int PRELOAD_STATE_RUNNING = 1;
  public static final int PRELOAD_STATE_FAILURE = 2;
  public static final int PRELOAD_STATE_SUCCEED = 3;
  /**
   * 0 while the scene is still running; end sets it to PRELOAD_STATE_SUCCEED or
   * PRELOAD_STATE_FAILURE. PRELOAD_STATE_RUNNING is never assigned.
   */
  public int state = 0;
  public NetScene scene;
  public PreloadSceneListener preloadSceneListener;

  public PreloadScene(int cmd_id, NetScene scene) {
    // op is taken from the scene and used to unregister in end, while registration uses cmd_id.
    op = scene.getCmdId();
    this.scene = scene;
    // The scene is sent before the end listener is registered.
    NetworkState.getNetCore().send(scene);
    NetworkState.getNetCore().addNetSceneEndListener(cmd_id, this);
  }

  public interface PreloadSceneListener {
    void onSucceed(NetScene scene);

    void onFailure();
  }

  /**
   * When the scene has already finished, the stored result goes to the listener right away and the
   * listener is released after that one call.
   */
  public void setPreloadListener(PreloadSceneListener listener) {
    preloadSceneListener = listener;
    if (state == PRELOAD_STATE_FAILURE) {
      preloadSceneListener.onFailure();
      release();
    } else if (state == PRELOAD_STATE_SUCCEED) {
      preloadSceneListener.onSucceed(scene);
      release();
    }
  }

  /**
   * After release, getScene returns null. Any later end call is then ignored because the scenes no
   * longer match.
   */
  public void release() {
    preloadSceneListener = null;
    scene = null;
  }

  @Override
  public void end(int errType, int errCode, String errMsg, NetScene scene) {
    // An end for a different scene under the same command is ignored; this preload waits for its own.
    if (scene != this.scene) {
      return;
    }
    // Success means errType 0 or 4 and errCode below 246; anything else counts as failure. The
    // state is stored even with no listener, for setPreloadListener to replay.
    if ((errType == 0
        || errType == 4)
        && errCode < 246) {
      state = PRELOAD_STATE_SUCCEED;
      if (preloadSceneListener != null) {
        preloadSceneListener.onSucceed(scene);
        release();
      }
    } else {
      state = PRELOAD_STATE_FAILURE;
      if (preloadSceneListener != null) {
        preloadSceneListener.onFailure();
        release();
      }
    }

    // Unregisters after one matching end, so each preload handles at most one result.
    NetworkState.getNetCore().removeNetSceneEndListener(op, this);
  }

  public NetScene getScene() {
    return scene;
  }
}
