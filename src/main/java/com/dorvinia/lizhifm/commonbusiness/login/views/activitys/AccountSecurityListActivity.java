/*
 * Shows the signed-in user's account, third-party authorization, password and phone-binding rows,
 * reading every value from the session database, and hides those rows when nobody is logged in.
 * The rows are built once in onCreate and refreshed on each onResume, so changes made in screens
 * opened from here show up on return. The intent_go_to extra can send the user straight to phone
 * binding from onCreate, and onActivityResult reads the same value to decide whether this screen
 * closes itself afterwards. The stored login type, checked through hasPassword, decides whether
 * the password row offers editing or setting a password.
 */
package com.dorvinia.lizhifm.commonbusiness.login.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.settings.AuthorizationManagerActivity;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.SettingsButton;
import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;

/**
 * Registered under a route path, so it can be opened by route as well as through intentFor.
 */
@RouteNode(path = "/AccountSecurityListActivity")
@NBSInstrumented
public class AccountSecurityListActivity extends BaseActivity {
    /**
     * Values for the intent_from extra; onCreate falls back to INTENT_FROM_REQ_SECURITY when the
     * extra is absent.
     */
    public static final int INTENT_FROM_REQ_PUBLIC_NONE = 0;
    public static final int INTENT_FROM_REQ_PUBLIC_RADIO = 1;
    public static final int INTENT_FROM_UPLOAD_PROGRAM = 2;
    public static final int INTENT_FROM_OPEN_LIVE = 3;
    public static final int INTENT_FROM_REQ_OUTSIDE_COUNTRY = 4;
    public static final int INTENT_FROM_REQ_SECURITY = 5;

    /**
     * Values for the intent_go_to extra; with any other value, onCreate and onActivityResult take
     * no extra action.
     */
    public static final int INTENT_GO_TO_NONE = 0;
    public static final int INTENT_GO_TO_BIND_PHONE = 1;
    public static final int INTENT_GO_TO_BIND_IDENTITY = 2;

    public NBSTraceUnit _nbs_trace;
    /**
     * Kept for the whole life of the screen because onActivityResult and the dialog's second
     * action read it again later.
     */
    private int intentGoTo;
    private int intentFrom;
    private Header header;


    private SettingsButton accountButton;
    private SettingsButton authorizationButton;
    private SettingsButton passwordButton;
    private SettingsButton phoneButton;

    /**
     * Shortcut that opens the list without any automatic navigation.
     */
    public static Intent intentFor(Context context, int intentFrom) {
        return intentFor(context, intentFrom, INTENT_GO_TO_NONE);
    }

    public static Intent intentFor(Context context, int intentFrom, int intentGoTo) {
        IntentBuilder builder = new IntentBuilder(context, AccountSecurityListActivity.class);
        builder.putExtra("intent_from", intentFrom);
        builder.putExtra("intent_go_to", intentGoTo);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Extras are read before the views are built; a missing intent_go_to means no automatic
        // navigation.
        intentGoTo = getIntent().getIntExtra("intent_go_to", INTENT_GO_TO_NONE);
        intentFrom = getIntent().getIntExtra("intent_from", INTENT_FROM_REQ_SECURITY);
        setContentView(R.layout.activity_account_security_list, false);
        initViews();
        // Listeners are attached only after initViews, because they need the button references
        // that it assigns.
        initListeners();
        // Automatic navigation runs after the layout exists, so this screen stays underneath
        // whatever is opened. With BIND_IDENTITY and a logged-out session nothing happens; an
        // empty stored phone shows the prompt dialog instead of opening the bind screen directly.
        if (intentGoTo == INTENT_GO_TO_BIND_PHONE) {
            navigateToBindPhone();
        } else if (intentGoTo == INTENT_GO_TO_BIND_IDENTITY) {
            SessionDBHelper sessionDB = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
            if (sessionDB.isLoggedIn()) {
                // Key 48 of the session store is read as a string here and in the other phone
                // checks of this class.
                String phone = (String) sessionDB.getValue2(48);
                if (StringUtils2.isEmpty(phone)) {
                    showBindPhoneDialog();
                } else {
                    RouteLauncher.openBindPhone(this);
                }
            }
        }
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Re-reads the session on every resume so the rows reflect whatever changed in screens
        // opened from here.
        refreshAccountState();
    }

