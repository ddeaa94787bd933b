/*
 * Drives the entry step of identity verification for a view. onCreate builds the use cases and
 * loads business properties into the LZAuthentication singleton. checkVerifyIdentity sends the
 * stored config and identity to the server and routes by the reply, either to a dual-element check
 * and manual auth or to fetchZhimaParameter. That fetch stores bizNo, merchantId, the link and
 * serverCookie, then opens the link or starts the SDK certification. Both paths end in
 * fetchZhimaVerifyResult, which reads the stored values, so the result query needs a successful
 * parameter fetch first.
 */
package com.dorvinia.lizhifm.authenticationsdk.presenters;

import android.Manifest;
import android.util.Log;

import com.lizhifm.verify.protocol.LiZhiVerify;
import com.dorvinia.lizhifm.authenticationsdk.LZAuthentication;
import com.dorvinia.lizhifm.authenticationsdk.R;
import com.dorvinia.lizhifm.authenticationsdk.component.EntryAuthComponent;
import com.dorvinia.lizhifm.authenticationsdk.usercases.VERBusinessPropertyCase;
import com.dorvinia.lizhifm.authenticationsdk.usercases.VERCheckDualElementsCase;
import com.dorvinia.lizhifm.authenticationsdk.usercases.VERCheckVerifyIdentityCase;
import com.dorvinia.lizhifm.authenticationsdk.usercases.ZhiMaParameterCase;
import com.dorvinia.lizhifm.authenticationsdk.usercases.ZhimaVerifyResultCase;
import com.dorvinia.lizhifm.authenticationsdk.utils.VerifyUtils;
import com.dorvinia.lizhifm.permission.Action;
import com.dorvinia.lizhifm.permission.PermissionManager;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.zmxy.ZMCertificationListener;

import java.util.List;

/**
 *  认证入口处理
 */
public class EntryAuthPresenter implements EntryAuthComponent.IEntryAuthPresenter {
    /**
     * This is set after the Alipay link is opened. While it is true, the next onResume queries the
     * result. onNewIntent and onResume clear it.
     */
    private boolean awaitingAlipayReturn = false;
    /**
     * The use cases are created and initialised in onCreate and released in onDestroy; every
     * method that uses them assumes onCreate has run.
     */
    private VERCheckVerifyIdentityCase verifyIdentityCase;
    private ZhiMaParameterCase zhiMaParameterCase;
    private ZhimaVerifyResultCase zhimaVerifyResultCase;
    private VERBusinessPropertyCase businessPropertyCase;
    /**
     * These four values are filled only by a successful parameter fetch and stay null until then;
     * startZmCertification and fetchZhimaVerifyResult read them.
     */
    private String bizNo;//芝麻认证入参
    private String merchantId;//芝麻认证入参
    private String alipayUrl;//支付宝认证链接
    private String serverCookie;//查询芝麻认证结果时使用
    private com.zmxy.ZMCertification zmCertification;
    private EntryAuthComponent.IView view;
    VERCheckDualElementsCase dualElementsCase;


    public EntryAuthPresenter(EntryAuthComponent.IView view) {
        this.view = view;
    }
    /**
     * Copies the returned name and minor-contract values onto the LZAuthentication singleton; a
     * failure is ignored and leaves them unchanged.
     */
    private void loadBusinessProperty(){
        businessPropertyCase.setListener(new VERBusinessPropertyCase.BusinessPropertyListener() {
            @Override
            public void onBusinessPropertySuccess(LiZhiVerify.ResponseVERBusinessProperty response) {
                Log.d("EntryAuthPresenter"," onBusinessPropertySuccess mBusinessName : "+response.getName()+" mMinorContract : "+response.getMinorContract());
                LZAuthentication.getInstance().businessName = response.getName();
                LZAuthentication.getInstance().minorContract = response.getMinorContract();
            }

            @Override
            public void onBusinessPropertyFail() {

            }
        });
        businessPropertyCase.fetch(LZAuthentication.getInstance().config);
    }
    
    
    /**
     * For any ID type other than 1 the check passes at once with an empty reason and sends no
     * request. Only type 1 sends the real name and ID number. A check result of 0 passes, any
     * other value fails with the dual-check message, and a request failure fails with the network
     * message.
     */
    @Override
    public void checkDual(final DualCheckListener listener) {
        Log.d("EntryAuthPresenter"," 1.0.48 checkDual  LZAuthentication.getInstance().mIdentity.iDType : "+LZAuthentication.getInstance().identity.idType);
        if (LZAuthentication.getInstance().identity.idType
                != 1) {
            listener.checkDualResult(true, "");
        } else {
            dualElementsCase.setListener(new VERCheckDualElementsCase.CheckDualListener() {
                @Override
                public void onCheckDualSuccess(LiZhiVerify.ResponseVERCheckDualElements resp) {
                    Log.d("EntryAuthPresenter"," onCheckDualSuccess : CheckResult : "+resp.getCheckResult());
                    if(resp.getCheckResult()==0){
                        listener.checkDualResult(true, "");
                    }else{
                        listener.checkDualResult(false,
                                AppContext.getContext().getString(R.string.component_authentication_dual_check_fail));
                    }

                }

                @Override
                public void onCheckDualFail() {
                    listener.checkDualResult(false,
                            AppContext.getContext().getString(R.string.component_authentication_dual_check_network_fail));
                }
            });
            dualElementsCase.check( LZAuthentication.getInstance().identity.realName,
                    LZAuthentication.getInstance().identity.idNumber);
        }
    }

