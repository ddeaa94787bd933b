/*
 * Shows a settings screen with one switch button per third-party platform that can be authorized,
 * letting the user bind an account through the platform's authorize flow or unbind it. onCreate
 * builds the buttons from the platform manager's two authorizable lists. refreshPlatformButtons
 * then tags each button with its ThirdPlatform and draws its icon, title, colour and bound state.
 * Click handlers read that tag, so the tag pass must run before any click. Authorize outcomes come
 * back through the OnAuthorizeCallback methods, either directly or via onActivityResult and
 * SsoAuthorizeDispatcher, and all of them end in updateButtonState, which redraws the button from
 * the platform's current bound state on the main thread.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.SettingsButton;
import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.dialogs.AddSinaFriendsDialog;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;
import com.dorvinia.lizhifm.share.authorize.SsoAuthorizeDispatcher;

@NBSInstrumented
public class AuthorizationManagerActivity extends BaseActivity implements IThirdPlatformManager.OnAuthorizeCallback {

    public NBSTraceUnit _nbs_trace;

    private Header header;

    /**
     * Buttons keyed by ThirdPlatform id. Only platforms from the two authorizable lists get an
     * entry, so a lookup for any other id returns null.
     */
    private SparseArray<SettingsButton> settingsButtons;

    /**
     * Supplies the platform arrays used to build and draw buttons, and turns platform ids back
     * into ThirdPlatform objects in the authorize callbacks.
     */
    private IThirdPlatformManager platformManager;

    /**
     * Builds the Intent that opens this screen.
     */
    public static Intent intentFor(Context context) {
        IntentBuilder builder = new IntentBuilder(context, AuthorizationManagerActivity.class);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends with exitMethod once the screen is built,
        // so the NBS trace covers the whole setup.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization_manager, false);

        platformManager = ThirdPlatformHelper.getPlatformManager();

        // Created before setupViews, which fills it, and before refreshPlatformButtons, which
        // reads it.
        settingsButtons = new SparseArray<>();

        // Order matters here: the buttons must exist and be registered in settingsButtons before
        // the refresh pass can find and tag them.
        setupViews();
        refreshPlatformButtons();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setupViews() {
        //header
        header = (Header) findViewById(R.id.header);
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Platforms usable for login and platforms not usable for login go into separate
        // containers, but both get the same kind of switch button.
        addPlatformButtons((LinearLayout) findViewById(R.id.thirdplatform_can_login_layout),
                platformManager.getAuthorizableLoginablePlatfroms());

        addPlatformButtons((LinearLayout) findViewById(R.id.thirdplatform_cannot_login_layout),
                platformManager.getAuthorizableUnloginablePlatfroms());
    }

    private void addPlatformButtons(LinearLayout containLayout, ThirdPlatform[] platforms) {
        for (int index = 0; index < platforms.length; index++) {
            final SettingsButton button = SettingsButton.createFromActivity(this,
                    SettingsButton.SettingsBtnType.NORMAL_SWITCH_NEW);
            button.setMinimumHeight(ScreenUtils.dpToPx(this, 60.0F));
            // Assigns a view id found by the resource name authorization_ plus the lower-cased
            // platform name. Resources.getIdentifier yields 0 when no such id resource exists.
            button.setId(getResources().getIdentifier("authorization_"
                    + platforms[index].getName().toLowerCase(), "id", getPackageName()));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);

                    // The tag is set by refreshPlatformButtons, not in this method, so this
                    // handler relies on the refresh pass having already run.
                    ThirdPlatform thirdPlatform = (ThirdPlatform) button.getTag();

                    // A bound account is removed at once, and the button is reset locally without
                    // waiting for any callback. An unbound platform that can authorize starts the
                    // authorize flow with this activity as the callback. An unbound platform that
                    // cannot authorize is left unchanged.
                    if (thirdPlatform.isBinded()) {
                        thirdPlatform.removeAccount(AuthorizationManagerActivity.this, true, true);
                        button.setSwitchStyles(false);
                        button.setButtonText(R.string.authorization_not_exist);
                    } else if (thirdPlatform.canAuthorize()) {
                        thirdPlatform.authorize(AuthorizationManagerActivity.this,
                                AuthorizationManagerActivity.this);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // Keyed by platform id so the refresh pass and the authorize callbacks can find the
            // button. SparseArray.put replaces an existing entry, so a second platform with the
            // same id would take over the key while both buttons stay in the layout.
            settingsButtons.put(platforms[index].getId(), button);
            containLayout.addView(button);
        }
    }


    @SuppressLint("DefaultLocale")
    private void refreshPlatformButtons() {

        // Iterates every platform the manager knows, not only the authorizable ones. Platforms
        // without a button are skipped below.
        ThirdPlatform[] platforms = platformManager.getPlatforms();

        SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();

        // Both session values are read only when a session is logged in. Otherwise they keep the
        // defaults 0 and the empty string.
        int ban_wx_login = 0;
        if (sessionDBHelper.isLoggedIn()) {
            ban_wx_login = (int) sessionDBHelper.getValueOrDefault(22, 0);
        }
        String third_partylogo = "";
        if (sessionDBHelper.isLoggedIn()) {
            third_partylogo = sessionDBHelper.getValueOrDefault(11, "");
        }

        // A null or empty platform array leaves every button untagged and undrawn.
        if (platforms != null && platforms.length > 0) {

            for (ThirdPlatform platform : platforms) {

                SettingsButton button = settingsButtons.get(platform.getId());
                if (button != null) {
                    // Stores the platform on the button for the click handler to read.
                    button.setTag(platform);

                    // Resource id looked up by the lower-cased name ic_dialog_ plus the platform
                    // name. It is 0 when no matching resource exists.
                    int resDrawle = getResources()
                            .getIdentifier(("ic_dialog_" + platform.getName()).toLowerCase(), "string", getPackageName());
                    // Bound platforms show the account username as the button text, and unbound
                    // ones show the authorization_not_exist text. A platform id outside the four
                    // switch cases still gets its switch style, but no icon, title or text.
                    if (platform.isBinded()) {
                        button.setSwitchStyles(true);
                        switch (platform.getId()) {
                            case 22: //微信登录
                                button.setButtonLeftDrawableAndTitle(resDrawle, getString(R.string.weixin),
                                        platform.getUsername(), R.color.color_51c332);
                                break;
                            case 1: //微博登录
                                button.setButtonLeftDrawableAndTitle(resDrawle, getString(R.string.sinaweibo),
                                        platform.getUsername(), R.color.color_fe5353);
                                break;
                            case 24: //QQ登录
                                button.setButtonLeftDrawableAndTitle(resDrawle, getString(R.string.qq_client),
                                        platform.getUsername(), R.color.color_12b7f5);
                                break;

                            case 5: //豆瓣登录
                                button.setButtonLeftDrawableAndTitle(resDrawle, getString(R.string.douban),
                                        platform.getUsername(), R.color.color_5a955d);
                                break;

                        }

                        // A bound button loses its click listener and is disabled and hidden when
                        // its platform id equals ban_wx_login or when third_partylogo is blank or
                        // null. For example, a stored ban_wx_login of 24 hides the bound button of
                        // the platform with id 24. This check runs only in the bound branch, so
                        // unbound buttons stay clickable.
                        if (platform.getId() == ban_wx_login || StringUtils2.isBlankOrNull(third_partylogo)) {
                            button.setOnClickListener(null);
                            button.setButtonEnabled(false);
                            button.setButtonVisibilty(View.GONE);
                        }
                    } else {
                        button.setSwitchStyles(false);
                        switch (platform.getId()) {
                            case 22: //微信登录
                                button.setButtonLeftDrawableAndTitle(resDrawle, getString(R.string.weixin),
                                        getString(R.string.authorization_not_exist), R.color.color_51c332);
                                break;
                            case 1: //微博登录
                                button.setButtonLeftDrawableAndTitle(resDrawle, getString(R.string.sinaweibo),
                                        getString(R.string.authorization_not_exist), R.color.color_fe5353);
                                break;
                            case 24: //QQ登录
                                button.setButtonLeftDrawableAndTitle(resDrawle, getString(R.string.qq_client),
                                        getString(R.string.authorization_not_exist), R.color.color_12b7f5);
                                break;
                            case 5: //豆瓣登录
                                button.setButtonLeftDrawableAndTitle(resDrawle, getString(R.string.douban),
                                        getString(R.string.authorization_not_exist), R.color.color_5a955d);
                                break;
                        }
                    }
                }
            }
        }

    }


    /**
     * Posts to the main thread so that dismissing the progress dialog and changing the button
     * happen on the UI thread, whichever thread delivers the authorize callback. The button's
     * state comes from platform.isBinded(), not from the authorize result.
     */
    private void updateButtonState(final ThirdPlatform platform) {

        ThreadUtils.MainHandler.post(new Runnable() {

            @Override
            public void run() {
                dismissProgressDialog();
                SettingsButton button = settingsButtons.get(platform.getId());
                if (platform.isBinded()) {
                    button.setSwitchStyles(true);
                    button.setButtonText(platform.getUsername());
                    // Only the platform with id 1 triggers AddSinaFriendsDialog, and only when it
                    // is bound at the time of the callback.
                    if (platform.getId() == 1) {
                        AddSinaFriendsDialog.show(AuthorizationManagerActivity.this);
                    }
                } else {
                    button.setSwitchStyles(false);
                    button.setButtonText(getString(R.string.authorization_not_exist));
                }
            }
        });
    }

    /**
     * The result code is only logged: 0 for success, 1 for cancel and -1 for failure, as passed by
     * the callbacks below. The button redraw is the same for all three.
     */
    private void handleAuthorizeResult(ThirdPlatform thirdPlatform, int result) {
        LogUtils.error("jdoe wechat handleAuthorizeResult state = %s", result);
        updateButtonState(thirdPlatform);
    }

    @Override
    public void onAuthorizeSucceeded(int platformId) {
        handleAuthorizeResult(platformManager.getPlatform(platformId), 0);
    }

    @Override
    public void onAuthorizeCanceled(int platformId) {
        handleAuthorizeResult(platformManager.getPlatform(platformId), 1);
    }

    @Override
    public void onAuthorizeFailed(int platformId, IThirdPlatformManager.AuthorizeError reason) {
        // The failure reason is dropped; only the platform id is used.
        handleAuthorizeResult(platformManager.getPlatform(platformId), -1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the activity result to SsoAuthorizeDispatcher, passing this activity both as the
        // activity and as the authorize callback.
        SsoAuthorizeDispatcher.dispatchAuthorizeCallback(this, this, requestCode, resultCode, data);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // This and the lifecycle overrides below only add NBS instrumentation hooks around the
        // super calls.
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