    private void initViews() {
        header = (Header) findViewById(R.id.header);
        accountButton = SettingsButton.fromActivityById(this, R.id.settings_account, SettingsButton.SettingsBtnType.NORMAL_TEXT);
        authorizationButton = SettingsButton.fromActivityById(this, R.id.settings_authorization_manager, SettingsButton.SettingsBtnType.NORMAL_CONTAINER);
        // The row type must be chosen before any text is set: NORMAL later gets an edit icon and
        // NORMAL_TEXT gets the no-password text. hasPassword reads the session again on each call.
        if (hasPassword()) {
            passwordButton = SettingsButton.fromActivityById(this, R.id.settings_edit_password, SettingsButton.SettingsBtnType.NORMAL);
        } else {
            passwordButton = SettingsButton.fromActivityById(this, R.id.settings_edit_password, SettingsButton.SettingsBtnType.NORMAL_TEXT);
        }
        accountButton.setButtonTitle(com.dorvinia.lizhifm.commonbusiness.R.string.settings_account);
        authorizationButton.setButtonTitle(com.dorvinia.lizhifm.commonbusiness.R.string.settings_authorization_manager);
        passwordButton.setButtonTitle(com.dorvinia.lizhifm.commonbusiness.R.string.settings_edit_password);
        if (hasPassword()) {
            passwordButton.setArrowDrawable(com.dorvinia.lizhifm.commonbusiness.R.string.ic_edit, 32,
                    com.dorvinia.lizhifm.commonbusiness.R.color.color_8066625b);
        } else {
            passwordButton.setButtonText(com.dorvinia.lizhifm.commonbusiness.R.string.settings_no_password);
        }
        phoneButton = SettingsButton.fromActivityById(this, R.id.button_phone, SettingsButton.SettingsBtnType.NORMAL_TEXT);
        phoneButton.setButtonTitle(com.dorvinia.lizhifm.commonbusiness.R.string.account_phone_bind_status);
    }

