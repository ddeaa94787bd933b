/*
 * Static helpers for the live feature: storage paths and free-space checks, a wrapper that turns a
 * network scene into an RxJava Observable with callback hooks, and softly cached shared Spring and
 * Gson instances. It also covers activity launch and liveness checks, transparent system bars and
 * duration text. The directory helpers create their folder under PathManager.filesPath on every
 * call and return it with a trailing slash. Cached objects are held in soft references and rebuilt
 * whenever the garbage collector has cleared them.
 */
package com.dorvinia.lizhifm.livebusiness.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.google.gson.Gson;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.common.base.mvp.IMvpLifeCycleManager;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.SceneCallback;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.SoftReference;

public final class LiveUtils {

  public static final File getEditLiveCoverFile() {
    // getEditLiveInfoDir already ends with "/" and ensures the directory exists, so the file name
    // is appended directly.
    return new File(getEditLiveInfoDir() + "edit_live_cover.png");
  }

  public static final String getMaxSaveHintString() {
    return AppContext.getContext().getString(R.string.read_or_write_live_info_make_program_max_save_3_hour);
  }

  public static final long getExternalAvailableBytes() {
    // getBlockSize and getAvailableBlocks return int; storing them in longs before multiplying
    // keeps the product from overflowing on volumes above 2 GB.
    final StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
    final long blockSize = stat.getBlockSize();
    final long availableBlocks = stat.getAvailableBlocks();
    return availableBlocks * blockSize;
  }

  public static final long getExternalAvailableKb() {
    // Integer division truncates at each step: 1,572,864 bytes gives 1536 KB and then 1 MB.
    return getExternalAvailableBytes() / 1024;
  }

  public static final long getExternalAvailableMb() {
    return getExternalAvailableKb() / 1024;
  }

  /**
   * 是否是禁播模式
   *
   * @param jockeyId 主播id
   * @return true禁播；false开播
   */
  public static boolean isBanMode(long jockeyId) {
    return LivePreferences.isBanMode(jockeyId, false);
  }

  public static boolean isRetryableError(int errType, int errCode){
    // True only when errType is 0 or 4 and errCode is below 246; any other errType is never
    // retryable, whatever the code.
    return (errType == 0 || errType == 4)
            && errCode < 246;
  }

