/*
 * Starts a purchase requested by a web page. The JSON is parsed into a RequestParam with Gson and
 * the product list goes to the trade activity's pay call. The page gets an immediate status that
 * only says whether pay was started. A CallbackManager is then registered for net scenes of type
 * 264. When a finished trade scene carries the same product list, the listener removes itself and
 * fires the page event tradeProductFinish with the error code, message and the request's udid.
 * mProductList, mUdid and mWebView are shared between invoke and that callback, so a newer invoke
 * changes what a pending callback matches against and where it reports.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.activitys.LZTradeActivity;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.model.ProductIdCountList;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.common.base.models.bean.ProductIdCount;
import com.dorvinia.lizhifm.pay.order.trade.scene.TradeRequest;
import com.dorvinia.lizhifm.pay.order.trade.scene.TradeResponseParser;
import com.dorvinia.lizhifm.pay.order.trade.scene.TradeSceneTask;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class RequestTradeProductFunction extends JSFunction implements View.OnAttachStateChangeListener {
  private List<ProductIdCount> mProductList;
  private String mUdid;
  private LWebView mWebView;
  private CallbackManager mCallbackManager;
  /**
   * Decides whether a finished scene belongs to this request by serialising both product lists
   * with Gson and testing whether the scene's JSON text contains this request's JSON text. For
   * example, "[{…A…}]" matches a scene whose list serialises to the same text, but not one
   * serialising to "[{…A…},{…B…}]", because the closing bracket breaks the substring.
   */
  public class CallbackManager implements ITNetSceneEnd {
      @Override
      public void end(int errType, int errCode, String errMsg, NetScene netScene) {
          if (netScene == null) return;
          // Only error types 0 and 4 are examined. Any other type returns early and leaves the
          // listener registered for later scenes.
          if (errType == 0 ||
              errType == 4) {
              // 判断错误码
              if (errCode >= 246) return;
              // 判断是否是这个商品的结果
              TradeSceneTask tradeSceneTask = (TradeSceneTask) netScene;
              TradeRequest tradeRequest = (TradeRequest) tradeSceneTask.request.buildRequest();
              Gson gson = new Gson();
              String tradeListJson = gson.toJson(mProductList);
              LzLogger
                  .tag("JSFunction")
                  .i("RequestTradeProductFunction CallbackManager, json=%s", tradeListJson);
              String sceneListJson = gson.toJson(tradeRequest.productList);
              if (tradeSceneTask != null && tradeSceneTask.request != null) {
                  TradeResponseParser responseParser =
                      (TradeResponseParser) tradeSceneTask.request.buildResponse();
                  if (responseParser != null
                      && responseParser.response183 != null
                      && responseParser.response183.hasRcode()) {
                      // When the server response has an rcode, it replaces the network-level
                      // errCode, so the page receives the business result rather than the
                      // transport code.
                      errCode = responseParser.response183.getRcode();
                  }
              }
              // The listener is removed before the page is told, so a matching scene produces one
              // tradeProductFinish event.
              if (sceneListJson.contains(tradeListJson)) {
                  NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(264, this);
                  tradeProductFinish(errCode, errMsg);
              }
          }
      }
  }
    @Override
    public void invoke(final BaseActivity baseActivity, LWebView lWebView, JSONObject param)
        throws JSONException {
        // Stays "failed" unless every step through registering the listener finishes without
        // throwing.
        String result = "{ \"status\": \"failed\"}";
        // 参数错误
        if (!(baseActivity instanceof LZTradeActivity) || param == null) {
            callOnFunctionResultInvokedListener(result);
            return;
        }

        try {
            LZTradeActivity tradeActivity = (LZTradeActivity) baseActivity;
            String jsonStr = param.toString();
            RequestParam requestParam = new Gson().fromJson(jsonStr, RequestParam.class);
            if (requestParam != null) {
                // mProductList is only replaced further down, so this logs the list from the
                // previous invocation, or whatever ProductIdCountList builds from null on the
                // first call.
                String json =
                    new Gson().toJson(new ProductIdCountList(mProductList).list);
                LzLogger.tag("JSFunction")
                    .i("RequestTradeProductFunction >> invoke mjson=%s", json);
                // Null rawData entries are turned into empty strings before the list goes to pay.
                // A missing productIdCountList throws here, and the catch below turns that into a
                // failed reply.
                for (ProductIdCount productIdCount : requestParam.productIdCountList) {
                   if (productIdCount.rawData == null) {
                       productIdCount.rawData = "";
                   }
                }
            }
            long receiverId = 0;
            // A null requestParam or a non-numeric receiverId throws, and the catch below turns
            // that into a failed reply. A blank receiverId keeps the receiver at 0.
            if (!StringUtils2.isBlankOrNull(requestParam.receiverId)) {
                receiverId = Long.parseLong(requestParam.receiverId);
                LzLogger.tag("JSFunction")
                    .i(
                        "RequestTradeProductFunction >> invoke receiverId=%s",
                        String.valueOf(receiverId));
            }
            // Stored before pay so the callback compares finished scenes against this request's
            // list.
            mProductList = requestParam.productIdCountList;
            tradeActivity.pay(
                3,
                requestParam.productIdCountList,
                0,
                receiverId,
                requestParam.source,
                requestParam.extraData);
            result = "{ \"status\": \"success\"}";
            mUdid = requestParam.udid;
            mWebView = lWebView;
            // Lets the web view's detach remove the network listener. Each invoke adds this
            // listener to the web view again.
            mWebView.addOnAttachStateChangeListener(this);
            // One CallbackManager is reused so that the remove calls here and in
            // onViewDetachedFromWindow target the same object that was added.
            if (mCallbackManager == null) {
                mCallbackManager = new CallbackManager();
            }
            NetworkManager.getInstance()
                .getNetworkClient()
                .addNetSceneEndListener(264, mCallbackManager);
        } catch (Exception e) {
            LzLogger.tag("JSFunction")
                .e("RequestTradeProductFunction occur exception, e=%s", e.getMessage());
        }
        // Every path past the argument check replies exactly once, with success or with the failed
        // default.
        callOnFunctionResultInvokedListener(result);
    }

    /**
     * Builds a JSON object with errCode, errMsg and udid and fires it as a page event. When no web
     * view is held, the result is only logged.
     */
    private void tradeProductFinish(int errCode, String errMsg) {
        JSONObject jsonBack = new JSONObject();
        try {
          // Android's JSONObject.put drops the key when the value is null, so a missing udid or
          // message is absent from the event rather than sent as null.
          jsonBack.put("errCode", errCode).put("errMsg", errMsg).put("udid", mUdid);
          LzLogger
            .tag("JSFunction")
            .i("RequestTradeProductFunction >> invoke tradeProductFinish jsonBack=%s",
              jsonBack.toString());
          if (mWebView != null) {
            mWebView.triggerJsEvent("tradeProductFinish", jsonBack.toString());
          }
        } catch (JSONException e) {
          LzLogger
            .tag("JSFunction")
            .e("RequestTradeProductFunction occur exception, e=%s", e.getMessage());
        }
    }

  @Override public void onViewAttachedToWindow(View v) {

  }

  /**
   * Stops trade callbacks once the page's view leaves the window. onViewAttachedToWindow does not
   * re-add the listener, so a re-attached view gets no finish event until the next invoke.
   */
  @Override public void onViewDetachedFromWindow(View v) {
    NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(264, mCallbackManager);
  }

  /**
   * Gson target for the page's JSON. receiverId is kept as a string and parsed to a long in
   * invoke.
   */
  private static class RequestParam {
      @SerializedName("productIdCountList")
      public List<ProductIdCount> productIdCountList;

      @SerializedName("source")
      public String source;

      @SerializedName("extraData")
      public String extraData;

      @SerializedName("receiverId")
      public String receiverId;

      @SerializedName("udid")
      public String udid;
  }
}
