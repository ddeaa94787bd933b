/*
 * Checks whether the logged-in user's verification level reaches a required level and, if it does
 * not, prompts for the next verification step. isUserLevelAboveAuthLevel gets the current level
 * from the session store through getAuthLevel. On a shortfall, showAuthDialog picks either the
 * phone-validation dialog or the real-name dialog, and those dialogs' buttons open the matching
 * screens. The single lazily created instance holds no state of its own, so every check reads the
 * session again.
 */
package com.dorvinia.lizhifm.activities.settings.accountsecurity;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.text.TextUtils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.account.AutherizedStateActivity;
import com.dorvinia.lizhifm.activities.account.UploadIdentityActivity;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.router.provider.host.IAuthHelperService;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;

public class AccountSecurityHelper implements IAuthHelperService {

    /**
     * Volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a reference to a half-constructed instance.
     */
    public static volatile AccountSecurityHelper sInstance = null;

    public static boolean sEnabled = true;

    public static AccountSecurityHelper getInstance() {
        if (null == sInstance) {
            synchronized (AccountSecurityHelper.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (null == sInstance) {
                    sInstance = new AccountSecurityHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain the helper.
     */
    private AccountSecurityHelper() {
    }

    /**
     * 检查用户权限
     */
    @Override
    public boolean isUserLevelAboveAuthLevel(final BaseActivity activity, int level) {
        // A null activity returns false without a dialog, because the dialogs are shown through
        // the activity.
        if (activity != null) {
            int authLevel = getAuthLevel();
            // Example: a user at level 1 asked for level 2 fails 1 >= 2 and gets a dialog. A
            // required level of 0 or below always passes, because getAuthLevel never returns less
            // than 0.
            if (authLevel >= level) {
                return true;
            } else {
                showAuthDialog(activity, level);
            }
        }
        return false;
    }

    private static void showAuthDialog(final BaseActivity activity, int level) {
        // Only required levels 1 and 2 produce a dialog; any other value falls through and shows
        // nothing.
        if (level > 0) {
            switch (level) {
                case 1:
                    showTelAuthDialog(activity);
                    break;
                case 2:
                    // Level 2 needs the phone step first: a user at 0 gets the phone dialog, and a
                    // user at 1 gets the real-name dialog.
                    if (getAuthLevel() < 1) {
                        showTelAuthDialog(activity);
                    } else {
                        showNameAuthDialog(activity);
                    }
                    break;
            }
        }
    }

    private static void showTelAuthDialog(final BaseActivity activity) {
        activity.showDialog(activity.getString(R.string.account_security_tel_auth_dialog_title),
                activity.getString(R.string.account_security_tel_auth_dialog_des),
                activity.getString(R.string.account_security_tel_auth_dialog_goto),
                new Runnable() {
                    @Override
                    public void run() {
                        RouteLauncher.openValidatePhoneNum(activity, 3);
                    }
                });
    }

    private static void showNameAuthDialog(final BaseActivity activity) {
        activity.showPosiNaviDialog(activity.getString(R.string.account_security_name_auth_dialog_title),
                activity.getString(R.string.account_security_name_auth_dialog_des),
                activity.getString(R.string.account_security_name_auth_dialog_more),
                activity.getString(R.string.account_security_name_auth_dialog_goto),
                new Runnable() {
                    @Override
                    public void run() { //去认证
                        // The session is read again when the button is tapped, not when the dialog
                        // is built, so any change made in between is seen.
                        SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
                        if (sessionDBHelper.isLoggedIn()) {
                            // Session value 65 (default 0) picks the screen: 1 opens
                            // AutherizedStateActivity, 2 returns without opening anything, and
                            // every other value opens UploadIdentityActivity with argument 5.
                            int autherizedState = sessionDBHelper.getValueOrDefault(65, 0);
                            switch (autherizedState) {
                                case 1:
                                    activity.startActivity(AutherizedStateActivity.intentFor(activity));
                                    break;
                                case 2:
                                    return;
                                case 3:
                                    activity.startActivity(UploadIdentityActivity.intentFor(activity, 5));
                                    break;
                                default:
                                    activity.startActivity(UploadIdentityActivity.intentFor(activity, 5));
                            }
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {//了解更多
                        // The second button opens the explanation page in WebViewActivity, titled
                        // with a string read from the application context.
                        activity.startActivity(WebViewActivity.intentFor(activity, "https://short.example/agreement/real_name_auth.html",
                                AppContext.getContext().getString(R.string.account_security_auth_title)));
                    }
                }, true);
    }

    /**
     * Levels build on each other: logged out gives 0, session value 65 equal to 2 gives 2 even
     * without a telNumStr value, a non-empty telNumStr gives 1, and anything else gives 0.
     */
    private static int getAuthLevel() {
        SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        if (sessionDBHelper.isLoggedIn()) {
            int autherizedState = sessionDBHelper.getValueOrDefault(65, 0);
            switch (autherizedState) {
                case 2:
                    return 2;
            }

            String telNumStr = (String) sessionDBHelper.getValue2(48);
            // TextUtils.isEmpty treats null and "" alike, so an absent value also leaves the level
            // at 0.
            if (!TextUtils.isEmpty(telNumStr)) {
                return 1;
            }
        }
        return 0;
    }
}
