/*
 * Validates a password locally and, in flow type 1, sends a SetPwdScene through the shared net
 * core. The outcome comes back through end(), registered for command id 18. Other flow types
 * report success without any request. init must be called before setPassword to supply the phone,
 * token, session and flow type. removeBinding drops the view and the listener, and
 * notifyProgressDismiss cancels the request in flight.
 */
package com.dorvinia.lizhifm.login.common.presenter;

import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.base.utils.PasswordValidator;
import com.dorvinia.lizhifm.login.common.component.ISetPasswordComponent;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class SetPasswordPresenter implements ISetPasswordComponent.IPresenter, ITNetSceneEnd {

    private String phone;
    /**
     * Holds the most recently sent scene. end() matches on it by identity, and the cancel path
     * uses it as well.
     */
    private com.dorvinia.lizhifm.login.common.models.scene.SetPwdScene setPasswordRequest;
    private String verifyToken;
    private String sessionId;
    private int flowType;
    private ISetPasswordComponent.IView view;

    public SetPasswordPresenter(ISetPasswordComponent.IView iView) {
        view = iView;
        // The listener stays registered on the shared net core until removeBinding is called.
        NetworkState.getNetCore().addNetSceneEndListener(18, SetPasswordPresenter.this);
    }

    @Override
    public void init(String phoneNum, String token, String session, int type) {
        phone = phoneNum;
        verifyToken = token;
        sessionId = session;
        flowType = type;
    }

    /**
     * 设置密码
     */
    @Override
    public void setPassword(String password) {
        // Strength result 0 proceeds, and 1, 2 and 3 each show a different error string. Any other
        // value does nothing.
        switch (PasswordValidator.checkPasswordStrength(password)) {
            case 0:
                if (flowType == 1) {//该流程需请求服务端设置密码
                    view.onStartSetPassword();
                    // Each send replaces the stored scene, so a reply for an earlier send no
                    // longer matches in end().
                    setPasswordRequest = new com.dorvinia.lizhifm.login.common.models.scene.SetPwdScene(password, phone, sessionId, verifyToken);
                    NetworkState.getNetCore().send(setPasswordRequest);
                } else {
                    view.onSetPasswordSuccess();
                }
                break;
            case 1:
                view.onPasswordIllegal(view.getContext().getString(R.string.set_psw_length_error));
                break;
            case 2:
                view.onPasswordIllegal(view.getContext().getString(R.string.set_psw_not_safe));
                break;
            case 3:
                view.onPasswordIllegal(view.getContext().getString(R.string.set_psw_invalidate_char));
                break;
            default:
                break;
        }
    }

    @Override
    public void notifyProgressDismiss() {
        // Cancels the stored scene.
        NetworkState.getNetCore().cancel(setPasswordRequest);
    }

    @Override
    public void removeBinding() {
        // After this the view is null, and the listener is removed from the net core.
        view = null;
        NetworkState.getNetCore().removeNetSceneEndListener(18, this);
    }

    /**
     * 设置密码场景回调接口
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Only command id 18 is handled, and other commands are ignored.
        switch (scene.getCmdId()) {
            case 18:
                if (scene == setPasswordRequest) {
                    view.dismissProgressDialog();
                    // The same success gate used elsewhere: errType 0 or 4 with errCode below 246.
                    // Other results go to defaultEnd.
                    if ((errType == 0 || errType == 4) && (errCode < 246)) {
                        com.dorvinia.lizhifm.login.common.models.scene2.SetPwdScene setPwdResp = (com.dorvinia.lizhifm.login.common.models.scene2.SetPwdScene) setPasswordRequest.reqResp.getResponse();
                        // A missing response leaves only the dismissed dialog, with no success or
                        // failure callback.
                        if (setPwdResp.setPwdResponse != null) {
                            switch (setPwdResp.setPwdResponse.getRcode()) {
                                case 0://操作成功
                                    view.onSetPasswordSuccess();
                                    break;
                                case 1://密码非法
                                    // Server rcodes 1 and 2 are passed on with fixed messages
                                    // under the same codes. Other rcodes do nothing.
                                    view.onSetPasswordFail(1, "\u8bf7\u8f93\u51656-16\u4f4d\u6570\u5b57\u6216\u5b57\u6bcd\u5bc6\u7801");
                                    break;
                                case 2://token非法
                                    view.onSetPasswordFail(2, "token\u9a8c\u8bc1\u5931\u8d25");
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else {
                        view.defaultEnd(errType, errCode, errMsg, scene);
                    }
                } else {
                    // A command-18 scene that is not the current request is reported as failure -1
                    // with a null message.
                    view.onSetPasswordFail(-1, null);
                }
                break;
            default:
                break;
        }
    }
}
