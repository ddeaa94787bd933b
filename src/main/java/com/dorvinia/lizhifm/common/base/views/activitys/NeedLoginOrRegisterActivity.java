/*
 * Starts the host's login entrance and chains its results into phone validation or the login
 * screen. intentForLogin opens the entrance under BASE_RETRUN_LOGIN, or under a code the caller
 * gives. onActivityResult handles only BASE_RETRUN_LOGIN and BASE_RETRUN_REGISTER. Result 1 from
 * the entrance starts phone validation, whose result returns under BASE_RETRUN_REGISTER. Result 2
 * from either step opens the login screen, filled with a phone or a mail, and its result comes
 * back under BASE_RETRUN_LOGIN again, so the flow can repeat.
 */
package com.dorvinia.lizhifm.common.base.views.activitys;

import android.content.Intent;
import android.os.Bundle;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleService;

public class NeedLoginOrRegisterActivity extends BaseActivity {
    /**
     * Used both as the result code checked under BASE_RETRUN_LOGIN and as an argument to the phone
     * validation screen.
     */
    public static final int REQUEST_FROM_PHONE_REGISTER = 1;
    public static final int BASE_RETRUN_REGISTER = 4097;
    public static final int BASE_RETRUN_LOGIN = 4098;
    public static final int BASE_RETURN_SUBSCRIBE = 4099;
    public static final int BASE_RETURN_SUBSCRIBE_FROM_EXIT_DIALOG_EXIT = 4100;
    public static final int BASE_RETURN_SUBSCRIBE_FROM_EXIT_DIALOG_MINIMIZE = 4101;
    public static final int BASE_RETURN_SUBSCRIBE_FROM_FINISH_DIALOG = 4102;
    public static final int BASE_RETURN_SUBSCRIBE_FROM_VOICE_MAIN_CARD = 4103;
    /**
     * Read from ServiceLocator once, at construction; later changes to the locator field are not
     * seen by this instance.
     */
    private IHostModuleService hostModuleService;

    public NeedLoginOrRegisterActivity() {
        hostModuleService = ServiceLocator.HostServices.hostModule;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void intentForLogin() {
        hostModuleService.loginEntranceUtilStartActivityForResult(this, BASE_RETRUN_LOGIN);
    }

    /**
     * Results under a custom code reach onActivityResult but match no case unless the code equals
     * one of the two handled ones.
     */
    public void intentForLogin(int baseRetrunLogin) {
        hostModuleService.loginEntranceUtilStartActivityForResult(this, baseRetrunLogin);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case BASE_RETRUN_LOGIN:
                switch (resultCode) {
                    // Result 1 means register; the mail extra is forwarded when the result carries
                    // data.
                    case REQUEST_FROM_PHONE_REGISTER:
                        if (data != null) {
                            RouteLauncher.openValidatePhoneNumWithExtra(this, REQUEST_FROM_PHONE_REGISTER, data.getStringExtra("kMail"), BASE_RETRUN_REGISTER);        // 邮箱注册
                        } else {
                            RouteLauncher.openValidatePhoneNumForResult(this, REQUEST_FROM_PHONE_REGISTER, BASE_RETRUN_REGISTER);
                        }
                        break;
                    // Result 2 means log in: kFrom true selects the phone number, otherwise the
                    // mail address. Without data the login screen opens empty.
                    case 2:
                        UmsAgent.b(this, "EVENT_SETTING_LOGIN ");
                        if (data != null) {
                            if (data.getBooleanExtra("kFrom", false)) {    // 是手机登录
                                String loginNumber = data.getStringExtra("kPhone");
                                ServiceLocator.LoginServices.loginModule.loginForResult(this, loginNumber, BASE_RETRUN_LOGIN);
                            } else {
                                String String = data.getStringExtra("kMail");
                                ServiceLocator.LoginServices.loginModule.loginForResult(this, String, BASE_RETRUN_LOGIN);
                            }
                        } else {
                            ServiceLocator.LoginServices.loginModule.loginForResult(this, BASE_RETRUN_LOGIN);
                        }
                        break;
                }
                break;
            // Only result 2 is handled after registration, with the same login routing as above.
            case BASE_RETRUN_REGISTER:
                switch (resultCode) {
                    case 2:
                        UmsAgent.b(this, "EVENT_SETTING_LOGIN ");
                        if (data != null) {
                            if (data.getBooleanExtra("kFrom", false)) {    // 是手机登录
                                String loginNumber = data.getStringExtra("kPhone");
                                ServiceLocator.LoginServices.loginModule.loginForResult(this, loginNumber, BASE_RETRUN_LOGIN);
                            } else {
                                String String = data.getStringExtra("kMail");
                                ServiceLocator.LoginServices.loginModule.loginForResult(this, String, BASE_RETRUN_LOGIN);
                            }
                        } else {
                            ServiceLocator.LoginServices.loginModule.loginForResult(this, BASE_RETRUN_LOGIN);
                        }
                        break;
                }
                break;
        }
    }

}
