/*
 * Drives the account phone-number flows (sending and checking SMS or voice codes, checking a
 * number's state, checking the device, and binding a new number), all keyed on the `scene` value
 * the screen passes in. Each method asks `CheckPhoneNumModel` or `LoginSceneManager` for a
 * request, shows the view's progress dialog while it runs, and turns the response `rcode` into a
 * tip, a dialog or the next screen. One step can lead to the next: a verified code in scene 2 or 4
 * goes straight on to `bindPhoneNumber`, and a successful bind always calls `sendItNetSync(2)`.
 * `requestOftenUseDevice` registers the presenter on the default EventBus, and
 * `onPhoneRiskResultEvent` or `onDestroy` unregisters it. `oftenUseState` is the one piece of
 * state set by one of these calls and read by another.
 */
package com.dorvinia.lizhifm.login.common.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.holder.flag.NamedFlag;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.base.stats.StatsReporter;
import com.dorvinia.lizhifm.login.common.contracts.CheckPhoneNumConstract;
import com.dorvinia.lizhifm.login.common.scene.LoginSceneManager;
import com.dorvinia.lizhifm.activebusiness.common.models.bean.ActivityResultRequest;
import com.dorvinia.lizhifm.login.common.models.account.CheckPhoneNumModel;
import com.dorvinia.lizhifm.login.common.models.prefs.LoginSpUtil;
import com.dorvinia.lizhifm.login.common.views.activitys.ChangePhoneNumSuccessActivity;
import com.dorvinia.lizhifm.login.common.views.activitys.CheckNewPhoneNumActivity;
import com.dorvinia.lizhifm.login.common.views.activitys.CheckVerificationCodeActivity;
import com.dorvinia.lizhifm.login.common.views.activitys.oldlogin.ValidatePhoneNumActivity;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.secret.LizhiSecret;
import com.dorvinia.lizhifm.util.HttpRedirectUtils;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import javax.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the phone-number contract on the MVP base presenter. All UI work goes back through
 * `view`, and the class holds no Android references of its own.
 */
public class CheckPhoneNumPresenter extends BaseMvpPresenter implements CheckPhoneNumConstract.IPresenter {

    private CheckPhoneNumConstract.IView view;

    private CheckPhoneNumModel model;

    /**
     * Fixed at construction and chosen by the screen. The code here acts on 0 to 4: 0 for the
     * device check and the SMS-code check, 1 and 3 for the number-state check, and 2 and 4 for
     * binding after a verified code.
     */
    private int scene;

    /**
     * -1 until a device-check response carries `isOftenUse`. The later routing only tests for 1,
     * so -1 and 0 lead to the same branch.
     */
    private int oftenUseState = -1;

