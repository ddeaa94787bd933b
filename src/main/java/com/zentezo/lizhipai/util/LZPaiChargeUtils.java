/*
 * Chooses and opens a recharge page for a game login. The recharge method cached in app
 * preferences as Gson JSON is loaded first, and its performance id is sent to the server to fetch
 * the current recharge type. The two start methods share requestRechargeType and differ only in
 * the launcher they call and whether an openId string is passed on. A type of 1 routes to an
 * in-app page through RouteLauncher, and any other type opens a web view. A server answer with
 * rcode 0 overwrites the cache; other rcodes and request failures reuse the cached or default
 * method, so the user still gets a recharge page.
 */
package com.zentezo.lizhipai.util;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zentezo.lizhipai.model.recharge.RechargeMethod;
import com.zentezo.lizhipai.recharge.RechargeTypeFetcher;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.router.builder.app.WebViewActivityBuilder;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.lzlogan.LzLogger;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds only static helpers and no fields; the only state they share is the "recharge_method"
 * preference entry.
 */
@NBSInstrumented
public class LZPaiChargeUtils {

    /**
     * Callback from requestRechargeType; both branches receive the locally loaded method so a
     * caller can fall back to it.
     */
    interface OnRechargeTypeGetListener {
        void onSuccess(LZGamePtlbuf.ResponseRechargeType type, RechargeMethod method);

        void onFail(Throwable throwable, RechargeMethod method);
    }

