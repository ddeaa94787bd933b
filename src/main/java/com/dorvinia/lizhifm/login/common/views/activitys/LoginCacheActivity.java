/*
 * Shows the account that last logged in on this device (its nickname, avatar and a button styled
 * for the stored login type) and lets the user log in again the same way or switch to another
 * method. onCreate binds the views, sets up the header, then calls logoutUser, which reads the
 * cached type, account, name and avatar and styles the button through updateLoginMethodView.
 * onClickLogin later switches on that same loginType. Types 1 and 5 open LoginActivity for a
 * result, which onActivityResult passes back to this screen's caller before finishing. Types 2 to
 * 4 call LoginLauncher.authorizeThirdPlatform and record pendingLoginType.
 */
package com.dorvinia.lizhifm.login.common.views.activitys;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.common.base.views.widget.stateview.ShapeTextView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.base.stats.StatsReporter;
import com.dorvinia.lizhifm.login.common.base.utils.LoginLauncher;
import com.dorvinia.lizhifm.login.common.base.utils.LoginStatReporter;
import com.dorvinia.lizhifm.login.common.base.utils.ThirdPartyKeys;
import com.dorvinia.lizhifm.login.common.models.prefs.LoginSpUtil;
import com.dorvinia.lizhifm.login.common.views.activitys.oldlogin.BaseLoginActivity;
import com.dorvinia.lizhifm.login.common.views.widget.LoginFeedBackLayout;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

@NBSInstrumented
public class LoginCacheActivity extends BaseLoginActivity {
    public NBSTraceUnit _nbs_trace;
    private String account;
    private String avatarUrl;
    /**
     * Stored login type read in logoutUser. Values 1 to 5 each select a button style and a
     * re-login path; any other value leaves the button unstyled and makes a tap on it do nothing.
     */
    private int loginType;
    @BindView(R.id.avatar)
    ImageView mAvatar;
    @BindView(R.id.header)
    Header mHeader;
    @BindView(R.id.name)
    EmojiTextView mName;
    @BindView(R.id.login_method_btn)
    ShapeTextView mMothodBtn;
    @BindView(R.id.login_method_icon)
    IconFontTextView mMothodIcon;
    @BindView(R.id.login_feedback)
    LoginFeedBackLayout mLoginFeedBackLayout;
    private String nickname;
    /**
     * Set in onClickLogin to the platform code handed to authorizeThirdPlatform: 22, 24 or 1.
     */
    private int pendingLoginType;

    /**
     * Reports the launching activity's class name as the parameter of EVENT_REGISTERLOGIN_SOURCE.
     */
    private static void recordRegisterSource(Activity activity) {
        StatsReporter.reportEventWithParam("EVENT_REGISTERLOGIN_SOURCE", StatsReporter
                .buildSourceJson(activity.getComponentName().getClassName()));
    }

