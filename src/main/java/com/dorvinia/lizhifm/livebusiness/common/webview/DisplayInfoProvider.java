/*
 * Builds a JSON string that describes the H5 container view inside the two live studio activities,
 * for a web page to read. getDisplayInfoJson first copies the container's size and edges into
 * instance fields, then reads those fields to build "webviewSize" and an "emptyFrame" that starts
 * below a top offset chosen from the room type. For any other activity only "status" is written.
 * Because the fields persist between calls, a null container leaves earlier values, or zeros on
 * first use, in the output.
 */
package com.dorvinia.lizhifm.livebusiness.common.webview;

import android.app.Activity;
import android.view.View;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.livebusiness.live.views.activitys.LiveStudioActivity;
import com.dorvinia.lizhifm.livebusiness.mylive.views.activitys.MyLiveStudioActivity;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DisplayInfoProvider {

  /**
   * Pixel size and edges of the H5 container, filled by saveWebViewPosition; left, right, top and
   * bottom are stored and logged but are not part of the JSON.
   */
  private int width;
  private int height;
  private int left;//view左边的位置
  private int right; //view右边的位置
  private int top; //view顶边的位置
  private int bottom; //view底边的位置

  /**
   * Always ends with "status": "success", even when the activity type matches neither branch or
   * the container was null.
   */
  public String getDisplayInfoJson(Activity activity) throws JSONException {
    JSONObject object = new JSONObject();
    JSONObject webviewSize = new JSONObject();
    // Must run before the fields below are read; it refreshes width and height only when the
    // container view exists.
    saveWebViewPosition(activity);
    if (activity instanceof LiveStudioActivity) {
      webviewSize.put("h", height);
      webviewSize.put("w", width);
      object.put("webviewSize", webviewSize);
      LogUtils.debug("hwl getDisplayInfoJson webviewSize %s" + object.toString());
      JSONObject emptyFrame = new JSONObject();
      int topOffset = getTopOffset(activity);
      emptyFrame.put("y", topOffset);
      emptyFrame.put("x", 0);
      emptyFrame.put("w", width);
      // The empty frame is the area of the container below the top offset, for example height 1200
      // and offset 400 give y 400 and h 800. A negative h is possible if the offset exceeds the
      // height.
      emptyFrame.put("h", height - topOffset);
      object.put("emptyFrame", emptyFrame);
      LogUtils.debug("hwl getDisplayInfoJson webviewSize %s" + object.toString());
    } else if (activity instanceof MyLiveStudioActivity) {
      webviewSize.put("w", width);
      webviewSize.put("h", height);
      object.put("webviewSize", webviewSize);
      JSONObject emptyFrame = new JSONObject();
      int topOffset = getTopOffset(activity);
      emptyFrame.put("y", topOffset);
      emptyFrame.put("x", 0);
      emptyFrame.put("w", width);
      emptyFrame.put("h", height - topOffset);
      object.put("emptyFrame", emptyFrame);
      LogUtils.debug("hwl getDisplayInfoJson MyLiveStudioActivity webviewSize %s" + object.toString());
    }
    // Written for every activity type, including ones that add no size data.
    object.put("status", "success");
    return object.toString();
  }

  /**
   * 获取webview的位置，high，width等
   */
  private void saveWebViewPosition(Activity activity) {
    // Both activity branches do the same work and differ only in the cast needed to call
    // getH5ContainerView.
    if (activity instanceof LiveStudioActivity) {
      View webViewContner = ((LiveStudioActivity) activity).getH5ContainerView();
      if (webViewContner == null) {
        LogUtils.debug("hwl getWebViewPositionInfo ,webViewContner is null");
      } else if (webViewContner != null) {
        height = webViewContner.getHeight();
        width = webViewContner.getWidth();
        LogUtils.debug("hwl getWebViewPositionInfo , width=%s,height=%s", width, height);
        left = webViewContner.getLeft();
        right = webViewContner.getRight();
        top = webViewContner.getTop();
        bottom = webViewContner.getBottom();
        LogUtils.debug("hwl getWebViewPositionInfo , left=%s,right=%s,top=%s,bottom=%s", left,
            right, top, bottom);
      }
    } else if (activity instanceof MyLiveStudioActivity) {
      View webViewContner = ((MyLiveStudioActivity) activity).getH5ContainerView();
      if (webViewContner == null) {
        LogUtils.debug("hwl getWebViewPositionInfo ,webViewContner is null");
      } else if (webViewContner != null) {
        height = webViewContner.getHeight();
        width = webViewContner.getWidth();
        LogUtils.debug("hwl getWebViewPositionInfo , width=%s,height=%s", width, height);
        left = webViewContner.getLeft();
        right = webViewContner.getRight();
        top = webViewContner.getTop();
        bottom = webViewContner.getBottom();
        LogUtils.debug("hwl getWebViewPositionInfo , left=%s,right=%s,top=%s,bottom=%s", left,
            right, top, bottom);
      }
    }
  }

  /**
   * Maps the live room type to a pixel offset: 0 gives 0, 1 and 2 give the activity's seat view
   * height, 3 gives a fixed 200 dp, and any other type or activity falls through to 0.
   */
  private int getTopOffset(Activity activity) {
    int top = 0;
    if (activity instanceof LiveStudioActivity) {
      int liveRoomType = ((LiveStudioActivity) activity).getLiveRoomType();
      LogUtils.debug("lihb getHeight LiveStudioActivity liveRoomType = %d", liveRoomType);
      switch (liveRoomType) {
        case 0:
          break;
        case 1:
        case 2:
          top += ((LiveStudioActivity) activity).getFunModeSeatViewHeight();
          break;
        case 3:
          // The value is converted from dp to pixels so it matches the pixel width and height read
          // from the view.
          top += ScreenUtils.dpToPx(activity, 200.0f);
          break;
      }
    } else if (activity instanceof MyLiveStudioActivity) {
      int liveRoomType = ((MyLiveStudioActivity) activity).getLiveRoomType();
      LogUtils.debug("lihb getHeight MyLiveStudioActivity liveRoomType = %d", liveRoomType);
      switch (liveRoomType) {
        case 0:
          break;
        case 1:
        case 2:
          top += ((MyLiveStudioActivity) activity).getFunModeSeatViewHeight();
          break;
        case 3:
          top += ScreenUtils.dpToPx(activity, 200.0f);
          break;
      }
    }
    LogUtils.debug("lihb getHeight getTop top = %d", top);
    return top;
  }
}
