/*
 * Drives a phone rebind as a chain of requests. Both numbers are first validated locally. The old
 * number's state is queried, and only result code 1 moves on to the new number's state. Only
 * result code 0 for the new number moves on to the often-used-device check, which opens a redirect
 * page or CheckVerificationCodeActivity. The callbacks share oldPhone, newPhone and oftenUseFlag,
 * and also write a static key on LizhiSecret. The presenter registers with EventBus on
 * construction and must be destroyed to unregister. Two bus subscribers reopen the verification
 * page or finish the screen.
 */
package com.dorvinia.lizhifm.login.common.presenter;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.holder.flag.NamedFlag;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.base.model.ValueHolder;
import com.dorvinia.lizhifm.login.common.base.utils.AccountValidator;
import com.dorvinia.lizhifm.login.common.component.IRebindPhoneComponent;
import com.dorvinia.lizhifm.login.common.models.account.RebindPhoneModel;
import com.dorvinia.lizhifm.login.common.scene.LoginSceneManager;
import com.dorvinia.lizhifm.login.common.views.activitys.CheckVerificationCodeActivity;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.secret.LizhiSecret;
import com.dorvinia.lizhifm.util.HttpRedirectUtils;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 换绑手机Presenter：依次校验旧手机、新手机以及是否为常用设备
 */
public class RebindPhonePresenter extends BaseMvpPresenter implements IRebindPhoneComponent.IPresenter {

    /**
     * 需要修改的手机/已绑定的手机
     */
    private String oldPhone;

    /**
     * 需要绑定的手机
     */
    private String newPhone;

    /**
     * 是否为常用设备，用于决定验证类型
     */
    private int oftenUseFlag = -1;

    /**
     * The view provides the dialogs, tips and toasts. Its getContext() is used to resolve strings,
     * start activities and finish the screen.
     */
    IRebindPhoneComponent.IView view;
    IRebindPhoneComponent.IModel model;

