/*
 * Wraps four risk-control verification requests, an SMS check and a Geetest check each with a
 * fetch step and a submit step, behind static methods. Each method builds a Retrofit proxy of the
 * nested RiskCtrlService interface on every call, and reports the outcome through the supplied
 * RxResponseListener. Each method returns a Disposable the caller can use to cancel. The Geetest
 * submit first parses a JSON result string into GeetestParams; if that parse fails, it reports an
 * error straight to the listener and sends no request. All requests share baseUrl and forward
 * extendsParams as HTTP headers.
 */
package com.dorvinia.lizhi.sdk.riskctrl.service;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhi.sdk.http.RetrofitManager;
import com.dorvinia.lizhi.sdk.http.rx.RxResponseBean;
import com.dorvinia.lizhi.sdk.http.rx.RxResponseListener;
import com.dorvinia.lizhi.sdk.http.rx.RxResponseObserver;
import com.dorvinia.lizhi.sdk.http.rx.RxTransformers;
import com.dorvinia.lizhi.sdk.riskctrl.model.GeetestParams;
import com.dorvinia.lizhi.sdk.riskctrl.model.VerifySmsBean;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

@NBSInstrumented
public class RiskCtrlServiceApi {

    /**
     * The static initializer below replaces this value before any method can run, so every request
     * goes to the host assigned in the static block.
     */
    private static String baseUrl = "http://203.0.113.30:8081/";

    static {
        baseUrl = "https://riskctrl.example";
    }

    /**
     * Fetches the SMS verification details for verifyId with a GET. subscribeWith hands back the
     * RxResponseObserver itself, and that observer is the Disposable returned to the caller.
     */
    public static Disposable verifySms(long verifyId, Map<String, String> extendsParams,
                              @NonNull RxResponseListener<VerifySmsBean> listener) {
        return RetrofitManager.getInstance()
                .create(RiskCtrlService.class, baseUrl)
                .getVerifySmsInfo(verifyId, extendsParams)
                .compose(RxTransformers.create())
                .subscribeWith(new RxResponseObserver<>(listener));
    }

    /**
     * Submits the SMS verification for verifyId as a form-encoded POST to the same path the info
     * call reads with GET. The listener receives the response body as a String.
     */
    public static Disposable verifySmsResult(long verifyId, Map<String, String> extendsParams,
                                    @NonNull RxResponseListener<String> listener) {
        return RetrofitManager.getInstance()
                .create(RiskCtrlService.class, baseUrl)
                .getVerifySmsResult(verifyId, extendsParams)
                .compose(RxTransformers.create())
                .subscribeWith(new RxResponseObserver<>(listener));
    }

    /**
     * clientType is always "native" here and in the submit call. The response body reaches the
     * listener as JsonObject, without further parsing.
     */
    public static Disposable verifyGeetestInfo(long verifyId, Map<String, String> extendsParams,
                                      @NonNull RxResponseListener<JsonObject> listener) {
        return RetrofitManager.getInstance()
                .create(RiskCtrlService.class, baseUrl)
                .getVerifyGeetestInfo(verifyId, "native", extendsParams)
                .compose(RxTransformers.create())
                .subscribeWith(new RxResponseObserver<>(listener));
    }

    /**
     * Submits a Geetest result. The result argument must be a JSON string whose fields map onto
     * GeetestParams. Its challenge, validate and seccode values are sent as form fields, with
     * clientType fixed to native. The listener is raw-typed, matching the raw RxResponseBean the
     * submit endpoint returns.
     */
    public static Disposable verifyGeetest(long verifyId, String result, Map<String, String> extendsParams,
                                  @NonNull RxResponseListener listener) {
        DisposableObserver observer;
        GeetestParams geetestParams = null;
        // Any parse exception is swallowed and leaves geetestParams null, so the check below
        // handles malformed input and a null parse result the same way.
        try {
            geetestParams = NBSGsonInstrumentation.fromJson(new Gson(), result, GeetestParams.class);
        } catch (Exception e) {

        }
        // On a failed parse no request is made. A no-op observer is returned only so the caller
        // still gets a Disposable. The listener's onError runs synchronously, before this method
        // returns, with code -1 and a fixed message.
        if (geetestParams == null) {
            observer = new DisposableObserver() {
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object o) {

                }

                @Override
                public void onComplete() {

                }
            };
            listener.onError(-1, "哎呀，好像出了点问题…");
        } else {
            // The three GeetestParams getters supply the challenge, validate and seccode form
            // fields in the order the interface method declares them.
            observer = RetrofitManager.getInstance()
                    .create(RiskCtrlService.class, baseUrl)
                    .getVerifyGeetestResult(verifyId, "native",
                            geetestParams.getGeetest_challenge(),
                            geetestParams.getGeetest_validate(),
                            geetestParams.getGeetest_seccode(),
                            extendsParams)
                    .compose(RxTransformers.create())
                    .subscribeWith(new RxResponseObserver<>(listener));
        }
        return observer;
    }

    interface RiskCtrlService {

        @GET("/security/upsms/verify")
        Observable<RxResponseBean<VerifySmsBean>> getVerifySmsInfo(@Query("verifyId") long verifyId,
                                                          @HeaderMap Map<String, String> extendsParams);


        @FormUrlEncoded
        @POST("/security/upsms/verify")
        Observable<RxResponseBean<String>> getVerifySmsResult(@Field("verifyId") long verifyId,
                                                     @HeaderMap Map<String, String> extendsParams);

        /**
         * The Geetest fetch and submit both send clientType. This GET returns its data as an
         * untyped JsonObject.
         */
        @GET("/security/geetest/verify")
        Observable<RxResponseBean<JsonObject>> getVerifyGeetestInfo(@Query("verifyId") long verifyId,
                                                  @Query("clientType") String clientType,
                                                  @HeaderMap Map<String, String> extendsParams);

        @FormUrlEncoded
        @POST("/security/geetest/verify")
        Observable<RxResponseBean> getVerifyGeetestResult(@Field("verifyId") long verifyId,
                                                 @Field("clientType") String clientType,
                                                 @Field("geetest_challenge") String challenge,
                                                 @Field("geetest_validate") String validate,
                                                 @Field("geetest_seccode") String seccode,
                                                 @HeaderMap Map<String, String> extendsParams);
    }


}
