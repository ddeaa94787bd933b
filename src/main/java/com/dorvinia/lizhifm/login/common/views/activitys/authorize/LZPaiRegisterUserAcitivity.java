/*
 * Collects a new user's profile, meaning display name, gender and avatar, for the phone and code
 * passed in the launching intent. Input events go to a presenter that gets this activity as its
 * view. register checks the name locally and then passes phone and code to the presenter. Picking
 * an avatar needs storage read permission: it is requested when absent and the image picker opens
 * once it is granted. A listener set on the shared authorization singleton in onCreate reports the
 * registration outcome to analytics, and onDestroy clears it.
 */
package com.dorvinia.lizhifm.login.common.views.activitys.authorize;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zentezo.lizhipai.analytics.AccountEvents;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhi.lzauthorize.LZAuthorize;
import com.dorvinia.lizhi.lzauthorize.bean.AuthReType;
import com.dorvinia.lizhi.lzauthorize.contract.RegisterUserContract;
import com.dorvinia.lizhi.lzauthorize.presenter.RegisterUserPresenter;
import com.dorvinia.lizhi.lzauthorize.widgets.IconFontTextView;
import com.dorvinia.lizhifm.common.base.utils.NotchUtil;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.middleware.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.lizhifm.middleware.imagepicker.model.SelectMode;

@NBSInstrumented
public class LZPaiRegisterUserAcitivity extends BaseActivity implements TextWatcher, RegisterUserContract.View {

    /**
     * Request code matched in onRequestPermissionsResult to continue into the image picker.
     */
    public static final int PERMISSIONS_REQUEST_READ_EXT_STORAGE = 1;

    public NBSTraceUnit _nbs_trace;

    private RegisterUserContract.Presenter presenter;

    private ImageView headImage;
    private EditText nameEdit;
    private IconFontTextView menCheck;
    private IconFontTextView womenCheck;
    /**
     * Last key code seen by onKeyDown, 0 until a key is pressed; onDestroy uses it to spot an exit
     * by the back key.
     */
    private int lastKeyCode;
    /**
     * -1 until a choice is made, 0 for men and 1 for women; it only decides whether a gender tap
     * sends an analytics event.
     */
    private int gender = -1;

    /**
     * Read from the intent in onCreate; both must be non-empty or onCreate throws.
     */
    private String phone;
    private String code;

