/*
 * Saves a base64 image from a web page to device storage. invoke checks the argument and hands the
 * work to the IO executor. saveImage decodes the bytes, builds a bitmap sampled against a 5 MB
 * limit and writes it through ImageUtils. onResult posts each outcome to the main thread, where it
 * answers the page and shows a toast. The reply carries a status word and an errCode: 0 on
 * success, 1 for missing or undecodable image data, and 99 for a null argument or a failed save.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.WorkerThread;
import android.util.Base64;
import android.util.Pair;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.utils.ImageUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
class SaveImageFunction extends JSFunction {

  private final String STATUS_SUCCESS = "success";
  private final String STATUS_FAIL = "failed";
  private Context mContext;

  private static final int CODE_SUCCESS = 0;
  private static final int CODE_ENCODE_FAIL = 1;
  private static final int CODE_PERMISSION_FAIL = 2;
  private static final int CODE_UNKNOW_ERROR = 99;

  @Override
  public void invoke(BaseActivity baseActivity, LWebView lWebView, JSONObject jsonObject)
    throws JSONException {
    // The application context is kept in a field because the toast is shown later, from a posted
    // runnable.
    mContext = baseActivity.getApplicationContext();
    if (jsonObject == null) {
      onResult(STATUS_FAIL, CODE_UNKNOW_ERROR);
      return;
    }
    // With the null fallback, a missing "image" key yields null, which the blank check rejects
    // with the encode error.
    final String imageBase64 = jsonObject.optString("image", null);
    if(StringUtils2.isBlankOrNull(imageBase64)) {
      onResult(STATUS_FAIL, CODE_ENCODE_FAIL);
      return;
    }
    // 图片保存耗时
    ThreadExecutor.IO.execute(new Runnable() {
      @Override public void run() {
        saveImage(imageBase64);
      }
    });
  }

  private void onResult(final String status, final int errCode) {
    // Posted to the main handler because saveImage calls this from an IO thread, and both the page
    // callback and the toast run there.
    ThreadUtils.MainHandler.post(new Runnable() {
      @Override public void run() {
        // Yields text such as {"status":"failed", "errCode": "1"}. errCode is quoted, so the page
        // receives it as a string.
        callOnFunctionResultInvokedListener(String.format(
          Locale.CHINA,
          "{\"status\":\"%s\", \"errCode\": \"%d\"}", status, errCode)
        );
        if (errCode == CODE_SUCCESS) {
          ToastUtils.showShortToast(mContext, R.string.web_save_image_success);
        } else {
          ToastUtils.showShortToast(mContext, R.string.web_save_image_fail);
        }
      }
    });
  }

  @WorkerThread
  private void saveImage(String base64String) {
    byte[] bytes;
    // 解码
    try {
      // Malformed base64 makes Base64.decode throw IllegalArgumentException, which is reported as
      // an encode failure.
      bytes = Base64.decode(base64String, Base64.DEFAULT);
    } catch (Exception e) {
      LzLogger
        .tag("JSFunction")
        .e("SaveImageFunction occur exception, e=%s", e.getMessage());
      onResult(STATUS_FAIL, CODE_ENCODE_FAIL);
      return;
    }
    if (bytes == null || bytes.length == 0) {
      onResult(STATUS_FAIL, CODE_ENCODE_FAIL);
      return;
    }
    // 加载bitmap
    int compressLimit = 5 << 20; //5M
    BitmapFactory.Options options = ImageUtils.getSampledOptions(bytes.length, compressLimit);
    // Forced to false so decodeByteArray returns a full bitmap rather than only its bounds.
    options.inJustDecodeBounds = false;
    Bitmap bitmap =
      NBSBitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.length, options);
    // Bytes that are valid base64 but not an image decode to null and are reported as an encode
    // failure.
    if (bitmap == null || bitmap.getByteCount() <= 0) {
      onResult(STATUS_FAIL, CODE_ENCODE_FAIL);
      return;
    }
    // 保存bitmap
    Pair pair = ImageUtils.saveBitmap(
      mContext.getContentResolver(),
      bitmap,
      100
    );
    String path = null;
    if (pair.second != null) {
      path = ((File) pair.second).getAbsolutePath();
    }
    // A save counts only when a non-blank path was returned and a file exists there.
    boolean success = !StringUtils2.isBlankOrNull(path) && FileUtils.exists(path);
    if (success) {
      onResult(STATUS_SUCCESS, CODE_SUCCESS);
    } else {
      onResult(STATUS_FAIL, CODE_UNKNOW_ERROR);
    }
  }
}