    /**
     * The source is recorded only when context is an Activity, since a plain Context has no
     * component name to report; any other context still yields a usable intent.
     */
    public static Intent intentFor(Context context) {
        if (context instanceof Activity) {
            recordRegisterSource((Activity) context);
        }
        IntentBuilder intentBuilder = new IntentBuilder(context, LoginCacheActivity.class);
        return intentBuilder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_cache, false);
        // Binding must follow setContentView, because the bound views are looked up in the content
        // just set. initHeader and logoutUser both use bound views, so they must come after it.
        ButterKnife.bind(this);
        initHeader();
        logoutUser();
        StatsReporter.reportEvent("EVENT_LOGIN_LOGIN_COMMONACCOUNTS_EXPOSURE");
        NBSTraceEngine.exitMethod();
    }

    /**
     * Loads the cached account details into the fields and onto the screen; nothing here changes
     * the session.
     */
    private void logoutUser() {
        loginType = LoginSpUtil.getLoginType(LoginCacheActivity.this);
        account = LoginSpUtil.getLoginAccount(LoginCacheActivity.this);
        nickname = LoginSpUtil.getLoginName(LoginCacheActivity.this);
        avatarUrl = LoginSpUtil.getLoginAvatar(LoginCacheActivity.this);
        SessionDBHelper sessionDB = SessionDbHolder.getSessionDb();
        // When a session is logged in, the avatar and nickname stored in it replace the values
        // read from preferences; otherwise the preference values stay. A null session database is
        // treated like a logged-out one.
        if (sessionDB != null && sessionDB.isLoggedIn()) {
            avatarUrl = (String) sessionDB.getValue2(4);
            nickname = (String) sessionDB.getValue2(2);
        }

        mName.setEmojiText(nickname);
        // The avatar is circle-cropped and shown with no fade or animation, falling back to the
        // default user cover drawable.
        ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                .circleCrop()
                .dontCrossFade()
                .dontAnimate()
                .setFallbackResId(R.drawable.default_user_cover)
                .build();
        LZImageLoader.getInstance().displayImage(avatarUrl, mAvatar, imageLoaderOptions);

        // The button can only be styled after loginType has been read above.
        updateLoginMethodView();

    }


    /**
     * Styles the re-login button and icon from loginType. Each case from 1 to 5 sets its own
     * colours, icon and label, and the default leaves the layout's styling unchanged. For example,
     * a stored type 3 gives background color_5ac8fa, white text, the ic_qq icon and the
     * login_by_qq label.
     */
    private void updateLoginMethodView() {
        switch (loginType) {
            case 1:
                mMothodBtn.setNormalBackgroundColor(R.color.color_0D000000);
                mMothodIcon.setText(R.string.ic_phone);
                // Only case 1 sets the icon's text colour; the other cases keep the icon colour
                // from the layout.
                mMothodIcon.setTextColor(getResources().getColor(R.color.color_000000));
                mMothodBtn.setTextColor(getResources().getColor(R.color.color_000000));
                mMothodBtn.setText(R.string.last_login_by_phone);
                break;
            case 2:
                mMothodBtn.setNormalBackgroundColor(R.color.color_00c853);
                mMothodBtn.setTextColor(getResources().getColor(R.color.color_ffffff));
                mMothodIcon.setText(R.string.ic_wechat);
                mMothodBtn.setText(R.string.login_by_wechat);
                break;
            case 3:
                mMothodBtn.setNormalBackgroundColor(R.color.color_5ac8fa);
                mMothodBtn.setTextColor(getResources().getColor(R.color.color_ffffff));
                mMothodIcon.setText(R.string.ic_qq);
                mMothodBtn.setText(R.string.login_by_qq);
                break;
            case 4:
                mMothodBtn.setNormalBackgroundColor(R.color.color_fe5353);
                mMothodBtn.setTextColor(getResources().getColor(R.color.color_ffffff));
                mMothodIcon.setText(R.string.ic_weibo);
                mMothodBtn.setText(R.string.sina_weibo_login);
                break;
            case 5:
                // Case 5 gives a white style with a 1dp border in color_33000000, and then sets
                // the background to transparent.
                mMothodBtn.setNormalStyleColor(R.color.color_ffffff, DensityUtils2.dpToPx(1.0F), R.color
                        .color_33000000);
                mMothodIcon.setText(R.string.ic_email_message);
                mMothodBtn.setNormalBackgroundColor(R.color.transparent);
                mMothodBtn.setTextColor(getResources().getColor(R.color.color_000000));
                mMothodBtn.setText(R.string.login_by_mail);
                break;
            default:
                break;
        }
    }


    @Override
    protected void handlePhoneBinding(boolean isBindPhone) {
        LogUtils.debug("[LoginCacheActivity.loginSuccess] isBindPhone=%s", isBindPhone);
        if (!isBindPhone) {
            startActivity(BindPhoneActivity.intentFor(this));
            finish();
        } else {
            toastShortError(getString(R.string.login_success_titile));
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void showErrorDialog(String title, String message) {
    }

    @Override
    protected void onRequireExtraVerify() {
    }

    @Override
    protected void onNeedRegister() {
    }

    @Override
    protected void onLoginSucceeded(int type) {
        int base = -1;
        if (type == 22) {
            base = 1;
        } else if (type == 24) {
            base = 2;
        } else if (type == 1) {
            base = 3;
        } else if (type == 0) {
            base = 4;
        } else if (type == 19) {
            base = 5;
        }
        StatsReporter.reportEventWithParam("EVENT_LOGIN_LOGIN_LOGIN_SUCCESS", StatsReporter
                .buildTypeTabJson(1, base));
    }


    @OnClick(R.id.remove)
    public void onClickRemove() {
        LoginSpUtil.clearLoginInfo(LoginCacheActivity.this);
        startActivity(LoginActivity.intentFor(LoginCacheActivity.this));
        StatsReporter.reportEvent("EVENT_LOGIN_REMOVE_CLICK");
        finish();
    }


    @OnClick(R.id.login_method_btn)
    public void onClickLogin() {
        switch (loginType) {
            case 1: {
                startActivityForResult(LoginActivity.intentFor(LoginCacheActivity.this, LoginSpUtil.getLoginAccount
                        (this)), 0);
                StatsReporter.reportEventWithParam("EVENT_LOGIN_MOBILE_LOGIN_CLICK", StatsReporter.buildTabJson
                        (2));
            }
            break;
            case 2: {
                LoginStatReporter.reportStart();
                LoginStatReporter.reportAuthStart(22);
                LoginLauncher.authorizeThirdPlatform(LoginCacheActivity.this, 22);
                pendingLoginType = 22;
                StatsReporter.reportEventWithParam("EVENT_LOGIN_WECHAT_LOGIN_CLICK", StatsReporter.buildTabJson
                        (2));
            }
            break;
            case 3: {
                LoginStatReporter.reportStart();
                LoginStatReporter.reportAuthStart(24);
                LoginLauncher.authorizeThirdPlatform(LoginCacheActivity.this, 24);
                pendingLoginType = 24;
                StatsReporter.reportEventWithParam("EVENT_LOGIN_QQ_LOGIN_CLICK", StatsReporter.buildTabJson
                        (2));
            }
            break;
            case 4: {
                LoginStatReporter.reportStart();
                LoginStatReporter.reportAuthStart(1);
                LoginLauncher.authorizeThirdPlatform(LoginCacheActivity.this, 1);
                pendingLoginType = 1;
                StatsReporter.reportEventWithParam("EVENT_LOGIN_SINA_LOGIN_CLICK", StatsReporter.buildTabJson
                        (2));
            }
            break;
            case 5: {
                startActivityForResult(LoginActivity.intentFor(this,
                        LoginSpUtil.getLoginAccount(this)), 0);
                StatsReporter.reportEventWithParam("EVENT_LOGIN_MAIL_LOGIN_CLICK", StatsReporter
                        .buildTabJson(2));
            }
            break;
        }
    }

    /**
     * The header's right text opens the full login screen and closes this one. Its left button
     * reports the return event with tab 1 and closes the screen.
     */
    private void initHeader() {
        mHeader.setBackgroundResource(R.drawable.shape_login_btn_bg);
        mHeader.setRightTextColor(R.color.color_000000);
        mHeader.setRightTextSize(12);
        mHeader.setRightTextString(R.string.other_login_title);
        mHeader.setRightTextVisibility(View.VISIBLE);
        mHeader.setRightTextPadding(getResources().getDimensionPixelSize(R.dimen
                .general_margin_right_12), getResources()
                .getDimensionPixelSize(R.dimen.general_margin_right_12));

        mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit instrumentation calls bracket the handler body; new code
                // belongs between them so it is included in the measurement.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                StatsReporter.reportEventWithParam("EVENT_LOGIN_RETURN_CLICK", StatsReporter.buildTabJson
                        (1));
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mHeader.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                StatsReporter.reportEvent("EVENT_LOGIN_SWITCH_OTHERLOGIN_CLICK");
                startActivity(LoginActivity.intentFor(LoginCacheActivity.this));
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Passes 2 to the feedback layout's setCoubuTab, the same tab value that this screen's
        // click events report.
        mLoginFeedBackLayout.setCoubuTab(2);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StatsReporter.reportEventWithParam("EVENT_LOGIN_RETURN_CLICK", StatsReporter.buildTabJson
                (1));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Third-party logins (weibo, wechat, QQ) finish through their own callbacks
        if (loginType != 4 && loginType != 2 && loginType != 3) {
            setResult(resultCode, data);
            finish();
        }

    }

    @OnClick(R.id.login_agreement)
    public void onClickagree() {
        // Opens the service agreement page through the router, titled with rule_title, and reports
        // the click with tab 2.
        RouteLauncher.openPageByTwoStrings(this, "https://short.example/agree/app.html", getString(R.string
                .rule_title));
        StatsReporter.reportEventWithParam("EVENT_LOGIN_SERVICE_AGREEMENT_CLICK", StatsReporter
                .buildTabJson(2));
    }

    @OnClick(R.id.login_agreement_privacy)
    public void onClickAgreePrivacy() {
        // Same as onClickagree, but opens the privacy URL held in ThirdPartyKeys.
        RouteLauncher.openPageByTwoStrings(this, ThirdPartyKeys.privacyUrl, getString(R.string.rule_title));
        StatsReporter.reportEventWithParam("EVENT_LOGIN_PRIVACY_POLICY_CLICK", StatsReporter.buildTabJson
                (2));
    }

    /**
     * These lifecycle overrides only notify the tracing agent around each super call; the super
     * calls must stay in place.
     */
    @Override
    protected void onPostCreate(Bundle bundle) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