    /**
     * Runs the request on the io scheduler and delivers results on the main thread; binding to the
     * activity lifecycle ends the stream when the activity goes away.
     */
    private static void requestRechargeType(final BaseActivity activity, final OnRechargeTypeGetListener listener) {
        // A one-slot array lets the dialog's cancel lambda read the Disposable that onSubscribe
        // stores later, because captured locals cannot be reassigned.
        final Disposable[] disposables = {null};
        // Loaded before the request because its performance id keys the request and the same
        // object becomes the fallback method in both callbacks.
        final RechargeMethod rechargeMethod = loadRechargeMethod();
        RechargeTypeFetcher.fetchRechargeType(rechargeMethod.getPerformanceId())
                .compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> activity.showProgressDialog("", true, () -> {
                    // Checks for null because the cancel callback can run before onSubscribe has
                    // stored the Disposable; disposing an already-disposed one is skipped.
                    if (disposables[0] != null && !disposables[0].isDisposed()) {
                        disposables[0].dispose();
                    }
                }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LZGamePtlbuf.ResponseRechargeType>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so that cancelling the progress dialog can stop the request.
                        disposables[0] = d;
                    }

                    @Override
                    public void onNext(LZGamePtlbuf.ResponseRechargeType responseRechargeType) {
                        // The dialog is not dismissed here; onComplete or onError closes it.
                        handleType(responseRechargeType);
                    }

                    private void handleType(LZGamePtlbuf.ResponseRechargeType responseRechargeType) {
                        if (listener != null) {
                            listener.onSuccess(responseRechargeType, rechargeMethod);
                        }
                    }

                    // Dismisses the dialog before reporting, so the fallback launch happens
                    // without the spinner left on screen.
                    @Override
                    public void onError(Throwable e) {
                        if (activity != null) {
                            activity.dismissProgressDialog();
                        }
                        if (listener != null) {
                            listener.onFail(e, rechargeMethod);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (activity != null) {
                            activity.dismissProgressDialog();
                        }
                    }
                });
    }

    // rcode 1 keeps the locally stored method, rcode 0 stores and uses the server's one
    public static void startRecharge(final BaseActivity activity, final long loginId, final int userId, final int thirdAppId, final int channelId) {
        requestRechargeType(activity, new OnRechargeTypeGetListener() {
            @Override
            public void onSuccess(LZGamePtlbuf.ResponseRechargeType type, RechargeMethod method) {
                if (type.getRcode() == 1) {
                    launchRecharge(activity, method, loginId, userId, thirdAppId, channelId);
                } else if (type.getRcode() == 0) {
                    // Built from the server's type, H5 url and performance id, so the next
                    // loadRechargeMethod sends this new performance id.
                    RechargeMethod newMethod = new RechargeMethod(type.getType(), type.getH5Url(), type.getPerformanceId());
                    saveRechargeMethod(newMethod);
                    launchRecharge(activity, newMethod, loginId, userId, thirdAppId, channelId);
                } else {
                    // Unknown rcodes are only logged, and the cached method is used without
                    // changing the stored copy.
                    LzLogger.log("fail to get recharge type from server, rcode is %d", type.getRcode());
                    launchRecharge(activity, method, loginId, userId, thirdAppId, channelId);
                }
            }

            @Override
            public void onFail(Throwable throwable, RechargeMethod method) {
                // Any request error, including a lifecycle-driven or network failure, still
                // launches with the cached or default method.
                LzLogger.error(throwable, "fail to get recharge type from server");
                launchRecharge(activity, method, loginId, userId, thirdAppId, channelId);
            }
        });
    }

    /**
     * Same flow and rcode handling as startRecharge, but the openId string is forwarded to the
     * in-app recharge page.
     */
    public static void startRechargeWithOpenId(final BaseActivity activity, final long loginId, final int userId, final int thirdAppId, final String openId) {
        requestRechargeType(activity, new OnRechargeTypeGetListener() {
            @Override
            public void onSuccess(LZGamePtlbuf.ResponseRechargeType type, RechargeMethod method) {
                if (type.getRcode() == 1) {
                    launchRechargeWithOpenId(activity, method, loginId, userId, thirdAppId, openId);
                } else if (type.getRcode() == 0) {
                    RechargeMethod newMethod = new RechargeMethod(type.getType(), type.getH5Url(), type.getPerformanceId());
                    saveRechargeMethod(newMethod);
                    launchRechargeWithOpenId(activity, newMethod, loginId, userId, thirdAppId, openId);
                } else {
                    LzLogger.log("fail to get recharge type from server, rcode is %d", type.getRcode());
                    launchRechargeWithOpenId(activity, method, loginId, userId, thirdAppId, openId);
                }
            }

            @Override
            public void onFail(Throwable throwable, RechargeMethod method) {
                LzLogger.error(throwable, "fail to get recharge type from server");
                launchRechargeWithOpenId(activity, method, loginId, userId, thirdAppId, openId);
            }
        });
    }

    // type 1 opens the SDK recharge page, anything else opens the H5 page. The recharge page takes
    // no int in the tip slot that launchRechargeWithOpenId fills with its String, so openId stays here.
    public static void launchRecharge(BaseActivity activity, RechargeMethod method, long loginId, int userId, int thirdAppId, int openId) {
        if (method.getType() == 1) {
            LzLogger.info("charge method is sdk, start recharge activity");
            RouteLauncher.openPageByLongIntsAndInt(activity, loginId, userId, thirdAppId, 8888);
        } else {
            LzLogger.info("charge method is h5, url is %s ", method.getH5Url());
            // An empty or null url falls back to a fixed default recharge page, so a server answer
            // without a url still opens something.
            if (TextUtils.isEmpty(method.getH5Url())) {
                new WebViewActivityBuilder(activity, "https://liveactivity.example/static/wechat-web-sdk-recharge/index.html?bizId=2", "")
                        .start();
            } else {
                new WebViewActivityBuilder(activity, method.getH5Url(), "")
                        .start();
            }
        }
    }

    public static void launchRechargeWithOpenId(BaseActivity activity, RechargeMethod method, long loginId, int userId, int thirdAppId, String openId) {
        // Type 1 opens the in-app page, and any other type opens the H5 page, with the same
        // empty-url fallback as launchRecharge.
        if (method.getType() == 1) {
            LzLogger.info("charge method is sdk, start recharge activity");
            // Unlike launchRecharge, this passes openId along with the ids to the routed page.
            RouteLauncher.openPageByLongIntsStringInt(activity, loginId, userId, thirdAppId, openId, 8888);
        } else {
            LzLogger.info("charge method is h5, url is %s ", method.getH5Url());
            if (TextUtils.isEmpty(method.getH5Url())) {
                new WebViewActivityBuilder(activity, "https://liveactivity.example/static/wechat-web-sdk-recharge/index.html?bizId=2", "")
                        .start();
            } else {
                new WebViewActivityBuilder(activity, method.getH5Url(), "")
                        .start();
            }
        }
    }

    /**
     * Overwrites any earlier cached method; a new Gson instance is created on each call.
     */
    public static void saveRechargeMethod(RechargeMethod method) {
        Gson gson = new Gson();
        AppPrefs.setString("recharge_method", NBSGsonInstrumentation.toJson(gson, method));
    }

    /**
     * Returns a default-constructed RechargeMethod when nothing is stored or the stored JSON
     * cannot be parsed, so a first launch works with no prior server answer.
     */
    public static RechargeMethod loadRechargeMethod() {
        String localStr = AppPrefs.getString("recharge_method");
        RechargeMethod method;
        if (TextUtils.isEmpty(localStr)) {
            LzLogger.info("local charge method is null, return default method");
            method = new RechargeMethod();
            return method;
        }
        try {
            Gson gson = new Gson();
            method = NBSGsonInstrumentation.fromJson(gson, localStr, RechargeMethod.class);
            LzLogger.log("parse local charge method success, local json is %s", localStr);
            return method;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            LzLogger.log("parse local charge method failed, return default method, local json is %s", localStr);
            method = new RechargeMethod();
            return method;
        }
    }
}