    private void initListeners() {
        // The header's left button simply closes this screen.
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        authorizationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                startActivity(AuthorizationManagerActivity.intentFor(AccountSecurityListActivity.this));
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        passwordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                handlePasswordClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                navigateToBindPhone();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Only a logged-in session fills the rows; otherwise all four are hidden. In this class only
     * updateAccountItem makes a row visible again, and only the account row.
     */
    private void refreshAccountState() {
        SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        if (sessionDBHelper.isLoggedIn()) {
            updateAccountItem();
            updateAuthorizations();
            String phone = (String) sessionDBHelper.getValue2(48);
            // An empty phone value shows the unprotected text; otherwise the row shows a green
            // check icon and the protected text.
            if (StringUtils2.isEmpty(phone)) {
                phoneButton.setButtonText(com.dorvinia.lizhifm.commonbusiness.R.string.settings_bind_phone_not_protected);
            } else {
                phoneButton.setArrowDrawable(com.dorvinia.lizhifm.commonbusiness.R.string.ic_s_finish, 16,
                        com.dorvinia.lizhifm.commonbusiness.R.color.color_00c853);
                phoneButton.setButtonText(com.dorvinia.lizhifm.commonbusiness.R.string.settings_bind_phone_protected);
            }
        } else {
            accountButton.setVisibility(View.GONE);
            phoneButton.setVisibility(View.GONE);
            authorizationButton.setVisibility(View.GONE);
            passwordButton.setVisibility(View.GONE);
        }
    }

    private void updateAuthorizations() {
        populateAuthorizedPlatforms();
    }


    /**
     * Builds the account row text from the login type (key 22, default 0) and the stored name (key
     * 12, default empty). Types 1, 6, 24 and 22 replace the name with a fixed label string, and
     * other positive types keep the stored name. For example, type 6 shows its label string, type
     * 19 shows the stored name masked by maskPhoneNumber, and type 0 shows the stored name
     * unchanged.
     */
    private void updateAccountItem() {
        SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        int type = sessionDBHelper.getValueOrDefault(22, 0);
        String username = sessionDBHelper.getValueOrDefault(12, "");
        // login type 19 is a phone account, the others are third-party logins
        if (type > 0 && type != 19) {
            switch (type) {
                case 1:
                    username = this.getString(com.dorvinia.lizhifm.commonbusiness.R.string.login_from_sina_weibo);
                    break;
                case 6:
                case 24:
                    username = getString(com.dorvinia.lizhifm.commonbusiness.R.string.login_from_qq_account);
                    break;
                case 22:
                    username = this.getString(com.dorvinia.lizhifm.commonbusiness.R.string.login_from_wechat_account);
                    break;
            }
        }
        if (type == 19) {
            accountButton.setButtonText(StringUtils2.maskPhoneNumber(username));
        } else {
            accountButton.setButtonText(StringUtils2.emptyIfNull(username));
        }
        // Set visible explicitly because a refresh done while logged out may have hidden this row.
        accountButton.setVisibility(View.VISIBLE);
    }


    /**
     * Does nothing when logged out. A blank or null phone opens the bind screen; any other value
     * opens the change-phone screen with INTENT_GO_TO_NONE.
     */
    private void navigateToBindPhone() {
        SessionDBHelper sessionDB = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        if (sessionDB.isLoggedIn()) {
            String phone = (String) sessionDB.getValue2(48);
            if (StringUtils2.isBlankOrNull(phone)) {
                RouteLauncher.openBindPhone(this);
            } else {
                RouteLauncher.openChangePhone(this, INTENT_GO_TO_NONE);
            }
        }
    }

    /**
     * Re-checks the login state and the empty phone itself, so callers need not check first. The
     * first action opens the bind screen; the second closes this screen only when it was opened
     * with INTENT_GO_TO_BIND_IDENTITY, and otherwise leaves the user on the list.
     */
    private void showBindPhoneDialog() {
        SessionDBHelper sessionDB = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        if (sessionDB.isLoggedIn()) {
            String phone = (String) sessionDB.getValue2(48);
            if (StringUtils2.isEmpty(phone)) {
                showPosiNaviDialog(getResources().getString(com.dorvinia.lizhifm.commonbusiness.R.string.tips),
                        getResources().getString(com.dorvinia.lizhifm.commonbusiness.R.string.account_bind_mobile_first),
                        getResources().getString(com.dorvinia.lizhifm.commonbusiness.R.string.account_identity_dialog_title_please_autherize_not_now),
                        getResources().getString(com.dorvinia.lizhifm.commonbusiness.R.string.read_or_write_live_info_dialog_ok),
                        new Runnable() {

                            @Override
                            public void run() {
                                RouteLauncher.openBindPhone(AccountSecurityListActivity.this);
                            }
                        },
                        new Runnable() {

                            @Override
                            public void run() {
                                if (intentGoTo == INTENT_GO_TO_BIND_IDENTITY) {
                                    AccountSecurityListActivity.this.finish();
                                }
                            }
                        },
                        false);
            }
        }
    }

    /**
     * Request codes other than 0 and 1 are ignored. For both codes, INTENT_GO_TO_BIND_PHONE closes
     * this screen; with INTENT_GO_TO_NONE the screen stays open and the following onResume
     * refreshes it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        SessionDBHelper sessionDB = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        // Stays empty when logged out, so a logged-out session under BIND_IDENTITY always
        // finishes.
        String phone = "";
        switch (requestCode) {
            case 0:
                if (intentGoTo == INTENT_GO_TO_BIND_PHONE) {
                    finish();
                } else if (intentGoTo == INTENT_GO_TO_BIND_IDENTITY) {
                    if (sessionDB.isLoggedIn()) {
                        phone = (String) sessionDB.getValue2(48);
                    }
                    if (StringUtils2.isEmpty(phone)) {
                        finish();
                    } else {
                        showBindPhoneDialog();
                    }
                }
                break;
            // With either automatic target, this code closes the screen.
            case 1:
                if (intentGoTo == INTENT_GO_TO_BIND_PHONE) {
                    finish();
                } else if (intentGoTo == INTENT_GO_TO_BIND_IDENTITY) {
                    finish();
                }
                break;
        }
    }


    /**
     * Reads the login type (key 22) only when logged in, defaulting to -1. Returns true when the
     * type is 19 or not positive: logged out gives -1 and true, type 19 gives true, and type 6
     * gives false.
     */
    private boolean hasPassword() {
        SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        int type = -1;
        if (sessionDBHelper.isLoggedIn()) {
            type = sessionDBHelper.getValueOrDefault(22, -1);
        }
        return type <= 0 || type == 19;
    }

    /**
     * Rebuilds the icon row inside the authorization button's container on each refresh.
     */
    private void populateAuthorizedPlatforms() {
        LinearLayout container = authorizationButton.getContainer();
        if (container != null) {
            // Cleared first because onResume calls this again and again; without this, icons would
            // be appended on every resume.
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            ThirdPlatform[] platforms = ThirdPlatformHelper.getPlatformManager().getAuthorizablePlatforms();
            // A null or empty platform list hides the whole authorization row instead of showing
            // an empty container.
            if (platforms != null && platforms.length > 0) {
                int marginLeft = ScreenUtils.dpToPx(this, 16.0F);
                // One params object is shared by every icon: wrap-content size with a 16dp left
                // margin, converted to pixels once.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(marginLeft, 0, 0, 0);
                for (ThirdPlatform platform : platforms) {
                    IconFontTextView icon = new IconFontTextView(this);
                    icon.setLayoutParams(params);
                    icon.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    icon.setTextSize(16);
                    // Both branches look up the icon string by name, for example a platform named
                    // Foo resolves the string resource ic_dialog_foo in this package; only the
                    // colour differs. Bound platforms with ids 1, 5, 22 or 24 get their own
                    // colour, other bound ids keep the view's default, and unbound ones get
                    // color_8066625b.
                    if (platform.isBinded()) {
                        icon.setText(getResources().getIdentifier("ic_dialog_" + platform.getName().toLowerCase(),
                                "string", getPackageName()));
                        switch (platform.getId()) {
                            case 1:
                                icon.setTextColor(this.getResources().getColor(R.color.color_fe5353));
                                break;
                            case 5:
                                icon.setTextColor(this.getResources().getColor(com.dorvinia.lizhifm.commonbusiness.R.color.color_5a955d));
                                break;
                            case 22:
                                icon.setTextColor(this.getResources().getColor(com.dorvinia.lizhifm.commonbusiness.R.color.color_00c853));
                                break;
                            case 24:
                                icon.setTextColor(this.getResources().getColor(com.dorvinia.lizhifm.commonbusiness.R.color.color_12b7f5));
                                break;
                        }
                    } else {
                        icon.setText(getResources().getIdentifier("ic_dialog_" + platform.getName().toLowerCase(),
                                "string", getPackageName()));
                        icon.setTextColor(this.getResources().getColor(com.dorvinia.lizhifm.commonbusiness.R.color.color_8066625b));
                    }
                    container.addView(icon);
                }
            } else {
                authorizationButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With a password, opens the change-password screen. Without one, the phone (key 48, empty
     * when logged out) must be non-blank, or the click does nothing.
     */
    private void handlePasswordClick() {
        if (hasPassword()) {
            RouteLauncher.openChangePassword(this);
        } else {
            String phone = "";
            SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
            if (sessionDBHelper.isLoggedIn()) {
                phone = sessionDBHelper.getValueOrDefault(48, "");
            }
            if (!StringUtils2.isBlankOrNull(phone)) {
                // The boolean is true for phones prefixed with +86- or 86-; for example 86-123
                // gives true and +1-123 gives false. The trailing 6 is passed through as it is.
                RouteLauncher.openPageByStringFlagInt(this, phone, phone.startsWith("+86-") ||
                        phone.startsWith("86-"), 6);
            }
        }
    }

    /**
     * This and the following lifecycle overrides only report the event to the instrumentation
     * agent and then delegate to super.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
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
