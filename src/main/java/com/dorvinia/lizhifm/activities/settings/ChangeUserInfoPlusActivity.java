/*
 * Shows the logged-in user's profile as a column of setting rows and lets the user edit them.
 * onCreate binds the rows, fills them from the session and the stored User, adds a gallery editing
 * fragment and registers for EventBus events, which onDestroy unregisters. Name, birthday,
 * location and signature are edited in other activities started for a result, and onActivityResult
 * matches their request codes to update the shared user field, the rows and session values; gender
 * is picked in a dialog. Changes sent to the server go into an operation log, a sync scene is
 * sent, and the user record is saved. Every row click first passes a one-second tap filter.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentezo.lizhipai.analytics.ProfileEvents;
import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.account.BirthdayActivity;
import com.dorvinia.lizhifm.activities.account.LocationActivity;
import com.dorvinia.lizhifm.activities.fm.EditContentActivity;
import com.dorvinia.lizhifm.activities.profile.fragment.UserGalleryEdit1Fragment;
import com.dorvinia.lizhifm.activities.settings.events.ChangeUserAuthEvent;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.listeners.Oplog;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.UserIdentity;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.utils.DateFormatter;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.SettingBarView;
import com.dorvinia.lizhifm.common.netwoker.scenes.SyncScene;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The route path lets the screen be opened by route as well as through intentFor; the tracing
 * annotation goes with the trace calls made in the lifecycle overrides below.
 */
@RouteNode(path = "/ChangeUserInfoPlusActivity")
@NBSInstrumented
public class ChangeUserInfoPlusActivity extends BaseActivity {