    /**
     * Routes by successType. 0 with ID type 1 goes to fetchZhimaParameter. 0 with another type
     * passes checkDual at once and calls toManualAuth(false). 1 runs checkDual and calls
     * toManualAuth(true) on success. Any other value reports the identity failure message. For
     * example, successType 1 with ID type 1 sends the real dual check, and a result of 0 ends in
     * toManualAuth(true).
     */
    @Override
    public void checkVerifyIdentity() {
        verifyIdentityCase.setListener(new VERCheckVerifyIdentityCase.CheckVerifyListener() {
            @Override
            public void onCheckVerifySuccess(LiZhiVerify.ResponseVERCheckVerifyIdentity resp) {
                Log.d("EntryAuthPresenter","onCheckVerifySuccess "+"LiZhiVerify.ResponseVERCheckVerifyIdentity : "+resp+" pbResp.getSuccessType() : "+resp.getSuccessType());

                if(resp.getSuccessType()==0){
                    if (LZAuthentication.getInstance().identity.idType == 1) {
                        fetchZhimaParameter();
                    } else {
                        checkDual(new DualCheckListener() {
                            @Override
                            public void checkDualResult(boolean success, String failedReson) {
                                if (success) {
                                    view.toManualAuth(false);
                                } else {
                                    view.checkVerifyIdentityFail(failedReson);
                                }
                            }
                        });
                    }
                }else{
                    if(resp.getSuccessType()==1){
                        checkDual(new DualCheckListener() {
                            @Override
                            public void checkDualResult(boolean success, String failedReson) {
                                if (success) {
                                    view.toManualAuth(true);
                                } else {
                                    view.checkVerifyIdentityFail(failedReson);
                                }
                            }
                        });

                    }else{
                        view.checkVerifyIdentityFail(AppContext.getContext().getString(R.string.component_authentication_dual_check_identity_fail));
                    }

                }
            }

            @Override
            public void onCheckVerifyFail(String failedReson) {
                view.checkVerifyIdentityFail(failedReson);
                Log.d("EntryAuthPresenter","onCheckVerifyFail  failedReson : "+failedReson);
            }
        });

        verifyIdentityCase.check(LZAuthentication.getInstance().config,
                LZAuthentication.getInstance().identity);
    }