  /**
   * The returned Observable is cold: nothing is sent until subscription, and each subscription
   * registers its own listener and sends the same scene again. Only the callback drives the
   * emitter, so with a null callback this code gives the subscriber no value, error or completion.
   */
  public static <T extends NetScene, ProtocolResponse> Observable<ProtocolResponse> sendScene(final IMvpLifeCycleManager manager, final T scene, final SceneCallback<T, ProtocolResponse> callback) {
    ObservableOnSubscribe<ProtocolResponse> observableOnSubscribe = new ObservableOnSubscribe<ProtocolResponse>() {
      @Override
      public void subscribe(ObservableEmitter<ProtocolResponse> emitter) throws Exception {
        if (callback != null) callback.onBegin(emitter, scene);
        // Listeners are registered per command id and may also hear about other scenes with the
        // same id, so this one compares by identity and acts only on its own scene.
        NetworkState.getNetCore().addNetSceneEndListener(scene.getCmdId(), new SceneLifeCycle(scene, manager) {
          @Override
          public void end(final int errType, int errCode, String errMsg, NetScene finishedScene) {
            super.end(errType, errCode, errMsg, finishedScene);
            if (scene == finishedScene) {
              // Removing the listener as soon as its scene ends makes the callbacks fire at most
              // once per subscription.
              NetworkState.getNetCore().removeNetSceneEndListener(scene.getCmdId(), this);
              if (callback != null) {
                com.dorvinia.lizhifm.sdk.platformtools.LogUtils.debug("LiveUtils sendScene, callback: %s, onEnd( errType:%d, errCode:%d, errMsg:%s, scene:%s)", callback, errType, errCode, errMsg, scene);
                callback.onEnd(emitter, errType, errCode, errMsg, scene);
                // onEnd always runs first; isSceneSuccess then selects exactly one of onSuccess or
                // onFail.
                if (callback.isSceneSuccess(errType, errCode, errMsg, scene)) {
                  com.dorvinia.lizhifm.sdk.platformtools.LogUtils.debug("LiveUtils sendScene, callback: %s, onSuccess", callback);
                  callback.onSuccess(emitter, scene);
                } else {
                  com.dorvinia.lizhifm.sdk.platformtools.LogUtils.debug("LiveUtils sendScene, callback: %s, onFail", callback);
                  callback.onFail(emitter, errType, errCode, errMsg, scene);
                }
              }
            }
          }
        });
        // The listener is registered before the send, so an end reported straight away is still
        // caught.
        NetworkState.getNetCore().send(scene);
      }
    };
    // doOnError only logs; the error still reaches the subscriber.
    return Observable.create(observableOnSubscribe)
        .doOnError(new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            com.dorvinia.lizhifm.sdk.platformtools.LogUtils.error(throwable);
          }
        });
  }


  /**
   * Each call returns a new Spring, but all of them come from one shared SpringSystem while the
   * soft reference holds it; once it is cleared, later springs come from a newly created system.
   */
  public static Spring getSpring() {
    Spring spring = null;
    SpringSystem springSystem = null;
    if (flashSpringRef != null) {
      springSystem = flashSpringRef.get();
    }
    if (springSystem == null) {
      springSystem = SpringSystem.create();
      flashSpringRef = new SoftReference<>(springSystem);
    }
    spring = springSystem.createSpring();
    return spring;
  }

  private static SoftReference<SpringSystem> flashSpringRef;

  public static void startActivitySafely(Context context, Intent intent) {
    // A null intent does nothing, and a null context falls back to the application context.
    if (intent != null) {
      if (context == null) {
        context = AppContext.getContext();
      }
      // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
      // context.
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      // Intents that no installed activity can handle are dropped silently instead of throwing
      // ActivityNotFoundException.
      if (intent.resolveActivity(context.getPackageManager()) != null) {
        context.startActivity(intent);
      }
    }
  }

  private static SoftReference<Gson> gsonRef;

  /**
   * Uses the same soft-reference caching as getSpring: one Gson is shared until the collector
   * clears it, and then a new one is built.
   */
  public static Gson getGson() {
    Gson gson = null;
    if (gsonRef != null) {
      gson = gsonRef.get();
    }
    if (gson == null) {
      gson = new Gson();
      gsonRef = new SoftReference<>(gson);
    }
    return gson;
  }


  /**
   * Null and any non-Activity context give false; isDestroyed is checked only on API 17 and later,
   * where it exists.
   */
  public static boolean isActivityAlive(Context context) {
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      if (activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
        return false;
      }
      return true;
    }
    return false;
  }

  public static void setTransparentStatusBar(Window window) {
    // Does nothing below Lollipop, because setStatusBarColor and setNavigationBarColor exist only
    // from API 21.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // The translucent flags must be cleared, or the transparent colours set below have no
      // effect.
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      // These layout flags let the content extend under the status and navigation bars while the
      // bars stay visible.
      window.getDecorView().setSystemUiVisibility(
              View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                      | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      // Without this flag the window does not draw the bar backgrounds, and the colours set next
      // would be ignored.
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.TRANSPARENT);
      window.setNavigationBarColor(Color.TRANSPARENT);
    }
  }

  /**
   * Returns the uid of the logged-in session, or 0 when there is no session or it is not logged
   * in; hasLiveSession treats any positive result as a session.
   */
  public static long getLiveSessionDuration() {
    SessionDBHelper session = SessionDbHolder.getSessionDb();
    if (session != null && session.isLoggedIn()) {
      return session.getUid();
    }
    return 0L;
  }
  public static boolean hasLiveSession() {
    return getLiveSessionDuration() > 0;
  }

  /**
   * Takes seconds. Hours are always shown, but minutes only when there are no whole days. For
   * example, 90061 gives 1 day and 1 hour with the minute dropped, 3725 gives 1 hour and 2
   * minutes, and 30 gives 0 hours and 0 minutes. Unit words come from string resources.
   */
  public static String formatDuration(long duration) {
    int duration_day = (int) (duration / 86400);
    int duration_hour = (int) ((duration % 86400) / 3600);
    int duration_minute = (int) (((duration % 86400) % 3600) / 60);

    StringBuilder sb = new StringBuilder();
    if (duration_day != 0) {
      sb.append(String.valueOf(duration_day) + AppContext.getContext().getResources().getString(R.string.live_parcel_item_day));
    }
    sb.append(String.valueOf(duration_hour) + AppContext.getContext().getResources().getString(R.string.live_parcel_item_hour));
    if (duration_day == 0) {
      sb.append(String.valueOf(duration_minute) + AppContext.getContext().getResources().getString(R.string.live_parcel_item_minute));
    }
    return sb.toString();
  }

  public static String getLiveLocalSaveDir() {
    String dir = PathManager.filesPath;
    FileUtils.createDirectory(dir + "liveLocalSave/");
    return dir + "liveLocalSave/";
  }

  public static String getEditLiveInfoDir() {
    String dir = PathManager.filesPath;
    FileUtils.createDirectory(dir + "editLiveInfo/");
    return dir + "editLiveInfo/";
  }

  public static String getPrimaryStorageDir(){
    // The sound-console directory, which copySoundConsoleAssets fills; getSecondaryStorageDir
    // returns the live-sounds directory filled by the sound-mix copy.
    String soundDir = PathManager.getInstance().getSoundConsolePath();
    return soundDir;
  }
  public static String getSecondaryStorageDir(){
    String soundDir = PathManager.getInstance().getLiveSoundsPath();
    return soundDir;
  }
}