    /**
     * Single selection with camera and cropping, reused on every opening of the picker.
     */
    private FunctionConfig pickerConfig = new FunctionConfig.Builder()
            .setSelectMode(SelectMode.SELECT_MODE_SINGLE)
            .setShowCamera(true)
            .setEnableCrop(true)
            .build();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_oauth_activity_register_user, false);
        //埋点
        AccountEvents.reportProfileExposure();
        adjustContentPadding();
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarTextDark(this);
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        // A missing or empty phone or code ends onCreate with a NullPointerException, and
        // exitMethod runs first so the trace started above is closed.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            NullPointerException exception = new NullPointerException("phone or code can't be null!");
            NBSTraceEngine.exitMethod();
            throw exception;
        }
        presenter = new RegisterUserPresenter(this, this);
        presenter.onCreate();
        initViews();
        // Set on a shared singleton, so it replaces any listener set elsewhere until onDestroy
        // resets it. Only register outcomes are reported, 1 for success and 0 for failure; login
        // results are ignored.
        LZAuthorize.getInstance().setAuthListener(new LZAuthorize.LKitAuthListener() {

            @Override
            public void authRegisterResult(AuthReType.RegisterState reType) {
                if (reType == AuthReType.RegisterState.TYPE_USER_REGISTER_SUCCESS) {
                    AccountEvents.reportLoginSuccessResult(1, "register");
                } else if (reType == AuthReType.RegisterState.TYPE_USER_REGISTER_FAIL) {
                    AccountEvents.reportLoginSuccessResult(0, "register");
                }
            }

            @Override
            public void authLoginResult(AuthReType.LoginState reType) {
            }
        });
        NBSTraceEngine.exitMethod();
    }

    /**
     * Finds the views by id and shows the default avatar with the same centered circular crop used
     * later for a picked image.
     */
    private void initViews() {
        headImage = findViewById(R.id.img_head);
        nameEdit = findViewById(R.id.edit_name);
        menCheck = findViewById(R.id.check_men);
        womenCheck = findViewById(R.id.check_women);

        // Only the name field is watched, for the length warning in afterTextChanged.
        nameEdit.addTextChangedListener(this);

        ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                .centerCrop()
                .circleCrop()
                .dontCrossFade()
                .build();
        LZImageLoader.getInstance().displayImage(
                R.mipmap.component_oauth_user_head_default,
                headImage,
                options
        );
    }

    /**
     * 沉浸式到状态栏需要调整xml布局的状态栏高度占位
     */
    private void adjustContentPadding() {
        // 状态栏的高度会变化，所以需要调整布局的padding
        ConstraintLayout constraintLayout = findViewById(R.id.content_layout);
        // Adds the notch height to the layout's top padding, e.g. 16 px of padding with a 30 px
        // notch becomes 46.
        int top = constraintLayout.getPaddingTop() + NotchUtil.getNotchHeight(this);
        constraintLayout.setPadding(constraintLayout.getPaddingLeft(), top, constraintLayout.getPaddingRight(), constraintLayout.getPaddingBottom());
    }

    @Override
    protected void onDestroy() {
        // An exit whose last key was back reports the same event as the back button, so both ways
        // out are counted.
        if (lastKeyCode == KeyEvent.KEYCODE_BACK) {
            //埋点
            AccountEvents.reportProfileBackClick();
        }
        super.onDestroy();
        presenter.onDestroy();
        // Cleared so the singleton no longer holds a listener that refers to this activity.
        LZAuthorize.getInstance().setAuthListener(null);
    }

    /**
     * The caller must pass a non-empty phone and code, otherwise onCreate throws.
     */
    public static void startActivityForResult(Activity activity, String phone, String code, int requestCode) {
        Intent intent = new Intent(activity, LZPaiRegisterUserAcitivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        activity.startActivityForResult(intent, requestCode);
    }


    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void selectHead(View v) {
        //埋点
        AccountEvents.reportUploadAvatarClick();
        // Without the permission the picker does not open now; onRequestPermissionsResult opens it
        // if the user grants access.
        if (!hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_READ_EXT_STORAGE
            );
        } else {
            openImagePicker();
        }
    }

    public void editNameClick(View v) {
        AccountEvents.reportInputNameClick();
    }

    private void openImagePicker() {
        // Each returned media item with a path is shown in the avatar view and sent to the
        // presenter; null items and null paths are skipped.
        ImagePicker.getInstance().selectImage(this, pickerConfig, mediaList -> {
            for (BaseMedia media : mediaList) {
                if (media != null && media.getPath() != null) {
                    ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                            .centerCrop()
                            .circleCrop()
                            .dontCrossFade()
                            .build();
                    LZImageLoader.getInstance().displayImage(
                            media.getPath(),
                            headImage,
                            options
                    );

                    presenter.selectHead(media.getPath());
                }
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_EXT_STORAGE:
                // An empty grant array, as when the request is interrupted, or a denial leaves the
                // picker closed until the user taps again.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // storage permission granted, open the image picker
                    openImagePicker();
                }
                break;
        }
    }

    @Override
    public void setPresenter(RegisterUserContract.Presenter presenter) {
    }

    @Override
    public String getName() {
        return nameEdit.getText().toString().trim();
    }

    @Override
    public long getBirthData() {
        return 0;
    }

    @Override
    public String getCountry() {
        return "";
    }

    @Override
    public String getProvice() {
        return "";
    }

    @Override
    public String getCity() {
        return "";
    }

    @Override
    public void showGenderCheck(boolean isMen) {
        // The checked option gets the accent color and checked icon and the other gets the faded
        // color and unchecked icon, so exactly one shows as selected.
        if (isMen) {
            menCheck.setTextColor(resolveColor(R.color.color_0ad0ee));
            menCheck.setText(R.string.component_oauth_icon_checkbox_circle_checked);
            womenCheck.setTextColor(resolveColor(R.color.black_20));
            womenCheck.setText(R.string.component_oauth_icon_checkbox_circle_uncheck);
        } else {
            womenCheck.setTextColor(resolveColor(R.color.color_0ad0ee));
            womenCheck.setText(R.string.component_oauth_icon_checkbox_circle_checked);
            menCheck.setTextColor(resolveColor(R.color.black_20));
            menCheck.setText(R.string.component_oauth_icon_checkbox_circle_uncheck);
        }
    }

    private int resolveColor(@ColorRes int res) {
        return getResources().getColor(res);
    }

    public void selectMen(View v) {
        // Analytics fire only on a change but the presenter is called every time, e.g. tapping men
        // twice sends one event and two selectGender(0) calls.
        if (gender != 0) {
            //埋点
            AccountEvents.reportGenderOptionsClick(true);
            gender = 0;
        }
        presenter.selectGender(0);
    }

    public void selectWomen(View v) {
        if (gender != 1) {
            //埋点
            AccountEvents.reportGenderOptionsClick(false);
            gender = 1;
        }
        presenter.selectGender(1);
    }

    public void register(View v) {
        //埋点
        AccountEvents.reportRegisterSuccessClick();
        String name = getName();
        // Checks stop at the first failure: empty, containing a space, or longer than 30
        // characters. The name is trimmed first, so only inner spaces fail, as in "ab cd", and a
        // 30-character name passes.
        if (TextUtils.isEmpty(name)) {
            nameEdit.setError(getString(R.string.component_oauth_tips_name_nonnull));
        } else if (name.contains(" ")) {
            nameEdit.setError(getString(R.string.component_oauth_tips_name_has_space));
        } else if (name.length() > 30) {
            nameEdit.setError(getString(R.string.component_oauth_tips_name_out_limit));
        } else {
            presenter.registerPersonInfo(phone, code);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is recorded before delegating, so a back press that finishes the activity leaves
        // KEYCODE_BACK for onDestroy.
        lastKeyCode = keyCode;
        return super.onKeyDown(keyCode, event);
    }

    public void back(View v) {
        //埋点
        AccountEvents.reportProfileBackClick();
        finish();
    }


    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int i1, final int i2) {

    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int i1, final int i2) {

    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Empty names are not flagged while typing; only register reports them.
        String name = getName();
        if (!TextUtils.isEmpty(name)) {
            // Warns while typing with the same limit as register, which rejects names over 30.
            if (name.length() > 30) {
                nameEdit.setError(getString(R.string.component_oauth_tips_name_out_limit));
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // These lifecycle overrides only notify the performance instrumentation around the super
        // call and add no behavior of their own.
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
