/*
 * Keeps the open-live button config cached as Gson JSON in key-value storage under
 * MMKV_OPEN_LIVE_BUTTON_KEY. preloadOpenLiveButton goes through RxDB.fetchData: getData loads the
 * stored button, and onSucceed passes it to requestIfExpired. When its refresh interval has
 * passed, that sends an OpenLiveButtonSceneHandler, whose response writes the fresh button back
 * under the same key. getCachedOpenLiveButton reads that key directly, with no network step. Both
 * readers return a new default OpenLiveButton when nothing is stored or parsing yields null.
 */
package com.dorvinia.lizhifm.commonbusiness.page.livebutton;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.commonbusiness.page.models.bean.OpenLiveButton;
import com.dorvinia.lizhifm.commonbusiness.page.models.handler.OpenLiveButtonSceneHandler;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.sdk.platformtools.utils.PrefsUtil;

@NBSInstrumented
public class OpenLiveButtonManager {

  /**
   * 向服务端请求按钮 过期则请求（如果过期）
   */
  public static void preloadOpenLiveButton() {
    RxDB.fetchData(new RxDB.RxGetDBDataListener() {
      @Override
      public Object getData() {
        return loadStoredButton();
      }

      @Override
      public void onSucceed(Object object) {
        OpenLiveButton button = (OpenLiveButton) object;
          requestIfExpired(button);
      }

      // A failed load sends no request and leaves the stored value as it was.
      @Override
      public void onFail() {

      }

      /**
       * 加载本地文件
       *
       * @return 成功则是本地文件，否则为新的数据
       */
      public OpenLiveButton loadStoredButton() {
        OpenLiveButton button = null;
        String data = PrefsUtil.getStorage().getString("MMKV_OPEN_LIVE_BUTTON_KEY", "");
        if (!StringUtils2.isEmpty(data)) {
          Gson gson = new Gson();
          button = NBSGsonInstrumentation.fromJson(gson, data, OpenLiveButton.class);
        }
        // Callers never get null, so onSucceed can cast the result and read its fields without a
        // null check.
        return button == null ? new OpenLiveButton() : button;
      }

      /**
       * 如果过期则请求服务端数据
       * 可能需要判断网络 目前没有判空，需要再考虑
       */
      public void requestIfExpired(OpenLiveButton button) {
        // lastTime is in milliseconds and requestInterval in seconds, so the interval is scaled by
        // 1000; the long literal keeps the product in long arithmetic. For example, with
        // requestInterval 300 and lastTime 400000 ms ago, 400000 >= 300000, so a request is sent.
        if (System.currentTimeMillis() - button.lastTime >= (button.requestInterval * 1000L)) {
          // The handler copies performanceId from the cached button into the outgoing request.
          OpenLiveButtonSceneHandler handler = new OpenLiveButtonSceneHandler(button);
            NetworkState.getNetCore().send(handler);
        }
      }

    });
  }


  /**
   * 直接返回缓存的 获取按钮
   */
  public static OpenLiveButton getCachedOpenLiveButton() {
    OpenLiveButton button = null;
    String data = PrefsUtil.getStorage().getString("MMKV_OPEN_LIVE_BUTTON_KEY", "");
    if (!StringUtils2.isEmpty(data)) {
      Gson gson = new Gson();
      button = NBSGsonInstrumentation.fromJson(gson, data, OpenLiveButton.class);
    }
    return button == null ? new OpenLiveButton() : button;
  }

}
