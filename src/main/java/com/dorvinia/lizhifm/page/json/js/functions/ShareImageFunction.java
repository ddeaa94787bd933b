/*
 * Shares a base64 image from a web page through WebViewActivity.shareImage. It needs a
 * WebViewActivity, a non-empty "image" and a "platform" key, and "text" is optional. The page is
 * told "success" only when shareImage returns true.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享图片给指定的平台。 {@code "image"}：一个base64编码的图像。 {@code "platform"}：平台类型，必须提供。 <br>
 * 入口：{@link WebViewActivity}
 */
public class ShareImageFunction extends JSFunction {

  @Override
  public void invoke(BaseActivity baseActivity, LWebView lWebView, JSONObject jsonObject)
      throws JSONException {
    if (baseActivity != null && (baseActivity instanceof WebViewActivity)) {
      String base64DataUrl = null;
      if (jsonObject.has("image")) {
        base64DataUrl = jsonObject.getString("image");
      }
      LzLogger.tag("JSFunction").i(
          "ShareImageFunction >> image size " + (base64DataUrl != null ? base64DataUrl.length() : 0));
      // A missing "text" key is passed on as null.
      String text = jsonObject.optString("text", null);
      int platform = 0;
      boolean goon = false;
      if (jsonObject.has("platform")) {
        // A non-numeric platform makes getInt throw JSONException, which leaves invoke without a
        // reply to the page.
        platform = jsonObject.getInt("platform");
        goon = true;
      }
      // shareImage is called last and only when the other checks pass. For example, a request
      // without "platform" replies "failed" without trying to share.
      if (goon && base64DataUrl != null && base64DataUrl.length() > 0 && ((WebViewActivity) baseActivity)
          .shareImage(base64DataUrl, text, platform)) {
        callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
      } else {
        callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
      }
    } else {
      callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
    }
  }
}
