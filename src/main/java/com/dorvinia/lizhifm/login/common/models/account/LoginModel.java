/*
 * Serves the login screen with a phone number state lookup and a sync request. Both are cold
 * Observables built on the same cancel, listen, send and unwrap steps as the other account models.
 * Two saveLoginInfo overloads record the signed-in account through LoginSpUtil. They act only when
 * the session reports a logged-in user, derive an account type from the login type and the account
 * string, and take the portrait file from the stored UserPlus for the session's uid; the
 * two-argument overload also takes the name from there.
 */
package com.dorvinia.lizhifm.login.common.models.account;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.common.netwoker.responses.NetSceneSyncScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.SyncScene;
import com.dorvinia.lizhifm.login.common.base.utils.AccountValidator;
import com.dorvinia.lizhifm.login.common.component.ILoginComponent;
import com.dorvinia.lizhifm.login.common.models.prefs.LoginSpUtil;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class LoginModel extends BaseModel implements ILoginComponent.IModel {
    /**
     * One tracked scene per request kind; each new subscription cancels the previous scene of that
     * kind.
     */
    private com.dorvinia.lizhifm.login.common.models.scene.PhoneNumStateScene phoneNumStateScene;
    private SyncScene netSyncScene;

    @Override
    public Observable<LZUserCommonPtlbuf.ResponsePhoneNumState> requestPhoneNumState(String phone, int type) {
        LogUtils.debug("%s requestPhoneNumState phoneNumber=%s type=%s", "LoginModel", phone, type);
        return Observable.create(new ObservableOnSubscribe<LZUserCommonPtlbuf.ResponsePhoneNumState>() {
            @Override
            public void subscribe(ObservableEmitter<LZUserCommonPtlbuf.ResponsePhoneNumState> emitter) throws Exception {
                cancelScene(phoneNumStateScene);
                phoneNumStateScene = new com.dorvinia.lizhifm.login.common.models.scene.PhoneNumStateScene(phone, type);
                NetworkState.getNetCore().addNetSceneEndListener(26, new SceneLifeCycle(phoneNumStateScene, LoginModel.this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errType, errCode, errMsg, scene);
                        if (matchesScene(errType, errCode, scene)) {
                            com.dorvinia.lizhifm.login.common.models.scene2.PhoneNumStateScene sceneAfter = (com.dorvinia.lizhifm.login.common.models.scene2.PhoneNumStateScene) ((com.dorvinia.lizhifm.login.common.models.scene.PhoneNumStateScene) scene).reqResp.getResponse();
                            LZUserCommonPtlbuf.ResponsePhoneNumState responsePhoneNumState = sceneAfter.response;
                            if (responsePhoneNumState != null && responsePhoneNumState.hasRcode()) {
                                emitter.onNext(responsePhoneNumState);
                                emitter.onComplete();
                            } else {
                                emitter.onComplete();
                            }
                        } else {
                            // Unlike the other models, a failed lookup also hands errType,
                            // errCode, errMsg and the scene to
                            // PayMessageUtils.showNetworkErrorDetail. This happens before the
                            // disposed check, so it runs even when no subscriber is left.
                            PayMessageUtils.showNetworkErrorDetail(AppContext.getContext(), true, errType, errCode, errMsg, scene);
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Throwable());
                            }
                        }
                        NetworkState.getNetCore().removeNetSceneEndListener(26, this);
                    }
                });
                NetworkState.getNetCore().send(LoginModel.this.phoneNumStateScene);
            }
        });
    }

    @Override
    public Observable<LZUserSyncPtlbuf.ResponseNetSceneSync> sendItNetSync(int syncKey) {
        LogUtils.debug("%s sendItNetSync ", "LoginModel");
        // Runs when the Observable is built, not when it is subscribed, so the session value under
        // key 13 is set to an empty string even if the sync is never subscribed.
        SessionDbHolder.getSessionDb().setValue2(13, "");
        return Observable.create(new ObservableOnSubscribe<LZUserSyncPtlbuf.ResponseNetSceneSync>() {
            @Override
            public void subscribe(ObservableEmitter<LZUserSyncPtlbuf.ResponseNetSceneSync> emitter) throws Exception {
                cancelScene(netSyncScene);
                netSyncScene = new SyncScene(syncKey);
                NetworkState.getNetCore().addNetSceneEndListener(128, new SceneLifeCycle(netSyncScene, LoginModel.this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errType, errCode, errMsg, scene);
                        if (matchesScene(errType, errCode, scene)) {
                            // The sync scene's reply is the response38 field of the
                            // NetSceneSyncScene returned by syncRequest.
                            NetSceneSyncScene sceneAfter = (NetSceneSyncScene) ((SyncScene) scene).syncRequest.getResponse();
                            LZUserSyncPtlbuf.ResponseNetSceneSync response = sceneAfter.response38;
                            if (response != null && response.hasRcode()) {
                                emitter.onNext(response);
                                emitter.onComplete();
                            } else {
                                emitter.onComplete();
                            }
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Throwable());
                            }
                        }
                        NetworkState.getNetCore().removeNetSceneEndListener(128, this);
                    }
                });
                NetworkState.getNetCore().send(netSyncScene);
            }
        });
    }

    /**
     * Saves nothing unless the session is logged in. The caller's name is stored as given; only
     * the account type and portrait image are derived here.
     */
    @Override
    public void saveLoginInfo(String account, int loginType, String name) {
        SessionDBHelper mSessionDBHelper = SessionDbHolder.getSessionDb();
        if (mSessionDBHelper.isLoggedIn()) {
            // The account type starts at 0 and the login type sets it: 24 gives 3, 22 gives 2, 1
            // gives 4, and anything else keeps 0.
            int accountType = 0;
            if (loginType == 24) {
                accountType = 3;
            }
            if (loginType == 22) {
                accountType = 2;
            }
            if (loginType == 1) {
                accountType = 4;
            }
            // A non-blank account overrides that result: an account accepted as an email gives 5,
            // and one accepted as a phone number gives 1. The phone check runs second, so it wins
            // if both accept. For example, loginType 24 with a blank account stays 3, while
            // loginType 24 with an account that passes isPhoneNumber becomes 1.
            if (!StringUtils2.isBlankOrNull(account)) {
                if (AccountValidator.isEmail(account)) {
                    accountType = 5;
                }
                if (AccountValidator.isPhoneNumber(account)) {
                    accountType = 1;
                }
            }
            // The portrait file is used only when user, portrait and original are all non-null;
            // otherwise an empty string is saved.
            String image = "";
            UserPlus me = UserPlusStorage.getInstance().getByUserId(mSessionDBHelper.getUid());
            if (me != null && me.user != null && me.user.portrait != null && me.user.portrait.original != null) {
                image = me.user.portrait.original.file;
            }
            LoginSpUtil.saveLoginInfo(AppContext.getContext(), accountType, image, name, account);
        }
    }

    /**
     * Same account-type derivation as the three-argument overload, except the name also comes from
     * the stored user. Both name and image default to empty strings.
     */
    @Override
    public void saveLoginInfo(String account, int loginType) {
        SessionDBHelper mSessionDBHelper = SessionDbHolder.getSessionDb();
        if (mSessionDBHelper.isLoggedIn()) {
            int accountType = 0;
            if (loginType == 24) {
                accountType = 3;
            }
            if (loginType == 22) {
                accountType = 2;
            }
            if (loginType == 1) {
                accountType = 4;
            }
            if (!StringUtils2.isBlankOrNull(account)) {
                if (AccountValidator.isEmail(account)) {
                    accountType = 5;
                }
                if (AccountValidator.isPhoneNumber(account)) {
                    accountType = 1;
                }
            }
            String name = "";
            String image = "";
            UserPlus me = UserPlusStorage.getInstance().getByUserId(mSessionDBHelper.getUid());
            // name is read whenever the user record exists, even without a portrait, so such a
            // user is saved with its name and an empty image.
            if (me != null && me.user != null) {
                name = me.user.name;
                if (me.user.portrait != null && me.user.portrait.original != null) {
                    image = me.user.portrait.original.file;
                }
            }
            LoginSpUtil.saveLoginInfo(AppContext.getContext(), accountType, image, name, account);
        }
    }
}
