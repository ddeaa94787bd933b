/*
 * Sends one HTTP ping for a PingItem and records the outcome in PingStatusStore: true for a
 * response code from 0 to 399, false for a higher code or an IOException. The URL comes from
 * UrlResolver, and both timeouts depend on the connection speed type in AppSettings. Automatic
 * redirects are off. A Location header from a successful response is fetched separately by
 * followRedirect, which runs in the finally block before the main connection is closed. After a
 * ping that did not throw, PingStorage resends every stored ping if the network is available.
 */
package com.evtelin.ping;

import android.content.Context;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 发送一个ping请求
 */
@NBSInstrumented
final class PingSender {

  private Context appContext;
  private PingItem pingTask;

  public PingSender(final Context context, final PingItem pingTask) {
    // Keeps the application context rather than the one passed in, so a short-lived context such
    // as an Activity is not held by this sender.
    appContext = context.getApplicationContext();
    this.pingTask = pingTask;
  }

  /**
   * 发送ping请求的方法
   *
   * -如果请求成功(即响应代码范围0-400),存储PingStatusStore状态为true
   * -如果请求失败(即响应代码不小于400或连接出错),存储PingStatusStore状态为false
   *
   */
  public final void sendPing() {

    HttpURLConnection connection = null;
    // Stays null unless a successful response carries a Location header; followRedirect does
    // nothing for null.
    String redirectUrl = null;

    PingStatusStore store = PingStatusStore.getInstance(appContext);

    try {
      /**
       * 构建URL请求地址
       */
      URL url = UrlResolver.getInstance(appContext).buildUrl(pingTask);

      connection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());

      /**
       * 设置读超时和连接超时时间
       */
      final int ST = AppSettings.getInstance(appContext).getConnSpeedType()
          .equals("1") ? 5000
          : 10000;
      // Speed type "1" gives 5000 ms for both the read and connect timeouts; any other value gives
      // 10000 ms.
      connection.setReadTimeout(ST);
      connection.setConnectTimeout(ST);
      connection.setUseCaches(false);
      // With redirects off, a 3xx response counts as success (it is below 400), and its Location
      // header can be read and requested separately.
      connection.setInstanceFollowRedirects(false);

      String userAgent = UrlResolver.getInstance(appContext)
          .findVendor(url).name;

      // The extra request header, whose value is the encoded full URL, is only set when the
      // resolved vendor's name equals the one checked here.
      if (userAgent != null && userAgent.equals("miaozhen")) {
        connection.setRequestProperty(
            "",
            UrlResolver.UrlEncoder.encode(url.toString()));

      }

      if (connection != null) {
        connection.connect();
        final int responseCode = connection.getResponseCode();
        // For example, 200 or 302 count as success and 404 or 500 as failure; -1, returned when
        // the response is not valid HTTP, also fails.
        if (responseCode >= 0 && responseCode < 400) {
          Log.d("", "Request has been successfully sent");
          store.saveStatus(pingTask, true);
          /**
           * 针对miaozhen添加一个Location重定向处理，设置不主动重定向
           */
          redirectUrl = connection.getHeaderField("Location");
        } else {
          Log.d("", "Failed to send request");
          store.saveStatus(pingTask, false);
        }
      }

      // Resending runs after every ping that reaches this point, whatever its result; an
      // IOException skips it.
      final boolean retry = NetworkUtil
          .isNetworkAvailable(appContext);
      if (retry) {
        PingStorage storage = PingStorage.getInstance(appContext);
        storage.resendAll(appContext);
      }

    } catch (IOException e) {
      e.printStackTrace();
      Log.d("",
          "Connection Error:" + e.getMessage());
      // Connection errors and timeouts are stored as a failed ping.
      store.saveStatus(pingTask, false);
    } catch (NullPointerException e) {
      // A null met along the way, for example from a null setting or vendor, lands here; unlike
      // the IOException path, no status is saved.
      e.printStackTrace();
      Log.d("",
          "NullPointerException Error:" + pingTask.getUrl());
    } finally {
      followRedirect(redirectUrl);
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  /**
   * 请求重定向地址
   */
  private static void followRedirect(String url) {
    HttpURLConnection connection = null;
    if (url != null) {
      try {
        URL rdurl = new URL(url);
        // setFollowRedirects is static, so it changes the default for every HttpURLConnection
        // created afterwards in the process.
        HttpURLConnection.setFollowRedirects(true);
        connection = (HttpURLConnection) NBSInstrumentation.openConnection(rdurl.openConnection());
        if (connection != null) {
          connection.setDefaultUseCaches(false);
          connection.setUseCaches(false);
          connection.setConnectTimeout(5000);
          connection.setReadTimeout(5000);
          connection.connect();
          // The response code is read only to complete the request; it is ignored, and any
          // exception is only printed.
          connection.getResponseCode();
          connection.disconnect();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

}