    public CheckPhoneNumPresenter(CheckPhoneNumConstract.IView view, int scene) {
        this.view = view;
        this.model = new CheckPhoneNumModel();
        this.scene = scene;
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    /**
     * This unregisters the presenter from EventBus, in case `requestOftenUseDevice` registered it
     * and no risk event came back to unregister it first. The `isRegistered` guard keeps a second
     * unregister off the bus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Sends an SMS code to `phoneNumber`. Only `rcode` 2 (number format) and 3 (too many requests)
     * give feedback, and any other code, success included, leaves the screen as it is apart from
     * closing the progress dialog.
     */
    @Override
    public void sendSmsCode(String phoneNumber, int type) {
        LogUtils.debug("%s sendSmsCode phoneNumber=%s,type=%s ", CheckPhoneNumPresenter.class.getSimpleName(),
                phoneNumber, type);

        // Both the subscribe and observe schedulers are the main thread, so the progress-dialog
        // callbacks and `onSuccess` all touch the view on the UI thread.
        model.sendSmsCode(phoneNumber, type)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.showProgressDialog();
                    }
                })
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        view.dismissProgressDialog();
                    }
                })
                .subscribe(new BaseSubscriber<LZUserCommonPtlbuf.ResponseSendSMSCode>(this) {
                    @Override
                    public void onSuccess(LZUserCommonPtlbuf.ResponseSendSMSCode responseSendSMSCode) {
                        view.dismissProgressDialog();
                        switch (responseSendSMSCode.getRcode()) {
                            case 2:
                                view.showTip(getString(R.string.validate_phone_number_error));
                                break;

                            case 3:
                                view.showDialog(getString(R.string.tips), getString(R.string.validate_phone_too_much_time));
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Checks the code the user typed. When `rcode` is 0, `scene` decides the next step: 0 opens
     * the validate-number screen, 2 and 4 bind the new number with the returned token, and any
     * other scene stops after hiding the keyboard. Codes 1 to 4 show a matching tip.
     */
    @Override
    public void checkSmsCode(String phoneNumber, String smsCode, boolean getToken) {

        LogUtils.debug("%s checkSmsCode phoneNumber=%s,getToken=%s", CheckPhoneNumPresenter.class.getSimpleName(), phoneNumber, getToken);

        model.checkSmsCode(phoneNumber, smsCode, getToken)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The done button is disabled from subscribe until terminate, so the user
                        // cannot send the same code twice while a check is running.
                        view.setDoneClickable(false);
                        view.showProgressDialog();
                    }
                })
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        view.setDoneClickable(true);
                    }
                })
                .subscribe(new BaseSubscriber<LZUserCommonPtlbuf.ResponseCheckSMSCode>(this) {
                    @Override
                    public void onSuccess(LZUserCommonPtlbuf.ResponseCheckSMSCode responseCheckSMSCode) {
                        view.dismissProgressDialog();
                        switch (responseCheckSMSCode.getRcode()) {
                            case 0: {

                                view.hideSoftKeyboard();
                                switch (scene) {
                                    case 0:
                                        // This opens `ValidatePhoneNumActivity` with type 3 and
                                        // waits for its result. The current activity closes only
                                        // when that screen returns `RESULT_OK`, so backing out of
                                        // it leaves the user on this screen.
                                        Intent intent = ValidatePhoneNumActivity.intentFor(view.getActivity(), 3);
                                        new ActivityResultRequest(view.getActivity()).startActivityForResult(intent, new ActivityResultRequest.Callback() {
                                            @Override
                                            public void onActivityResult(int resultCode, Intent data) {
                                                if (resultCode == Activity.RESULT_OK) {
                                                    view.getActivity().finish();
                                                }
                                            }
                                        });
                                        break;

                                    case 2:
                                        // Binding needs the token from this response, and the call
                                        // passes `verifyDevice` 1. If no token comes back, nothing
                                        // further happens and no tip is shown. Scene 4 below does
                                        // the same.
                                        if (responseCheckSMSCode.hasToken()) {
                                            bindPhoneNumber(view.getPhoneNumber(), view.getCodeNumber(), responseCheckSMSCode.getToken(), view.getOldPhoneNumber(), 1);
                                        }
                                        break;

                                    case 4:
                                        if (responseCheckSMSCode.hasToken()) {
                                            bindPhoneNumber(view.getPhoneNumber(), view.getCodeNumber(), responseCheckSMSCode.getToken(), view.getOldPhoneNumber(), 1);
                                        }
                                        break;

                                    default:
                                        break;
                                }
                                break;
                            }

                            case 1:
                                view.showTip(getString(R.string.validate_phone_has_bind));
                                break;

                            case 2:
                                view.showTip(getString(R.string.validate_phone_number_error));
                                break;

                            case 3:
                                view.showTip(getString(R.string.bind_phone_code_error));
                                break;

                            case 4:
                                view.showTip(getString(R.string.check_code_timeout_content));
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Asks for the code to be delivered by a voice call. `rcode` 0 shows a "sent" tip, and 1 shows
     * the server's prompt through `ToastUtils`, but only when the prompt is non-null.
     */
    @Override
    public void sendVoiceVerifyCode(String phoneNumber) {
        LogUtils.debug("%s sendVoiceVerifyCode phoneNumber=%s", CheckPhoneNumPresenter.class.getSimpleName(), phoneNumber);
        model.sendVoiceVerifyCode(phoneNumber).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                view.showProgressDialog();
            }
        })
                .subscribe(new BaseSubscriber<LZUserCommonPtlbuf.ResponseSendVoiceVerifyCode>(this) {
                    @Override
                    public void onSuccess(LZUserCommonPtlbuf.ResponseSendVoiceVerifyCode response) {
                        view.dismissProgressDialog();
                        switch (response.getRcode()) {
                            case 0:
                                view.showTip(getString(R.string.check_code_voice_sended));
                                break;
                            case 1:
                                if (null != response.getPrompt()) {
                                    ToastUtils.showPrompt(response.getPrompt());
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Checks whether this device is the one usually used with `phoneNumber`. Only scene 0 acts on
     * the result. EventBus registration comes first, so that a risk-result event arriving after
     * the risk page opens finds the presenter already subscribed. The guard keeps repeated calls
     * from registering twice.
     */
    @Override
    public void requestOftenUseDevice(String phoneNumber) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // `bindActivity(..., DESTROY)` ties the request to the view's activity lifecycle, up to
        // its DESTROY event.
        LoginSceneManager.getInstance().getOftenUseDevices(phoneNumber)
                .bindActivity(view.getActivity(), ActivityEvent.DESTROY)
                .execute()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.showProgressDialog();
                    }
                })
                .subscribe(new SceneObserver<SceneResult<LZActiveBusinessPtlbuf.ResponseOftenUseDevice>>() {

                    @Override
                    public void onSucceed(SceneResult<LZActiveBusinessPtlbuf.ResponseOftenUseDevice> response) {
                        LogUtils.debug("CheckPhoneNumPresenter sendITRequestOftenUseDeviceScene success");
                        view.dismissProgressDialog();
                        // The typed response is reached by casting `response.scene` to the scene
                        // class of the older package and reading its request/response holder, then
                        // casting that to the newer package's scene class, which holds
                        // `oftenUseDeviceResponse`.
                        LZActiveBusinessPtlbuf.ResponseOftenUseDevice oftenUseDevice = ((com.dorvinia.lizhifm.login.common.models.scene2.OftenUseDeviceScene) ((com.dorvinia.lizhifm.login.common.models.scene.OftenUseDeviceScene) response.scene).reqResp.getResponse()).oftenUseDeviceResponse;
                        switch (oftenUseDevice.getRcode()) {
                            //success
                            case 0:
                                if (scene == 0) {
                                    if (oftenUseDevice.hasIsOftenUse()) {
                                        // The state is only updated and reported when the field is
                                        // present, so a response without it keeps the earlier
                                        // value (at first -1) for the routing below and for
                                        // `onPhoneRiskResultEvent`.
                                        oftenUseState = oftenUseDevice.getIsOftenUse();
                                        reportChangedNumberClick(oftenUseState);
                                    }
                                    //换绑手机号step1-输入新手机号时需要判断的风控数据
                                    if (oftenUseDevice.hasDangerSwitch() && oftenUseDevice.getDangerSwitch() == 1 && oftenUseDevice.hasDangerUrl()) {
                                        String dangerUrl;
                                        // The phone number is appended as a further parameter when
                                        // the URL already has a query, and as a new query
                                        // otherwise. For example, "page?env=test" becomes
                                        // "page?env=test&phone=N", and "page" becomes
                                        // "page?phone=N".
                                        if (oftenUseDevice.getDangerUrl().contains("?")) {
                                            dangerUrl = oftenUseDevice.getDangerUrl() + "&phone=";
                                        } else {
                                            dangerUrl = oftenUseDevice.getDangerUrl() + "?phone=";
                                        }
                                        // The full URL goes through
                                        // `HttpRedirectUtils.applyUrlRedirects` before the page is
                                        // opened by its long-string flags route.
                                        String absoluteUrl = HttpRedirectUtils.applyUrlRedirects(dangerUrl + phoneNumber);
                                        RouteLauncher.openPageByLongStringFlags(view.getActivity(), 0L, absoluteUrl, true, false, false, "");
                                    } else if (oftenUseState == 1) {
                                        view.getActivity().startActivity(CheckNewPhoneNumActivity.intentFor(view.getActivity(), phoneNumber, 1, null));
                                    } else {
                                        view.getActivity().startActivity(CheckNewPhoneNumActivity.intentFor(view.getActivity(), phoneNumber, 3, null));
                                    }
                                }
                                break;
                            case 2:
                                //换绑手机号流程进行中，您的申请正在处理中，无法进行变更。
                                view.showDialog(getString(R.string.tips), getString(R.string.change_phone_has_in_progress));
                                break;
                            default:
                                break;
                        }

                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException scene) {
                        LogUtils.debug("CheckPhoneNumPresenter sendITRequestOftenUseDeviceScene fail");
                        // Logged, the dialog dismissed, then handled by the default SceneObserver
                        // failure path.
                        view.dismissProgressDialog();
                        // Dismissing first matters, because the dialog was opened in
                        // `doOnSubscribe` and the parent failure handling does not close it.
                        super.onFailed(scene);
                    }
                });
    }

    /**
     * Checks whether `phoneNumber` can be used as the new number. On `rcode` 0 it may store a
     * server key, then opens the verification-code screen: type 2 for scene 1 and type 4 for scene
     * 3. Both carry the old number and the view's danger token. Other scenes get no navigation.
     */
    @Override
    public void requestPhoneNumState(final String phoneNumber, int type) {
        LogUtils.debug("%s requestPhoneNumState phoneNumber=%s,type=%s", CheckPhoneNumPresenter.class.getSimpleName(), phoneNumber, type);
        model.requestPhoneNumState(phoneNumber, type)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.showProgressDialog();
                    }
                })
                .subscribe(new BaseSubscriber<LZUserCommonPtlbuf.ResponsePhoneNumState>(this) {
                    @Override
                    public void onSuccess(LZUserCommonPtlbuf.ResponsePhoneNumState responsePhoneNumState) {
                        view.dismissProgressDialog();

                        switch (responsePhoneNumState.getRcode()) {
                            case 0:
                                if (responsePhoneNumState.hasKey()) {
                                    // The key is written to the global
                                    // `LizhiSecret.LiZhiSecretKey` field before the next screen
                                    // starts. A response without a key leaves the value already
                                    // there.
                                    LizhiSecret.LiZhiSecretKey = responsePhoneNumState.getKey();
                                }
                                if (scene == 1) {
                                    view.getActivity().startActivity(
                                            CheckVerificationCodeActivity.intentFor(view.getActivity(), view.getOldPhoneNumber(),
                                                    phoneNumber, 2, view.getDangerToken()));
                                } else if (scene == 3) {
                                    view.getActivity().startActivity(
                                            CheckVerificationCodeActivity.intentFor(view.getActivity(), view.getOldPhoneNumber(),
                                                    phoneNumber, 4, view.getDangerToken()));
                                }
                                break;

                            case 1:
                                view.showTip(getString(R.string.change_phone_new_phone_has_binded));
                                break;
                            case 2:
                                view.showTip(getString(R.string.validate_phone_number_error));
                                // After a format error the keyboard is shown again, so the user
                                // can correct the number at once.
                                view.showSoftKeyboard();
                                break;
                            case 3:
                                // For `rcode` 3 the server's own error text is shown as a toast,
                                // and only when it exists. Otherwise the user gets no message.
                                if (responsePhoneNumState.hasErrorMsg()) {
                                    view.showToast(responsePhoneNumState.getErrorMsg());
                                }
                                view.dismissProgressDialog();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Binds `phoneNumber` using the SMS code and the token from `checkSmsCode`. `oldPhoneNumber`
     * may be null, and the view's danger token is always sent with the request. `rcode` 0 and 3
     * both count as success. 1 (already bound) and 2 (timed out) show tips, and anything else is
     * ignored.
     */
    @Override
    public void bindPhoneNumber(final String phoneNumber, String smsCode, String token, @Nullable String oldPhoneNumber, final int verifyDevice) {
        LogUtils.debug("%s bindPhoneNumber phoneNumber=%s,oldPhoneNumber=%s,verifyDevice=%s", CheckPhoneNumPresenter.class.getSimpleName(), phoneNumber, oldPhoneNumber, verifyDevice);

        model.bindPhoneNumber(phoneNumber, smsCode, token, oldPhoneNumber, verifyDevice, view.getDangerToken())
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.showProgressDialog();
                    }
                })
                .subscribe(new BaseSubscriber<LZUserPtlbuf.ResponseBindPhoneNumber>(this) {
                    @Override
                    public void onSuccess(final LZUserPtlbuf.ResponseBindPhoneNumber responseBindPhoneNumber) {
                        view.dismissProgressDialog();
                        switch (responseBindPhoneNumber.getRcode()) {
                            case 0:
                            case 3:
                                //通知服务端同步
                                sendItNetSync(2);
                                view.hideSoftKeyboard();
                                view.showToast(getString(R.string.bind_phone_success));
                                // The new number is saved as the login account through
                                // `LoginSpUtil`, whichever scene is running.
                                LoginSpUtil.saveLoginAccount(view.getActivity(), phoneNumber);
                                if (scene == 2) {
                                    // For scene 2 the success screen shows the new number with
                                    // flag false. For scene 4 it shows `view.getOldPhoneNumber()`
                                    // with flag true.
                                    view.getActivity().startActivity(ChangePhoneNumSuccessActivity.intentFor(view.getActivity(), phoneNumber, false));

                                } else if (scene == 4) {
                                    SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
                                    if (sessionDBHelper.isLoggedIn()) {
                                        // The old number is written to session field 48 only when
                                        // a user is logged in, and the success screen opens either
                                        // way.
                                        sessionDBHelper.setValue2(48, view.getOldPhoneNumber());
                                    }
                                    view.getActivity().startActivity(ChangePhoneNumSuccessActivity.intentFor(view.getActivity(), view.getOldPhoneNumber(), true));
                                }
                                break;

                            case 1:
                                view.showTip(getString(R.string.validate_phone_has_bind));
                                break;

                            case 2:
                                view.showTip(getString(R.string.check_code_timeout_retry));
                                break;
                            default:
                                break;
                        }
                    }
                });

    }

    /**
     * Asks the server to sync for operation `op`. The subscriber's `onSuccess` is empty, so the
     * response is not used.
     */
    @Override
    public void sendItNetSync(int op) {
        model.sendItNetSync(op)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LZUserSyncPtlbuf.ResponseNetSceneSync>(this) {
                    @Override
                    public void onSuccess(LZUserSyncPtlbuf.ResponseNetSceneSync responseNetSceneSync) {
                    }
                });
    }

    /**
     * Reads string resources through the application context, so the callbacks do not need a live
     * activity to build their messages.
     */
    private String getString(int id) {
        return AppContext.getContext().getResources().getString(id);
    }

    /**
     * Maps the often-use state to the stats value: 1 gives 1, and anything else (0, -1 or another
     * code) gives 2. For example, `isOftenUse` 0 reports `buildTypeTabJson(2, 1)`.
     */
    private void reportChangedNumberClick(int oftenUseState) {
        int openRedPk = 0;
        if (oftenUseState == 1) {
            openRedPk = 1;
        } else {
            openRedPk = 2;
        }
        StatsReporter.reportEventWithParam("EVENT_ALREADY_CHANGED_NUMBER_CLICK", StatsReporter.buildTypeTabJson(openRedPk, 1));
    }

    /**
     * Delivered on the main thread. In scene 0, an enabled flag opens the new-number screen the
     * same way as the non-risk branch of `requestOftenUseDevice`, but with `view.getPhoneNumber()`
     * and the event's `name` as the last argument. The presenter unregisters whether or not the
     * flag is enabled, so it handles at most one event for each `requestOftenUseDevice` call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhoneRiskResultEvent(NamedFlag event) {
        if (scene == 0 && event.enabled) {
            if (oftenUseState == 1) {
                view.getActivity().startActivity(CheckNewPhoneNumActivity.intentFor(view.getActivity(), view.getPhoneNumber(), 1, event.name));
            } else {
                view.getActivity().startActivity(CheckNewPhoneNumActivity.intentFor(view.getActivity(), view.getPhoneNumber(), 3, event.name));
            }
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
