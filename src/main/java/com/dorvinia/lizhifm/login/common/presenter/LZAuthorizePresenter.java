/*
 * Presenter for an authorize-and-login screen that splits its work between an identity controller,
 * which sends the identity code and runs a countdown, and a login controller, and that finishes
 * the activity once the user is known. onCreate() registers both controllers, and onDestroy()
 * cancels the countdown and unregisters them along with any user-info query. queryUserInfo()
 * starts a QueryUserInfoCase with this presenter as listener. Its success callback writes the
 * session data and login preferences, posts a login notification and finishes with RESULT_OK,
 * while failure finishes with RESULT_FIRST_USER.
 */
package com.dorvinia.lizhifm.login.common.presenter;

import android.app.Activity;

import com.dorvinia.lizhi.lzauthorize.bean.SessionUserInfo;
import com.dorvinia.lizhi.lzauthorize.bean.UserInfo;
import com.dorvinia.lizhi.lzauthorize.usecace.QueryUserInfoCase;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.login.common.authorize.scene.AuthorizeIdentityController;
import com.dorvinia.lizhifm.login.common.authorize.scene.AuthorizeLoginController;
import com.dorvinia.lizhifm.login.common.base.utils.AccountValidator;
import com.dorvinia.lizhifm.login.common.contracts.LZAuthorizeContract;
import com.dorvinia.lizhifm.login.common.models.prefs.LoginSpUtil;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

public class LZAuthorizePresenter implements QueryUserInfoCase.QueryUserInfoListener, LZAuthorizeContract.Presenter {

    private Activity activity;
    private LZAuthorizeContract.View view;

    private AuthorizeIdentityController identityController;
    private AuthorizeLoginController loginController;

    private QueryUserInfoCase queryUserInfoCase;
    private SessionUserInfo userInfo;

    public LZAuthorizePresenter(Activity activity, LZAuthorizeContract.View view) {
        this.activity = activity;
        this.view = view;

        identityController = new AuthorizeIdentityController(view);
        loginController = new AuthorizeLoginController(this.activity, view, this);
    }

    @Override
    public void onCreate() {
        identityController.register();
        loginController.register();
    }

    @Override
    public void onDestroy() {
        identityController.cancelCountdown();
        identityController.unregister();
        loginController.unregister();
        // The query case is created lazily in queryUserInfo, so it may still be null here.
        if (queryUserInfoCase != null) {
            queryUserInfoCase.unregister();
        }
    }

    @Override
    public void sendIdentityCode() {
        identityController.sendIdentifyCode();
    }

    @Override
    public void login() {
        loginController.login();
    }


    @Override
    public void queryUserInfo(String session, long lizhiId) {
        // One case instance is reused across calls; each call replaces userInfo with a fresh
        // session-and-id pair and registers the case again before requesting.
        if (queryUserInfoCase == null) {
            queryUserInfoCase = new QueryUserInfoCase();
        }
        userInfo = new SessionUserInfo(session, lizhiId);
        queryUserInfoCase.register();
        queryUserInfoCase.setListener(this);
        queryUserInfoCase.requestUserInfo(lizhiId);

    }

    @Override
    public void onQueryUserInfoFail() {
        if (queryUserInfoCase != null) {
            queryUserInfoCase.unregister();
        }
        // Finishes with RESULT_FIRST_USER and no data, which differs from the RESULT_OK used on
        // success.
        activity.setResult(Activity.RESULT_FIRST_USER, null);
        activity.finish();
    }

    private String getLoginAccount() {
        // Builds "code-phone" from the view, so code 86 and phone 12345 give "86-12345"; a null
        // phone code yields an empty string instead.
        String loginAccount;
        if (view.getPhoneCode() == null) {
            loginAccount = "";
        } else {
            String phone = view.getPhoneNumber();
            loginAccount = view.getPhoneCode() + "-" + phone;
        }
        return loginAccount;
    }

    @Override
    public void onQueryUserInfoSuccess(UserInfo user) {
        if (queryUserInfoCase != null) {
            queryUserInfoCase.unregister();
        }
        // userInfo must already exist from queryUserInfo; after this its getters supply every
        // value written below.
        userInfo.copyFrom(user);

        SessionDBHelper sessionDbHelper = SessionDbHolder.getSessionDb();

        // The session is opened for this user id before the values are written under their integer
        // keys.
        sessionDbHelper.login(userInfo.getUserId());
        sessionDbHelper.setValue2(14, userInfo.getSessionKey());
        sessionDbHelper.setValue2(16, userInfo.getUserId());
        sessionDbHelper.setValue2(2, userInfo.getSecretKey());
        sessionDbHelper.setValue2(41, userInfo.getEncodeName());
        sessionDbHelper.setValue2(37, userInfo.getPullInterval());
        sessionDbHelper.setValue2(42, userInfo.getAudioEncodeMode());
        sessionDbHelper.setValue2(3, userInfo.getLevel());
        sessionDbHelper.setValue2(40, userInfo.getEncodeKey());

        sessionDbHelper.setValue2(2004, true);
        LoginSpUtil.saveLoginAccount(activity, view.getPhoneNumber());
        LoginSpUtil.saveLoginInfo(null, 6, userInfo.getName(), userInfo.getSecretKey(), null);
        // The last-login key is written only when the combined code-phone string passes the phone
        // validator.
        if (AccountValidator.isPhoneNumber(getLoginAccount())) {
            AppPrefs.defaultPrefs().edit().putString("last_login_mail", getLoginAccount()).apply();
        }

        // The user id is also written to the config database, which is separate from the session
        // database.
        SessionDbHolder.getConfigDb().setValue2(16, userInfo.getUserId());

        // The notification is posted before the activity finishes with RESULT_OK.
        NotificationCenter.getInstance().postNotification("notifiLoginOk");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