    /**
     * verifyType picks the route once the parameters arrive. 0 opens the returned URL and arms
     * awaitingAlipayReturn so the result is queried when the activity comes back. 1 requests the
     * camera permission and starts the SDK certification once it is granted. Other values store
     * the parameters and do nothing more.
     */
    private void fetchZhimaParameter() {
        final int verifyType = VerifyUtils.getVerifyType(AppContext.getContext());
        zhiMaParameterCase.setListener(new ZhiMaParameterCase.ZhiMaParameterListener() {
            @Override
            public void onZhiMaParameterSuccess(LiZhiVerify.ResponseZhiMaParameter resp) {
                serverCookie = resp.getServerCookie();
                bizNo = resp.getBizNO();
                merchantId = resp.getMerchantID();
                alipayUrl = resp.getAlipayURL();

                if (verifyType == 0) {
                    VerifyUtils.openUrl(view.getActivity(), alipayUrl);
                    awaitingAlipayReturn = true;
                } else if (verifyType == 1) {
                    PermissionManager.with(view.getActivity())
                            .runtime()
                            .permission(Manifest.permission.CAMERA)
                            .onGranted(new Action() {
                                @Override
                                public void onAction(Object o) {
                                    onPermissionGranted((List) o);
                                }

                                public void onPermissionGranted(List<String> permissions) {
                                    startZmCertification();
                                }
                            })
                            .start();
                }
            }

            @Override
            public void onZhiMaParameterFail(int errorCode) {
                // Error code 1 reports the retry-limit message with the third argument true; every
                // other code reports a network failure with false.
                if (errorCode == 1) {
                    view.onZmVerifyResult(false,
                            AppContext.getContext().getString(R.string.component_authentication_zhima_param_retry_out),
                            true);
                } else {
                    view.onZmVerifyResult(false, AppContext.getContext().getString(R.string.component_authentication_network_fail), false);
                }
            }
        });
        zhiMaParameterCase.fetch(LZAuthentication.getInstance().config,
                LZAuthentication.getInstance().identity,
                verifyType, "lizhifm_verify://authentication");
    }

    /**
     * Registers the finish listener before starting, then starts with bizNo and merchantId from
     * the last parameter fetch. Only canSkipBack false together with isOpen true leads to the
     * server-side result query; every other combination maps the SDK code to a message and reports
     * failure.
     */
    private void startZmCertification() {
        zmCertification = com.zmxy.ZMCertification.getInstance();
        zmCertification.setZMCertificationListener(new ZMCertificationListener() {
            @Override
            public void onFinish(boolean canSkipBack, boolean isOpen, int code) {
                if (!canSkipBack && isOpen) {
                    //通过后台查询验证是否真的认证
                    fetchZhimaVerifyResult();
                } else {
                    String message = VerifyUtils.getErrorMessage(code);
                    view.onZmVerifyResult(false, message, false);
                }
            }
        });

        zmCertification.startCertification(view.getActivity(), bizNo, merchantId, null);
    }

    /**
     * Any success response counts as verified regardless of its content; the failure path passes
     * the server's message through with false.
     */
    private void fetchZhimaVerifyResult() {
        zhimaVerifyResultCase.setListener(new ZhimaVerifyResultCase.ZhimaVerifyResultListener() {
            @Override
            public void oZhimaVerifyResultSuccess(LiZhiVerify.ResponseZhimaVerifyResult resp) {
                view.onZmVerifyResult(true, "", false);
            }

            @Override
            public void onZhimaVerifyResultFail(int errorCode, String message) {
                view.onZmVerifyResult(false, message, false);
            }
        });
        zhimaVerifyResultCase.fetch(bizNo, serverCookie);
    }

    /**
     * Clearing the flag before querying keeps the following onResume from sending a second query
     * for the same return.
     */
    @Override
    public void onNewIntent() {
        awaitingAlipayReturn = false;
        fetchZhimaVerifyResult();
    }

    /**
     * Queries once on the first resume after the flag is set, and clears the flag.
     */
    @Override
    public void onResume() {
        if (awaitingAlipayReturn) {
            awaitingAlipayReturn = false;
            fetchZhimaVerifyResult();
        }
    }

    /**
     * Each use case is constructed and initialised before loadBusinessProperty, which needs
     * businessPropertyCase ready, so the property fetch starts as soon as the presenter is
     * created.
     */
    @Override
    public void onCreate() {
        dualElementsCase = new VERCheckDualElementsCase();
        dualElementsCase.init();
        verifyIdentityCase=new VERCheckVerifyIdentityCase();
        verifyIdentityCase.init();
        zhiMaParameterCase=new ZhiMaParameterCase();
        zhiMaParameterCase.init();
        zhimaVerifyResultCase=new ZhimaVerifyResultCase();
        zhimaVerifyResultCase.init();
        businessPropertyCase=new VERBusinessPropertyCase();
        businessPropertyCase.init();
        loadBusinessProperty();
    }

    /**
     * Releases all five use cases; onCreate must have run first, or these fields are null.
     */
    @Override
    public void onDestroy() {
        dualElementsCase.release();
        verifyIdentityCase.release();
        zhiMaParameterCase.release();
        zhimaVerifyResultCase.release();
        businessPropertyCase.release();
    }

    /**
     * On success failedReson is always an empty string; on failure it carries a localized message.
     */
    public interface DualCheckListener {
        void checkDualResult(boolean success, String failedReson);
    }
 }