    /**
     * 从地区选择页返回时代表的requestCode
     */
    public static final int RETURN_FROM_SELECT_LOCATION = 4;

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.bv_nick_name)
    SettingBarView bvNickName;
    @BindView(R.id.bv_gender)
    SettingBarView bvGender;
    @BindView(R.id.bv_age_and_constellation)
    SettingBarView bvAgeAndConstellation;
    @BindView(R.id.bv_user_location)
    SettingBarView bvUserLocation;
    @BindView(R.id.bv_my_auth)
    SettingBarView bvMyAuth;
    @BindView(R.id.bv_my_badge)
    SettingBarView bvMyBadge;
    @BindView(R.id.bv_description)
    SettingBarView bvDescription;
    @BindView(R.id.bv_user_page_setting)
    SettingBarView bvUserPageSetting;

    /**
     * Taken from the session in bindUserInfo and used as the key for the user record, the upload
     * record, the gallery fragment tag and the auth event filter.
     */
    private long userId;
    /**
     * Stays null when the session has no stored user, which is why the editing handlers return
     * early on null; all edits change this one object in place.
     */
    private User user;
    private SyncScene changeUserInfoScene;


    /**
     * Minimum gap in milliseconds between two accepted row clicks, checked by isFastDoubleClick.
     */
    private static final long FAST_CLICK_INTERVAL = 1000L;
    /**
     * Starts at 0, so the first click is always accepted because the current time is far beyond
     * 1000 ms.
     */
    private long lastClickTime;

    public static Intent intentFor(Context context) {
        return new IntentBuilder(context, ChangeUserInfoPlusActivity.class)
                .getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole setup is measured, and exitMethod
        // closes it once setup is done.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_change_user_info_plus_activity,false);
        // Binding must come before bindUserInfo, which writes into the bound rows.
        ButterKnife.bind(this);

        bindUserInfo();
        addGalleryFragment();
        ProfileEvents.reportEditInfoExposure();

        // Registered only after the rows are bound, so the auth event handler always has a row to
        // update.
        EventBus.getDefault().register(this);
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 每条设置条目之间的事件跳转监听需要销毁时解除注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fills every row from local storage. When nobody is logged in it finishes and returns,
     * leaving user null. Each row shows either a value in the _50 color or a placeholder in the
     * _30 color.
     */
    private void bindUserInfo() {
        SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        if (!sessionDBHelper.isLoggedIn()) {
            finish();
            return;
        }
        userId = sessionDBHelper.getUid();
        user = AppDbManager.getInstance().getDatabase().getUserInfoStorage().getUser(userId);

        if (user == null) {
            return;
        }
        bvNickName.setRightText(user.name);
        // Gender 1 shows female and any other value shows male, matching the dialog's item order
        // of male at index 0 and female at index 1.
        bvGender.setRightText((user.gender == 1) ? getString(R.string.female) : getString(R.string.male));
        String notSet = getString(R.string.not_setted);
        bvUserLocation.setRightText(StringUtils2.isEmpty(user.getLocation()) ? notSet : user.getLocation());
        bvUserLocation.setRightTextColor(StringUtils2.isEmpty(user.getLocation()) ? getResources().getColor(R.color.color_000000_30) : getResources().getColor(R.color.color_000000_50));
        bvDescription.setRightText(StringUtils2.isEmpty(user.signature) ? notSet : user.signature);
        bvDescription.setRightTextColor(StringUtils2.isEmpty(user.signature) ? getResources().getColor(R.color.color_000000_30) : getResources().getColor(R.color.color_000000_50));
        // A birthday of zero or less counts as not set. Otherwise the row reads as the formatted
        // date, a space, then the constellation.
        if (user.birthday <= 0) {
            bvAgeAndConstellation.setRightText(notSet);
            bvAgeAndConstellation.setRightTextColor(getResources().getColor(R.color.color_000000_30));
        } else {
            String clock = DateFormatter.formatDate(user.birthday);
            bvAgeAndConstellation.setRightText(clock + " " + user.constellation);
            bvAgeAndConstellation.setRightTextColor(getResources().getColor(R.color.color_000000_50));
        }

        // Placeholder texts and colors are set first, and the upload record below overrides them
        // only when it has data.
        bvMyBadge.setRightText(getString(R.string.no_medal_tip));
        bvMyAuth.setRightText(getString(R.string.no_auth_tip));

        bvMyBadge.setRightTextColor(getResources().getColor(R.color.color_000000_30));
        bvMyAuth.setRightTextColor(getResources().getColor(R.color.color_000000_30));
        UserPlus receipt = AppDbManager.getInstance().getDatabase().getUploadStorage().getByUserId(userId);
        if (receipt != null) {
            if (receipt.userPlusExProperty != null) {
                int myMedalCount = receipt.userPlusExProperty.myMedalCount;
                // A count of 0 keeps the placeholder; a count of 3 shows "3".
                if (myMedalCount != 0) {
                    bvMyBadge.setRightText(String.valueOf(myMedalCount));
                    bvMyBadge.setRightTextColor(getResources().getColor(R.color.color_000000_50));
                }
            }
            if (receipt.userPlusDetailProperty != null) {
                List<UserIdentity> identities = receipt.userPlusDetailProperty.identities;
                // Only the first identity's title is shown. A null or empty list, a null first
                // entry or an empty title keeps the placeholder.
                if (identities != null && identities.size() > 0) {
                    if (identities.get(0) != null) {
                        if (!StringUtils2.isEmpty(identities.get(0).title)) {
                            bvMyAuth.setRightText(identities.get(0).title);
                            bvMyAuth.setRightTextColor(getResources().getColor(R.color.color_000000_50));
                        }
                    }
                }
            }
        }

    }

    /**
     * The tag carries the user id, for example "UserGalleryEdit1Fragment_42". Looking it up first
     * keeps a second copy from being added when the activity is recreated and the fragment manager
     * has already restored the first. commitAllowingStateLoss lets the commit go through even
     * after state has been saved.
     */
    private void addGalleryFragment() {
        FragmentManager fm = getSupportFragmentManager();

        String tag = UserGalleryEdit1Fragment.class.getSimpleName() + "_" + userId;
        if (fm.findFragmentByTag(tag) == null) {
            UserGalleryEdit1Fragment fragment = UserGalleryEdit1Fragment.newInstance(userId);
            fm.beginTransaction().add(R.id.ll_gallery, fragment, tag).commitAllowingStateLoss();
        }
    }

    @OnClick(R.id.bv_nick_name)
    public void onBvNickNameClicked() {
        // The click is reported before the guard, so taps that are filtered out or made with no
        // user are reported too.
        ProfileEvents.reportEditNameClick();
        if (user == null || isFastDoubleClick()) {
            return;
        }
        // Request code 1 is handled by case 1 in onActivityResult, which reads the "content"
        // extra.
        startActivityForResult(EditContentActivity.intentFor(this, getString(R.string.user_name),
                user.name, 30, -1, false, true, true), 1);
    }

    @OnClick(R.id.bv_gender)
    public void onBvGenderClicked() {
        ProfileEvents.reportEditSexClick();
        if (user == null || isFastDoubleClick()) {
            return;
        }
        showGenderDialog();
    }

    /**
     * Because the item order matches the stored gender codes, `which` is stored as the gender as
     * it is, and user.gender preselects the current item. Choosing the current item changes
     * nothing. A new choice updates the row, session key 3 and the stored user, then sends the
     * change without the name.
     */
    private void showGenderDialog() {
        CommonDialogBuilder builder = new CommonDialogBuilder(this,
                CommonDialog.showSingleChoiceDialog(
                        this, getString(R.string.please_select_gender), new String[]{
                                (getString(R.string.male)), (getString(R.string.female))
                        }, user.gender, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (user.gender != which) {
                                    user.gender = which;
                                    bvGender.setRightText((user.gender == 1) ? getString(R.string.female) : getString(R.string.male));
                                    AppDbManager.getInstance().getDatabase().getSessionDBHelper().setValue2(3, Integer.valueOf(user.gender));
                                    AppDbManager.getInstance().getDatabase().getUserInfoStorage().saveUser(user);
                                    sendChangeUserInfo(false);
                                }
                            }
                        }));
        builder.show();
    }

    @OnClick(R.id.bv_age_and_constellation)
    public void onBvAgeAndConstellationClicked() {
        ProfileEvents.reportEditAgeClick();
        if (user == null || isFastDoubleClick()) {
            return;
        }
        // The current birthday is passed only when age is above 0; otherwise the picker gets null.
        // Request code 6 is handled by case 6.
        startActivityForResult(
                BirthdayActivity.intentFor(this, user.age > 0 ? user.birthday : null),
                6);
    }

    @OnClick(R.id.bv_user_location)
    public void onBvUserLocationClicked() {
        ProfileEvents.reportEditAreaClick();
        if (user == null || isFastDoubleClick()) {
            return;
        }
        // The result comes back to case 4 in onActivityResult, which reads the country, province
        // and city extras.
        startActivityForResult(LocationActivity.intentFor(this, getString(R.string.area),
                2, null, null), RETURN_FROM_SELECT_LOCATION);
    }

    @OnClick(R.id.bv_my_auth)
    public void onBvMyAuthClicked() {
        // This row and the two below do not read user, so they check only the tap filter.
        if (isFastDoubleClick()) {
            return;
        }
        RouteLauncher.openVerifyWeb(this);
        EventTracker.reportSimpleEvent(this, "EVENT_MY_USERHOME_PROFILEEDIT_VERIFY_CLICK");
    }

    @OnClick(R.id.bv_my_badge)
    public void onBvMyBadgeClicked() {
        if (isFastDoubleClick()) {
            return;
        }
        EventTracker.reportSimpleEvent(this,"EVENT_MY_USERHOME_PROFILEEDIT_MEDAL_CLICK");
        RouteLauncher.openMedalWallWeb(this, userId);
    }

    @OnClick(R.id.bv_description)
    public void onBvDescriptionClicked() {
        ProfileEvents.reportEditSignatureClick();
        if (user == null || isFastDoubleClick()) {
            return;
        }
        // Request code 5 is handled by case 5 in onActivityResult.
        startActivityForResult(EditContentActivity.intentFor(this, getString(R.string.user_signature),
                user.signature, 300, -1, true, false, true), 5);
    }

    @OnClick(R.id.bv_user_page_setting)
    public void onBvUserPageSettingClicked() {
        if (isFastDoubleClick()) {
            return;
        }
        EventTracker.reportSimpleEvent(this,"EVENT_MY_USERHOME_PROFILEEDIT_MANAGER_CLICK");
        startActivity(UserPageShowSettingActivity.intentFor(this));
    }

    /**
     * The operation log entry builds its payload only when getData is called, from the user field
     * as it is at that moment, and tags it with command 82. A sync scene is then sent through the
     * network client. The progress dialog appears only when hasUserName is true; both callers in
     * this class pass false.
     */
    private void sendChangeUserInfo(final boolean hasUserName) {
        AppDbManager.getInstance().getDatabase().getStorage().addOplog(new Oplog() {
            @Override
            public byte[] getData() {
                return buildChangeUserInfoRequest(user, hasUserName).toByteArray();
            }

            @Override
            public int getCmd() {
                return 82;
            }
        });

        changeUserInfoScene = new SyncScene(2);
        NetworkManager.getInstance().getNetworkClient().send(changeUserInfoScene);

        if (hasUserName) {
            showProgressDialog("", true, null);
        }
    }

    /**
     * The request carries only fields that hold data. The name is trimmed and included only when
     * it is non-empty and asked for. Gender is always set. Birthday is sent only when age is above
     * 0. Null strings are skipped, since generated protobuf setters throw on null.
     */
    private LZUserPtlbuf.RequestChangeUserInfo buildChangeUserInfoRequest(User user, boolean hasUserName) {
        LZUserPtlbuf.RequestChangeUserInfo.Builder cUser = LZUserPtlbuf.RequestChangeUserInfo.newBuilder();

        if (!TextUtils.isEmpty(user.name) && hasUserName) {
            cUser.setName(user.name.trim());
        }

        cUser.setGender(user.gender);

        if (user.age > 0) {
            cUser.setBirthday(user.birthday);
        }

        if (user.country != null) {
            cUser.setCountry(user.country);
        }
        if (user.province != null) {
            cUser.setProvince(user.province);
        }
        if (user.city != null) {
            cUser.setCity(user.city);
        }

        if (user.signature != null) {
            cUser.setSignature(user.signature);
        }

        return cUser.build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled editor, leave the user and the rows
        // unchanged.
        if (resultCode == RESULT_OK) {
            // 只有地区和生日的修改会同步到服务器
            boolean hasChanged = false;
            switch (requestCode) {
                case 1:
                    String tempUserName = data.getStringExtra("content");
                    // An empty or unchanged name is ignored. A new name updates only the in-memory
                    // user and the row; hasChanged stays false.
                    if (!TextUtils.isEmpty(tempUserName) && !tempUserName.equals(user.name)) {
                        user.name = tempUserName;
                        bvNickName.setRightText(tempUserName);
                    }
                    break;
                case 4:
                    String temp_country = data.getStringExtra("country");
                    String temp_province = data.getStringExtra("province");
                    String temp_city = data.getStringExtra("city");

                    // Any non-null part that differs counts as a change. For example, if only the
                    // city goes from "A" to "B", then all three parts are copied, nulls included,
                    // and stored under session keys 40 to 42.
                    if ((temp_country != null && !temp_country.equals(user.country))
                            || (temp_province != null && !temp_province.equals(user.province))
                            || (temp_city != null && !temp_city.equals(user.city))) {
                        hasChanged = true;
                        user.country = temp_country;
                        user.province = temp_province;
                        user.city = temp_city;
                        bvUserLocation.setRightText(user.getLocation());
                        AppDbManager.getInstance().getDatabase().getSessionDBHelper().setValue2(
                                40, temp_country);
                        AppDbManager.getInstance().getDatabase().getSessionDBHelper().setValue2(
                                41, temp_province);
                        AppDbManager.getInstance().getDatabase().getSessionDBHelper().setValue2(
                                42, temp_city);
                    }
                    break;
                case 5:
                    String tempUserDescription = data
                            .getStringExtra("content");
                    // A different signature updates the in-memory user, the row (placeholder when
                    // empty) and session key 43; hasChanged is not set.
                    if (!tempUserDescription.equals(user.signature)) {
                        user.signature = tempUserDescription;
                        bvDescription.setRightText(TextUtils.isEmpty(user.signature) ? getString(R.string.not_setted) : user.signature);
                        bvDescription.setRightTextColor(StringUtils2.isEmpty(user.signature) ? getResources().getColor(R.color.color_000000_30) : getResources().getColor(R.color.color_000000_50));
                        AppDbManager.getInstance().getDatabase().getSessionDBHelper().setValue2(
                                43, tempUserDescription);
                    }
                    break;
                //同步生日和星座
                case 6:
                    // A missing extra reads as 0, and a missing age as 1. If the stored birthday
                    // is already 0, a missing extra changes nothing. Otherwise birthday, age and
                    // constellation go to session keys 37 to 39.
                    long tempUserBirthday = data.getLongExtra("birthday", 0l);
                    if (user.birthday != tempUserBirthday) {
                        hasChanged = true;
                        user.birthday = tempUserBirthday;
                        user.age = data.getIntExtra("age", 1);
                        user.constellation = data.getStringExtra("constellation"); // 星座
                        // 存储到数据库
                        String clock = DateFormatter.formatDate(user.birthday);
                        bvAgeAndConstellation.setRightText(clock + " " + user.constellation);
                        AppDbManager.getInstance().getDatabase().getSessionDBHelper().setValue2(
                                37, Long.valueOf(user.birthday));
                        AppDbManager.getInstance().getDatabase().getSessionDBHelper().setValue2(
                                38, Integer.valueOf(user.age));
                        AppDbManager.getInstance().getDatabase().getSessionDBHelper().setValue2(
                                39, user.constellation);
                    }
                    break;
            }

            // The operation log entry and the saved record both read the same in-memory user, so
            // both reflect every edit made above.
            if (hasChanged) {
                sendChangeUserInfo(false);
                AppDbManager.getInstance().getDatabase().getUserInfoStorage().saveUser(user);
            }
        }
    }

    /**
     * Delivered on the main thread. Events for other user ids are ignored, and so are events
     * arriving after unbinding has nulled bvMyAuth. Only an event with a non-empty title updates
     * the row and stores its url and title under session keys 4001 and 4002.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChangeUserAuthEvent(ChangeUserAuthEvent event) {
        if (event != null && event.userId == userId && bvMyAuth != null) {
            if (!StringUtils2.isEmpty(event.title)) {
                bvMyAuth.setRightTextColor(getResources().getColor(R.color.color_000000_50));
                bvMyAuth.setRightText(event.title);
                SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
                sessionDBHelper.setValue2(4001, event.url);
                sessionDBHelper.setValue2(4002, event.title);
            }
        }

    }

    /**
     * 是否快速点击
     */
    public boolean isFastDoubleClick() {
        // Example: accepted clicks at 5000 and then at 5600 give a gap of 600, which is under
        // 1000, so the second is rejected and lastClickTime stays 5000. A click at 6100 gives a
        // gap of 1100 and is accepted. Rejected clicks do not restart the window.
        long time = System.currentTimeMillis();
        if (time - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Each override below tells the tracing instrumentation about the lifecycle step before
        // the superclass runs. onRestart also marks the end of the step after super returns.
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