    public RebindPhonePresenter(IRebindPhoneComponent.IView iView) {
        view = iView;
        model = new RebindPhoneModel();
        // The isRegistered guard keeps the presenter from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void rebindPhone(final String oldPhone, final String newPhone) {
        // Validation short-circuits, so an invalid old number shows only the old-number tip. The
        // fields change only when both numbers pass.
        if (isValidOldPhone(oldPhone) && isValidNewPhone(newPhone)) {
            this.oldPhone = oldPhone;
            this.newPhone = newPhone;
            startRebind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            // Unregistering here stops event delivery to a destroyed presenter. Without it, the
            // bus keeps a reference to it.
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 点击获取验证码
     * 1、先检查 旧手机
     * 2、再检查 新手机
     */
    private void startRebind() {
        // Only the first step is started here. The new-number check is triggered from inside the
        // old-number callback.
        checkOldPhone();
    }

    /**
     * 检查旧手机号状态
     */
    private void checkOldPhone() {
        // The old number is queried with argument 5, while the new number uses 2. Work runs on the
        // IO scheduler and results arrive on the Android main thread, so the view calls in
        // onSuccess happen on the UI thread.
        model.requestPhoneNumState(oldPhone, 5)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.showProgressDialog();
                    }
                })
                .subscribe(new BaseSubscriber<LZUserCommonPtlbuf.ResponsePhoneNumState>(this) {
                    @Override
                    public void onSuccess(LZUserCommonPtlbuf.ResponsePhoneNumState phoneNumState) {
                        // A prompt is shown and the dialog dismissed regardless of rcode, and
                        // processing then continues into the rcode switch.
                        if (phoneNumState.hasPrompt()) {
                            PromptUtil.getInstance().showPrompt(phoneNumState.getPrompt());
                            view.dismissProgressDialog();
                        }
                        // Without an rcode the chain stops here, after dismissing the dialog.
                        if (!phoneNumState.hasRcode()) {
                            view.dismissProgressDialog();
                        } else {
                            switch (phoneNumState.getRcode()) {
                                case 0:  // 未注册
                                    view.dismissProgressDialog();
                                    view.showOldPhoneTip(
                                            RebindPhonePresenter.this.getString(R.string.rebind_not_register));
                                    break;
                                case 1:   // 已经注册了，正常
                                    // The dialog is left showing because the chain continues, and
                                    // the next request's doOnSubscribe shows it again.
                                    checkNewPhone(newPhone);
                                    break;
                                case 2: // 手机号格式错误
                                    view.dismissProgressDialog();
                                    view.showOldPhoneTip(RebindPhonePresenter.this
                                            .getString(R.string.rebind_please_input_phone));
                                    break;
                                case 3: // 错误信息
                                    if (phoneNumState.hasErrorMsg()) {
                                        view.showToast(phoneNumState.getErrorMsg());
                                    }
                                    view.dismissProgressDialog();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * 检查新手机号状态
     */
    private void checkNewPhone(String newPhone) {
        // The same pipeline as the old-number check, with argument 2.
        model.requestPhoneNumState(newPhone, 2)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                view.showProgressDialog();
            }
        }).subscribe(new BaseSubscriber<LZUserCommonPtlbuf.ResponsePhoneNumState>(this) {
            @Override
            public void onSuccess(LZUserCommonPtlbuf.ResponsePhoneNumState phoneNumState) {
                if (phoneNumState.hasPrompt()) {
                    PromptUtil.getInstance().showPrompt(phoneNumState.getPrompt());
                    view.dismissProgressDialog();
                }
                if (!phoneNumState.hasRcode()) {
                    view.dismissProgressDialog();
                } else {
                    switch (phoneNumState.getRcode()) {
                        case 0:  // 未注册
                            //设置key
                            if (phoneNumState.hasKey()) {
                                // The key is written to the static LizhiSecret field before the
                                // device check. It is written only when the response carries one.
                                LizhiSecret.LiZhiSecretKey = phoneNumState.getKey();
                            }
                            // The device check receives the old number, not the new one. The
                            // dialog stays up until that request terminates.
                            checkOftenUseDevice(oldPhone);
                            break;
                        case 1:   // 已经注册了，正常
                            view.dismissProgressDialog();
                            view.showNewPhoneTip(getString(R.string.rebind_has_bind));
                            break;
                        case 2: // 手机号格式错误
                            view.dismissProgressDialog();
                            view.showNewPhoneTip(getString(R.string.rebind_please_input_phone));
                            break;
                        case 3: // 错误信息
                            if (phoneNumState.hasErrorMsg()) {
                                view.showToast(phoneNumState.getErrorMsg());
                            }
                            view.dismissProgressDialog();
                            break;
                    }
                }
            }
        });
    }

    /**
     * 是否为常用设备校验
     */
    private void checkOftenUseDevice(final String phone) {
        // doOnTerminate dismisses the dialog on both success and error, so every completed request
        // clears it.
        LoginSceneManager.getInstance().getOftenUseDevices(phone)
                .bindActivity(view, ActivityEvent.DESTROY)
                .execute()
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
                .subscribe(new SceneObserver<SceneResult<LZActiveBusinessPtlbuf.ResponseOftenUseDevice>>() {
                    @Override
                    public void onSucceed(SceneResult<LZActiveBusinessPtlbuf.ResponseOftenUseDevice> sceneResultError) {
                        view.dismissProgressDialog();
                        // The response is reached through two casts: the result's scene is cast to
                        // the scene-package OftenUseDeviceScene, and its reqResp response is cast
                        // to the scene2 one that holds oftenUseDeviceResponse.
                        LZActiveBusinessPtlbuf.ResponseOftenUseDevice response = ((com.dorvinia.lizhifm.login.common.models.scene2.OftenUseDeviceScene) ((com.dorvinia.lizhifm.login.common.models.scene.OftenUseDeviceScene) sceneResultError
                                .scene).reqResp.getResponse()).oftenUseDeviceResponse;
                        switch (response.getRcode()) {
                            case 0: // 正常
                                if (response.hasIsOftenUse()) {
                                    // If the field is absent, oftenUseFlag keeps its earlier
                                    // value, initially -1. onPhoneRiskResultEvent reads the same
                                    // field later.
                                    oftenUseFlag = response.getIsOftenUse();
                                }

                                //开关打开时，根据url跳转拦截
                                if (response.hasDangerSwitch() && response.getDangerSwitch() == 1 && response
                                        .hasDangerUrl()) {
                                    String url;
                                    // The separator depends on an existing query string. A URL
                                    // ending in "?a=1" becomes "…?a=1&phone=" plus the number, and
                                    // one with no "?" becomes "…?phone=" plus the number.
                                    if (response.getDangerUrl()
                                            .contains("?")) {
                                        url = response.getDangerUrl() +
                                                "&phone=";
                                    } else {
                                        url = response.getDangerUrl() +
                                                "?phone=";
                                    }

                                    // Redirect rules are applied to the full URL, including the
                                    // phone. The return skips opening the verification activity.
                                    RouteLauncher.openPageByLongStringFlags(view.getContext(), 0L, HttpRedirectUtils
                                            .applyUrlRedirects(url + phone), true, false, false, "");
                                    return;
                                }

                                int dangerEnum;
                                // Only a flag of exactly 1 gives 2. Any other value, including the
                                // initial -1, gives 4.
                                if (oftenUseFlag == 1) {
                                    dangerEnum = 2;
                                } else {
                                    dangerEnum = 4;
                                }
                                // The last argument is null here, while the EventBus path passes
                                // the flag's name in that position.
                                view.getContext().startActivity(CheckVerificationCodeActivity
                                        .intentFor(view.getContext(), oldPhone, newPhone, dangerEnum, null));
                                break;
                            // Result codes 1 and 2 only toast, and other codes do nothing.
                            case 1:
                                view.showToast(getString(R.string.rebind_request_error));
                                break;
                            case 2:
                                view.showToast(getString(R.string.change_phone_has_in_progress));
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * 检测手机号码是否正确
     */
    private boolean isValidOldPhone(String phone) {
        // The blank or null check runs before the format check, so an empty input gets the "please
        // input" tip rather than the format error. It returns true only when both checks pass.
        boolean validated = false;
        if (StringUtils2.isBlankOrNull(phone)) {
            view.showOldPhoneTip(getString(R.string.rebind_please_input_phone));
        } else if (!AccountValidator.isValidPhone(phone)) {
            view.showOldPhoneTip(getString(R.string.rebind_phone_format_error));
        } else {
            validated = true;
        }
        return validated;
    }

    /**
     * 检测手机号码是否正确
     */
    private boolean isValidNewPhone(String phone) {
        // The same rules as isValidOldPhone, but the tips go to the new-number field.
        boolean validated = false;
        if (StringUtils2.isBlankOrNull(phone)) {
            view.showNewPhoneTip(getString(R.string.rebind_please_input_phone));
        } else if (!AccountValidator.isValidPhone(phone)) {
            view.showNewPhoneTip(getString(R.string.rebind_phone_format_error));
        } else {
            validated = true;
        }
        return validated;
    }

    private String getString(int resId) {
        // Resolves through the view's context, so it needs a live view.
        return view.getContext().getString(resId);
    }

    /**
     * 跳转到风险验证页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhoneRiskResultEvent(NamedFlag flag) {
        // Acts only when the flag is enabled. It uses the numbers from the last rebind that passed
        // validation, and applies the same oftenUseFlag-to-2-or-4 rule as the device check.
        if (flag.enabled) {
            int dangerEnum;
            if (oftenUseFlag == 1) {
                dangerEnum = 2;
            } else {
                dangerEnum = 4;
            }
            view.getContext()
                    .startActivity(CheckVerificationCodeActivity
                            .intentFor(view.getContext(), oldPhone, newPhone, dangerEnum,
                                    flag.name));
        }
    }

    /**
     * 绑定手机时拦截到关闭页面的event
     * 通知finish
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeBindPhoneSuccessEvent(ValueHolder holder) {
        // Any ValueHolder posted on the bus finishes the screen, whatever it holds.
        view.getContext().finish();
    }
}
