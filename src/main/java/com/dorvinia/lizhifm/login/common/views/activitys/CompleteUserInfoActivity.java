/*
 * Collects a nickname, gender and optional avatar to finish account registration, either after a
 * mail or SMS signup or after a third-party sign-in. Intent factories pack credentials and the
 * third-party profile into extras, and onCreate unpacks them into a ThirdPlatformUserData, picks a
 * stats path and pre-fills the form. Pressing done validates locally, asks the server whether the
 * nickname is acceptable and opens the agreement screen. Once the agreement is accepted, an
 * encrypted payload is built on an IO thread and a RegisterScene is sent. The result comes back
 * through end(), which is registered as a net-scene listener in onCreate and removed in onDestroy;
 * on success the chosen avatar is uploaded, login info is saved and the activity finishes with
 * RESULT_OK.
 */
package com.dorvinia.lizhifm.login.common.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.listeners.SimpleTextWatcher;
import com.dorvinia.lizhifm.common.base.models.bean.Update;
import com.dorvinia.lizhifm.common.base.utils.CameraController;
import com.dorvinia.lizhifm.common.base.utils.GenderPrefs;
import com.dorvinia.lizhifm.common.base.utils.ImageUtils;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.common.base.views.widget.stateview.ShapeTextView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.netwoker.scenes.RequestUploadGalleryImageScene;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.base.stats.StatsReporter;
import com.dorvinia.lizhifm.login.common.base.utils.LoginStatReporter;
import com.dorvinia.lizhifm.login.common.base.utils.PhotoTools;
import com.dorvinia.lizhifm.login.common.models.account.LoginModel;
import com.dorvinia.lizhifm.login.common.models.cache.LoginAvatarHolder;
import com.dorvinia.lizhifm.activebusiness.common.models.bean.ActivityResultRequest;
import com.dorvinia.lizhifm.login.common.models.bean.ThirdPlatformUserData;
import com.dorvinia.lizhifm.login.common.models.network.scene.NicknameCheckScene;
import com.dorvinia.lizhifm.login.common.models.network.scene.RegisterScene;
import com.dorvinia.lizhifm.login.common.scene.LoginSceneManager;
import com.dorvinia.lizhifm.middleware.imagepicker.listener.ImagePickerSelectListener;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.model.BindPlatformInfo;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppInfo;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.secret.LizhiSecret;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Implements ITNetSceneEnd so the net core calls end() with register results; the annotation ties
 * it to the NBS agent whose hooks appear in the lifecycle overrides at the end.
 */
@NBSInstrumented
public class CompleteUserInfoActivity extends BaseActivity implements ITNetSceneEnd {

    /**
     * The mail, password, SMS code and token extras are written only when their values are
     * non-blank, so onCreate's getStringExtra returns null for any that were skipped.
     */
    public static final String KEY_MAIL = "kMail";
    public static final String KEY_PASSWORD = "kPassword";
    public static final String KEY_SMSCODE = "kSmscode";
    public static final String KEY_TOKEN = "kToken";

    /**
     * KEY_NETWORK holds the network id used for the register request and stats. KEY_FROM_ACTIVITY
     * selects how fillUserInfo pre-fills the form, and the factories put only 1 or 5 there.
     * KEY_REGISTER_PATH carries the third-party network that onCreate maps to registerPath.
     */
    public static final String KEY_NETWORK = "kNetwork";
    public static final String KEY_FROM_ACTIVITY = "kFromActivity";
    public static final String KEY_PLATNAME = "kPlatname";
    public static final String KEY_NICKNAME = "kNickname";
    public static final String KEY_COVER = "kCover";
    /**
     * Gender travels as the enum ordinal and is turned back with values()[ordinal]; the
     * bind-platform info travels as the Bundle produced by toBundle().
     */
    public static final String KEY_GENDER = "kGender";
    public static final String KEY_BIND_PLATFORM = "kPlatform";
    public static final String KEY_REGISTER_PATH = "kRegisterPath";

    public NBSTraceUnit _nbs_trace;

    /**
     * View references set in initViews; fillUserInfo, submit and end read them, so initViews must
     * run before any of those.
     */
    private Header headerView;
    private ScrollView scrollView;
    private RoundImageView coverImage;
    private EditText nicknameInput;
    private IconFontTextView clearNicknameButton;
    private ShapeTextView doneButton;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;

    /**
     * Built in onCreate from the intent extras and never replaced, so later methods can read its
     * network, bindPlatformInfo, smsCode and token directly.
     */
    private ThirdPlatformUserData thirdPlatformUserData;

    /**
     * Image uploaded after a successful register. It is set by the photo picker or, in the
     * third-party flow, from the downloaded avatar saved to a file; null means nothing is
     * uploaded.
     */
    private BaseMedia selectedMedia;
    /**
     * Submit always reassigns this from the radio buttons before the nickname check.
     * gender.ordinal() - 1 is the value both encrypted and sent.
     */
    private ThirdPlatformUserData.Gender gender = ThirdPlatformUserData.Gender.GENDER_FEMALE;
    /**
     * Bitmap of the pre-filled avatar, kept so the rcode 8 path in end() can hand it back to
     * LoginAvatarHolder.
     */
    private Bitmap coverBitmap;

    /**
     * Read from KEY_FROM_ACTIVITY with a default of 1.
     */
    private int fromActivity;
    private String mail;
    private String password;

    /**
     * Kept so the progress dialog's cancel action can cancel the request in flight; it stays null
     * until the first encrypted payload arrives.
     */
    private RegisterScene registerScene;

    /**
     * Stats source attached to register success and failure events; onCreate always overwrites the
     * -1 default.
     */
    private int registerPath = -1;

    /**
     * Shared by the nickname input filter and the space check in submit.
     */
    public static final String CHAR_SPACE = " ";

    /**
     * Plain mail and password entry. No network or from-activity extras are put, so onCreate falls
     * back to network 0 and fromActivity 1.
     */
    public static Intent intentFor(Context context, String mail, String password) {
        IntentBuilder builder = new IntentBuilder(context, CompleteUserInfoActivity.class);
        if (!StringUtils2.isBlankOrNull(mail)) {
            builder.putExtra(KEY_MAIL, mail);
        }
        if (!StringUtils2.isBlankOrNull(password)) {
            builder.putExtra(KEY_PASSWORD, password);
        }
        return builder.getIntent();
    }

    /**
     * Third-party entry. thirdPlatformUserData must be non-null because its fields are read
     * without a check. Its own network goes under KEY_REGISTER_PATH, while KEY_NETWORK is fixed at
     * 19 and KEY_FROM_ACTIVITY at 5, so fillUserInfo takes the third-party branch.
     */
    public static Intent intentFor(Context context,
                                   String mail,
                                   String password,
                                   String smsCode,
                                   String token,
                                   ThirdPlatformUserData thirdPlatformUserData) {
        IntentBuilder builder = new IntentBuilder(context, CompleteUserInfoActivity.class);
        if (!StringUtils2.isBlankOrNull(mail)) {
            builder.putExtra(KEY_MAIL, mail);
        }
        if (!StringUtils2.isBlankOrNull(password)) {
            builder.putExtra(KEY_PASSWORD, password);
        }
        if (!StringUtils2.isBlankOrNull(smsCode)) {
            builder.putExtra(KEY_SMSCODE, smsCode);
        }
        if (!StringUtils2.isBlankOrNull(token)) {
            builder.putExtra(KEY_TOKEN, token);
        }

        if (!StringUtils2.isBlankOrNull(thirdPlatformUserData.platformName)) {
            builder.putExtra(KEY_PLATNAME, thirdPlatformUserData.platformName);
        }
        if (!StringUtils2.isBlankOrNull(thirdPlatformUserData.userName)) {
            builder.putExtra(KEY_NICKNAME, thirdPlatformUserData.userName);
        }
        if (!StringUtils2.isBlankOrNull(thirdPlatformUserData.userIcon)) {
            builder.putExtra(KEY_COVER, thirdPlatformUserData.userIcon);
        }

        if (thirdPlatformUserData.gender != null) {
            // Stored as an ordinal; onCreate indexes Gender.values() with it and uses index 0 when
            // it is absent.
            builder.putExtra(KEY_GENDER, thirdPlatformUserData.gender.ordinal());
        }
        if (thirdPlatformUserData.bindPlatformInfo != null) {
            builder.putExtra(KEY_BIND_PLATFORM, thirdPlatformUserData.bindPlatformInfo.toBundle());
        }
        builder.putExtra(KEY_REGISTER_PATH, thirdPlatformUserData.network);

        builder.putExtra(KEY_NETWORK, 19);
        builder.putExtra(KEY_FROM_ACTIVITY, 5);
        return builder.getIntent();
    }

    /**
     * Mail and SMS entry. It uses the same fixed network 19 as the third-party factory but
     * fromActivity 1, so the form is pre-filled from LoginAvatarHolder instead of third-party
     * data.
     */
    public static Intent intentFor(Context context, String mail, String password,
                                   String smscode, String token) {
        LogUtils.error("CompleteUserInfoActivity intentFor mail=%s", mail);
        IntentBuilder builder = new IntentBuilder(context, CompleteUserInfoActivity.class);
        if (!StringUtils2.isBlankOrNull(mail)) {
            builder.putExtra(KEY_MAIL, mail);
        }
        if (!StringUtils2.isBlankOrNull(password)) {
            builder.putExtra(KEY_PASSWORD, password);
        }
        if (!StringUtils2.isBlankOrNull(smscode)) {
            builder.putExtra(KEY_SMSCODE, smscode);
        }
        if (!StringUtils2.isBlankOrNull(token)) {
            builder.putExtra(KEY_TOKEN, token);
        }
        builder.putExtra(KEY_NETWORK, 19);
        builder.putExtra(KEY_FROM_ACTIVITY, 1);
        return builder.getIntent();
    }

    /**
     * Puts the caller's type as the network id and fromActivity 1. No mail extra is stored, so the
     * register request gets a null mail.
     */
    public static Intent intentFor(Context context, int type, String password) {
        LogUtils.error("CompleteUserInfoActivity intentFor type=%s", type);
        IntentBuilder builder = new IntentBuilder(context, CompleteUserInfoActivity.class);
        if (!StringUtils2.isBlankOrNull(password)) {
            builder.putExtra(KEY_PASSWORD, password);
        }
        builder.putExtra(KEY_NETWORK, type);
        builder.putExtra(KEY_FROM_ACTIVITY, 1);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing started here is closed by exitMethod at the end of onCreate.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_user_info, false);

        mail = getIntent().getStringExtra(KEY_MAIL);
        password = getIntent().getStringExtra(KEY_PASSWORD);
        fromActivity = getIntent().getIntExtra(KEY_FROM_ACTIVITY, 1);

        // Every field is rebuilt from extras: a missing string extra stays null, and the network
        // defaults to 0.
        thirdPlatformUserData = new ThirdPlatformUserData();
        thirdPlatformUserData.network = getIntent().getIntExtra(KEY_NETWORK, 0);
        thirdPlatformUserData.platformName = getIntent().getStringExtra(KEY_PLATNAME);
        thirdPlatformUserData.userName = getIntent().getStringExtra(KEY_NICKNAME);
        thirdPlatformUserData.userIcon = getIntent().getStringExtra(KEY_COVER);
        // A missing KEY_GENDER yields index 0, the first Gender constant.
        thirdPlatformUserData.gender = ThirdPlatformUserData.Gender.values()[getIntent().getIntExtra(KEY_GENDER, 0)];
        thirdPlatformUserData.smsCode = getIntent().getStringExtra(KEY_SMSCODE);
        thirdPlatformUserData.token = getIntent().getStringExtra(KEY_TOKEN);
        if (getIntent().hasExtra(KEY_BIND_PLATFORM)) {
            thirdPlatformUserData.bindPlatformInfo = new BindPlatformInfo(getIntent().getBundleExtra(KEY_BIND_PLATFORM));
        }
        // Maps the third-party network to a stats path: 1 becomes 4, 22 becomes 2, 24 becomes 3,
        // and anything else becomes 1, including the -1 of a launch without this extra. Example: a
        // launch with KEY_REGISTER_PATH 22 gives registerPath 2.
        switch (getIntent().getIntExtra(KEY_REGISTER_PATH, -1)) {
            case 1:
                registerPath = 4;
                break;
            case 22:
                registerPath = 2;
                break;
            case 24:
                registerPath = 3;
                break;
            default:
                registerPath = 1;
                break;
        }
        // Networks 33 and 34 override the mapping above with 5. This test reads the network from
        // KEY_NETWORK, not KEY_REGISTER_PATH.
        if (thirdPlatformUserData.network == 33 || thirdPlatformUserData.network == 34) {
            registerPath = 5;
        }

        // The views must exist before fillUserInfo writes into them.
        initViews();
        fillUserInfo();

        // Registers under 0, the same command id end() switches on; onDestroy removes the listener
        // so a late result does not reach a destroyed activity.
        NetworkState.getNetCore().addNetSceneEndListener(0, this);
        trackExposure();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onDestroy() {
        NetworkState.getNetCore().removeNetSceneEndListener(0, this);
        super.onDestroy();
    }

    /**
     * Finds the views and wires their listeners; it is called once from onCreate, before
     * fillUserInfo.
     */
    private void initViews() {
        headerView = (Header) findViewById(R.id.header);
        scrollView = (ScrollView) findViewById(R.id.scroller);
        coverImage = (RoundImageView) findViewById(R.id.register_btn_cover);
        nicknameInput = (EditText) findViewById(R.id.register_input_nickname);
        clearNicknameButton = (IconFontTextView) findViewById(R.id.register_btn_del_nickname);
        doneButton = (ShapeTextView) findViewById(R.id.register_done_btn);
        femaleRadio = (RadioButton) findViewById(R.id.rb_female);
        maleRadio = (RadioButton) findViewById(R.id.rb_male);

        hideSoftKeyboardOnScrollView(scrollView);
        headerView.setRightButtonLabel("");
        // The header's back button mirrors onBackPressed: it reports the return event with source
        // 8 and finishes with RESULT_CANCELED, handing back the launching intent.
        headerView.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                CompleteUserInfoActivity.this.trackEventWithSource("EVENT_LOGIN_RETURN_CLICK", 8);
                setResult(RESULT_CANCELED, getIntent());
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        headerView.getTitleView().setVisibility(View.GONE);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The click is reported before submit validates, so the event is sent even when
                // validation then fails.
                StatsReporter.reportEventWithParam("EVENT_LOGIN_COMPLETE_BUTTON_CLICK",
                        StatsReporter.buildTypeJson(getRegisterSource()));
                CompleteUserInfoActivity.this.submit();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                CompleteUserInfoActivity.this.trackEvent("EVENT_LOGIN_HEAD_PORTRAIT_CLICK");
                // Opens the photo picker; showSelectedPhoto uses only the first item returned.
                CameraController.showPhotoPickerDialog(CompleteUserInfoActivity.this, getString(R.string.choose_photo_title), 640, new ImagePickerSelectListener() {
                    @Override
                    public void onImageSelected(List<BaseMedia> list) {
                        showSelectedPhoto(list);
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // On focus changes, the clear button shows only if the field has focus and its trimmed
        // text is non-blank. The text watcher below shows it for any non-empty text, focused or
        // not.
        nicknameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String nickname = getNickname();
                if (hasFocus && !StringUtils2.isBlankOrNull(nickname)) {
                    clearNicknameButton.setVisibility(View.VISIBLE);
                } else {
                    clearNicknameButton.setVisibility(View.GONE);
                }
            }
        });
        nicknameInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (s != null && s.length() > 0) {
                    clearNicknameButton.setVisibility(View.VISIBLE);
                } else {
                    clearNicknameButton.setVisibility(View.GONE);
                }
            }
        });
        //禁止昵称输入空格
        nicknameInput.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Drops an insertion only when it is exactly one space, which blocks typed spaces.
                // Pasted text such as "a b" does not equal " " and passes, which is why submit
                // checks for spaces again.
                return CHAR_SPACE.equals(source) ? "" : null;
            }
        }});

        // The radio clicks only report stats; submit reads the chosen gender from the buttons.
        maleRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                trackEvent("EVENT_LOGIN_MALE_CLICK");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        femaleRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                trackEvent("EVENT_LOGIN_FEMALE_CLICK");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        clearNicknameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                nicknameInput.setText("");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * A null or empty list, or a missing cover view, shows the failure toast. Otherwise the first
     * item becomes selectedMedia, which end() uploads after a successful register. It is displayed
     * only when its path is non-blank.
     */
    private void showSelectedPhoto(List<BaseMedia> list) {
        if (list == null || list.size() <= 0 || coverImage == null) {
            toastError(getString(R.string.take_photo_fail_promt));
            return;
        }
        selectedMedia = list.get(0);
        if (selectedMedia != null && !StringUtils2.isBlankOrNull(selectedMedia.getPath())) {
            LZImageLoader.getInstance().displayImage(selectedMedia.getPath(), coverImage);
        }
    }

    /**
     * Gives the same result as the header's back button: RESULT_CANCELED with the launching
     * intent.
     */
    @Override
    public void onBackPressed() {
        trackEventWithSource("EVENT_LOGIN_RETURN_CLICK", 8);
        setResult(RESULT_CANCELED, getIntent());
        super.onBackPressed();
    }

    /**
     * Pre-fills the form according to fromActivity: 5 uses the third-party profile, 1 uses what
     * LoginAvatarHolder holds, and any other value leaves the defaults.
     */
    private void fillUserInfo() {
        if (fromActivity == 5) {
            if (thirdPlatformUserData != null) {
                if (thirdPlatformUserData.userName != null) {
                    nicknameInput.setText(thirdPlatformUserData.userName);
                    // Moves the cursor to the end of the pre-filled text.
                    nicknameInput.setSelection(nicknameInput.getText().toString().length());
                }
                if (thirdPlatformUserData.userIcon != null) {
                    // The avatar loads asynchronously. Once it is ready it is saved to a file and
                    // wrapped as selectedMedia, so it is uploaded after registration even if the
                    // user never picks a photo. On a load failure nothing is set.
                    LZImageLoader.getInstance().displayImage(thirdPlatformUserData.userIcon, coverImage, new ImageLoadingListener() {
                        @Override
                        public void onException(String path, View view, Exception e) {

                        }

                        @Override
                        public void onResourceReady(String path, View view, Bitmap bitmap) {
                            coverBitmap = bitmap;
                            path = ImageUtils.saveBitmap(coverBitmap);
                            selectedMedia = PhotoTools.getMedia(path);
                        }
                    });
                }
                // The radios follow the third-party gender, which onCreate always sets from
                // KEY_GENDER.
                gender = thirdPlatformUserData.gender;
                setGenderChecked(gender);
            }
        } else if (fromActivity == 1) {
            // Values come from LoginAvatarHolder, which the rcode 8 path in end() fills before
            // finishing with result 103.
            if (LoginAvatarHolder.getInstance().getAvatarUrl() != null) {
                nicknameInput.setText(LoginAvatarHolder.getInstance().getAvatarUrl());
                nicknameInput.setSelection(nicknameInput.getText().toString().length());
            }
            // 0 checks male and 1 checks female. Any other value falls back to
            // GenderPrefs.getSelectGender() with the same 0/1 meaning; if that is neither, both
            // radios stay unchecked and submit will ask for a choice.
            int savedGender = LoginAvatarHolder.getInstance().getLoginType();
            if (savedGender == 0) {
                gender = ThirdPlatformUserData.Gender.GENDER_MALE;
                maleRadio.setChecked(true);
                femaleRadio.setChecked(false);
            } else if (savedGender == 1) {
                gender = ThirdPlatformUserData.Gender.GENDER_FEMALE;
                maleRadio.setChecked(false);
                femaleRadio.setChecked(true);
            } else {
                if (GenderPrefs.getSelectGender() == 0) {
                    gender = ThirdPlatformUserData.Gender.GENDER_MALE;
                    maleRadio.setChecked(true);
                    femaleRadio.setChecked(false);
                } else if (GenderPrefs.getSelectGender() == 1) {
                    gender = ThirdPlatformUserData.Gender.GENDER_FEMALE;
                    maleRadio.setChecked(false);
                    femaleRadio.setChecked(true);
                } else {
                    maleRadio.setChecked(false);
                    femaleRadio.setChecked(false);
                }
            }
            // Kept in coverBitmap so a later rcode 8 can store it again; a null bitmap leaves the
            // default image.
            coverBitmap = LoginAvatarHolder.getInstance().getAvatarBitmap();
            if (coverBitmap != null) {
                coverImage.setImageBitmap(coverBitmap);
            }
        }
    }

    /**
     * Checks exactly one radio for male or female; any other constant clears both.
     */
    private void setGenderChecked(ThirdPlatformUserData.Gender gender) {
        switch (gender) {
            case GENDER_MALE:
                maleRadio.setChecked(true);
                femaleRadio.setChecked(false);
                break;
            case GENDER_FEMALE:
                maleRadio.setChecked(false);
                femaleRadio.setChecked(true);
                break;
            default:
                maleRadio.setChecked(false);
                femaleRadio.setChecked(false);
                break;
        }
    }

    /**
     * Returns the trimmed nickname, or "" when the field or its text is missing. It is used for
     * the byte-length check, the encryption and the request.
     */
    private String getNickname() {
    	return (nicknameInput != null && nicknameInput.getText() != null) ? nicknameInput.getText().toString().trim() : "";
    }

    /**
     * Called when the done button is clicked: validates gender and nickname, then checks the nickname.
     */
    private synchronized void submit() {
        // Gender is read from the radios at submit time; with neither checked it becomes
        // GENDER_NONE and submission stops.
        try {
            if (femaleRadio.isChecked()) {
                gender = ThirdPlatformUserData.Gender.GENDER_FEMALE;
            } else if(maleRadio.isChecked()) {
                gender = ThirdPlatformUserData.Gender.GENDER_MALE;
            } else {
                gender = ThirdPlatformUserData.Gender.GENDER_NONE;
                toastError(getResources().getString(R.string.please_select_gender));
                return;
            }
            // Rejects an empty field, or a trimmed nickname over 30 bytes in the default charset.
            // Example: in UTF-8, 30 ASCII letters are 30 bytes and pass, while 11 three-byte
            // characters are 33 bytes and fail.
            if (nicknameInput == null || nicknameInput.length() < 1 || getNickname().getBytes().length > 30) {
                toastError(getString(R.string.register_profile_dialog_nick_length_msg));
                return;
            }

            // Catches spaces the input filter lets through, such as pasted text.
            if(nicknameInput != null && nicknameInput.getText().toString().contains(CHAR_SPACE)) {
    			toastError(getResources().getString(R.string.register_space_char));
    			return;
    		}

            LogUtils.error("CompleteUserInfoActivity onDoneButtonPressed mail=%s,network=%s",
                    mail,
                    thirdPlatformUserData == null ? 0 : thirdPlatformUserData.network);
            // The nickname check is asynchronous; only its success path moves on to the agreement
            // screen.
            hideSoftKeyboard();
            checkNickname(nicknameInput.getText().toString());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Maps null to "" so every argument passed to the encrypt call is a non-null string.
     */
    private String nullToEmpty(String src) {
        if (src == null) {
            return "";
        }
        return src;
    }

    /**
     * Asks the server to validate the nickname. The request is bound to DESTROY, so its result is
     * dropped once the activity is destroyed.
     */
    private void checkNickname(String nickname) {
        LoginSceneManager.getInstance().checkNickname(nickname).bindActivity(this, ActivityEvent.DESTROY).execute()
                .subscribe(new SceneObserver<SceneResult<LZActiveBusinessPtlbuf.ResponseNicknameCheck>>() {
                    @Override
                    public void onSucceed(SceneResult<LZActiveBusinessPtlbuf.ResponseNicknameCheck> result) {
                        // The response is read from the scene carried in the result, not from the
                        // result value itself.
                        LZActiveBusinessPtlbuf.ResponseNicknameCheck response =
                                ((com.dorvinia.lizhifm.login.common.models.scene2.NicknameCheckScene) ((NicknameCheckScene) result.scene).reqResp.getResponse()).nicknameCheckResponse;
                        // Without an rcode nothing happens, and rcodes other than 0 and 1 are
                        // ignored.
                        if (response != null && response.hasRcode()) {
                            switch (response.getRcode()) {
                                case 0: {
                                    // Rcode 0 opens the agreement screen with the bound platform
                                    // id, or the network id when there is no bind info.
                                    // Registration goes ahead only when the callback's first
                                    // argument equals RESULT_OK.
                                    new ActivityResultRequest(CompleteUserInfoActivity.this).startActivityForResult(NewRegisterAgreementActivity.intentFor(CompleteUserInfoActivity.this, thirdPlatformUserData.bindPlatformInfo != null ? thirdPlatformUserData.bindPlatformInfo.getPlatform() : thirdPlatformUserData.network),
                                            new ActivityResultRequest.Callback() {
                                                @Override
                                                public void onActivityResult(int requestCode, Intent data) {
                                                    if (requestCode == RESULT_OK) {
                                                        encryptAndRegister();
                                                    }
                                                }
                                            });
                                    break;
                                }
                                case 1: {
                                    // Rcode 1 shows the server's message if there is one, and the
                                    // user stays on the form.
                                    if (response.hasErrorMsg()) {
                                        toastError(response.getErrorMsg());
                                    }
                                    break;
                                }
                            }
                        }
                    }
                });

    }

    // Builds the encrypted registration payload off the main thread, then sends the register scene.
    private void encryptAndRegister() {
        // The payload is built on the IO scheduler, with each value mapped from null to "". The
        // emitted string becomes the encrypted argument of the RegisterScene built in onNext.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                try {
                    String lizhiFMCoreDeviceId = nullToEmpty(NetworkState.getDeviceId());
                    // Falls back to a built-in key when the static key is null.
                    String appSecret = LizhiSecret.LiZhiSecretKey != null ? LizhiSecret.LiZhiSecretKey : "uw4BDNXjWylB5FRZ7RbjsaTzcFxuyfK20iN1kI/b+ntegHZH2GYaqCNGL1ygNnU4ojltJDbEeG97kM42j4ZVgiLNse19A/mHOa1JZ3khOZL/92HtbmYTuSvS69w/En2Ew/L/Rd8zCLPz6ZVnNLrp4sHOlsLzGkU5UAn32IA6OhVStP==";
                    String nn = nullToEmpty(getNickname());
                    String strD = nullToEmpty(password);
                    String strM = nullToEmpty(mail);
                    // Gender is encoded as ordinal minus one, the same value the RegisterScene
                    // gets in onNext, so payload and request agree; the first Gender constant
                    // becomes -1.
                    String strG = nullToEmpty(String.valueOf(gender.ordinal() - 1));
                    String strT = nullToEmpty(DeviceUtils2.getDeviceModel());
                    String strC = nullToEmpty(String.valueOf(AppInfo.channelName));
                    // The network as text, "0" without third-party data, matching the network the
                    // request carries.
                    String strH = nullToEmpty(String.valueOf(thirdPlatformUserData == null ? "0" : String.valueOf(thirdPlatformUserData.network)));
                    LogUtils.error("开始加密 model=%s,MobileUtils deviceId=%s，LizhiFMCore deviceId=%s mainThread=%s", strT, NetworkState.getDeviceId(), lizhiFMCoreDeviceId, Looper.getMainLooper() == Looper.myLooper());
                    // The encrypt call's duration in milliseconds is reported with an empty error
                    // on success; on failure the catch reports 0 with the stack trace.
                    long encryptStartTime = System.currentTimeMillis();
                    String encrypt = LizhiSecret.encrypt(appSecret, nn, strD, strM, strG, strT, strC, strH, lizhiFMCoreDeviceId);
                    long encryptEndTime = System.currentTimeMillis();
                    long time = encryptEndTime - encryptStartTime;
                    LogUtils.error("加密结束 耗时 %s", time);

                    LoginStatReporter.reportEncrypt((int) time, "", "");
                    e.onNext(encrypt);
                    e.onComplete();

                } catch (Exception exception) {
                    LogUtils.error("加密失败");
                    StringWriter stringWriter = new StringWriter();
                    PrintWriter writer = new PrintWriter(stringWriter);
                    exception.printStackTrace(writer);
                    LoginStatReporter.reportEncrypt(0, "", stringWriter.toString());
                    // The error is emitted only while still subscribed; RxJava 2 routes an error
                    // emitted after disposal to its global error handler instead.
                    if (!e.isDisposed()) {
                        e.onError(exception);
                    }
                }
            }
        }).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .doOnSubscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showProgress((Disposable) o);
                    }

                    private void showProgress(final Disposable disposable) {
                        LogUtils.error("sendRegisterScene accept showProgressDialog");
                        // A finishing activity gets no dialog, and so no cancel action either.
                        if (!isFinishing()) {
                            showProgressDialog("", true, new Runnable() {
                                @Override
                                public void run() {
                                    if (disposable != null) {
                                        disposable.dispose();
                                    }
                                    if (CompleteUserInfoActivity.this.registerScene != null) {
                                        CompleteUserInfoActivity.this.registerScene.cancelTask();
                                        NetworkState.getNetCore().cancel(CompleteUserInfoActivity.this.registerScene);
                                    }
                                }
                            });
                        }
                    }

                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String encrypted) {
                        LogUtils.error("onDoneButtonPressed onNext mainThread=%s", Looper.getMainLooper() == Looper.myLooper());
                        // Missing third-party data gives network 0, no bind info and an empty SMS
                        // code and token. The gender passed is ordinal minus one, as in the
                        // payload.
                        registerScene = new RegisterScene(mail, password, getNickname(), null,
                                gender.ordinal() - 1, thirdPlatformUserData != null ? thirdPlatformUserData.network : 0,
                                thirdPlatformUserData == null ? null : thirdPlatformUserData.bindPlatformInfo,
                                thirdPlatformUserData == null ? "" : thirdPlatformUserData.smsCode,
                                thirdPlatformUserData == null ? "" : thirdPlatformUserData.token,
                                encrypted, 1);
                        NetworkState.getNetCore().send(registerScene);
                    }

                    @Override
                    public void onError(Throwable e) {
                        StringWriter stringWriter = new StringWriter();
                        PrintWriter printWriter = new PrintWriter(stringWriter);
                        e.printStackTrace(printWriter);
                        LogUtils.error("onDoneButtonPressed onError %s", stringWriter.toString());
                        dismissProgressDialog();
                        if (e instanceof TimeoutException) {
                            LoginStatReporter.reportEncrypt(0, "加密超时", stringWriter.toString());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LogUtils.error("CompleteUserInfoActivity end errType=%s,errCode=%s,errMsg=%s", errType, errCode, errMsg);
        try {
            dismissProgressDialog();
            if (scene != null) {
                LZUserCommonPtlbuf.ResponseRegister response =
                        ((com.dorvinia.lizhifm.login.common.models.scene2.RegisterScene) ((RegisterScene) scene).reqResp.getResponse()).registerResponse;
                if (response != null && response.hasPrompt() && response.hasRcode()) {
                    PromptUtil.getInstance().showPrompt(response.getRcode(), response.getPrompt(), this);
                }
                // Reports with the bound platform id when present, otherwise with the scene's
                // loginType.
                LoginStatReporter.reportRegister(errType, errCode, errMsg, thirdPlatformUserData.bindPlatformInfo != null ? thirdPlatformUserData.bindPlatformInfo.getPlatform() : ((RegisterScene) scene).loginType, (RegisterScene) scene);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        if ((errType == 0 || errType == 4) && errCode < 246) {
            if (scene != null) {
                // Only command id 0 is handled, the id the listener was registered with.
                switch (scene.getCmdId()) {
                    case 0:
                        RegisterScene registerScene = (RegisterScene) scene;
                        LZUserCommonPtlbuf.ResponseRegister response =
                                ((com.dorvinia.lizhifm.login.common.models.scene2.RegisterScene) registerScene.reqResp.getResponse()).registerResponse;
                        if (response != null && response.hasRcode()) {
                            // Success and failure events both carry registerPath, and failures
                            // also carry the rcode. Example: a launch whose KEY_REGISTER_PATH was
                            // 22 reports rcode 7 as a failure with path 2.
                            if (response.getRcode() == 0) {
                                trackEventWithSource("EVENT_LOGIN_LOGIN_REGISTER_SUCCESS", registerPath);
                            } else {
                                StatsReporter.reportEventWithParam("EVENT_LOGIN_LOGIN_REGISTER_FAILURE",
                                        StatsReporter.buildTypeRcodeJson(registerPath, response.getRcode()));
                            }
                            switch (response.getRcode()) {
                                case 0: {
                                    // The chosen or downloaded avatar is uploaded only after the
                                    // account exists.
                                    if (selectedMedia != null) {
                                        RequestUploadGalleryImageScene uploadScene = new RequestUploadGalleryImageScene
                                                (selectedMedia, 0L, true, 0);
                                        NetworkState.getNetCore().send(uploadScene);
                                    }
                                    LoginAvatarHolder.getInstance().clear();
                                    NotificationCenter.getInstance().postNotification("notifiLoginOk");
                                    // Stores under session key 2004 whether fromActivity is 5 or
                                    // 1, the only values the factories put.
                                    SessionDbHolder.getSessionDb().setValue2(2004,
                                            Boolean.valueOf(fromActivity == 5 || fromActivity == 1));
                                    LogUtils.debug("CompleteUserInfoActivity end set ID_TREND_PHONE_HAS_BIND=%s", Boolean.valueOf(fromActivity == 5 || fromActivity == 1));
                                    setResult(RESULT_OK);
                                    toastShortError(getString(R.string.register_success_title));
                                    // Third-party accounts are saved by openId and platform,
                                    // others by mail and loginType, both with the registered name.
                                    if (thirdPlatformUserData.bindPlatformInfo != null) {
                                        new LoginModel().saveLoginInfo(thirdPlatformUserData.bindPlatformInfo.openId, thirdPlatformUserData.bindPlatformInfo.getPlatform(), registerScene.name);
                                    } else {
                                        new LoginModel().saveLoginInfo(registerScene.mail, registerScene.loginType, registerScene.name);
                                    }
                                    finish();
                                    break;
                                }
                                // Rcode 1 clears the held pre-fill values and shows an error.
                                // Rcodes 2, 3, 4 and 7 show a dialog naming the rejected field.
                                case 1:
                                    LoginAvatarHolder.getInstance().clear();
                                    toastError(getString(R.string.register_account_error));
                                    break;
                                case 2:
                                    showDialog(getString(R.string.register_fail_title), getString(R.string.register_fail_mail_password_invalid_msg));
                                    break;
                                case 3:
                                    showDialog(getString(R.string.register_fail_title), getString(R.string.register_fail_nick_invalid_msg));
                                    break;
                                case 4:
                                    showDialog(getString(R.string.register_fail_title), getString(R.string.register_fail_gender_invalid_msg));
                                    break;
                                // Rcode 6 builds an Update from the response and shows the upgrade
                                // dialog.
                                case 6:
                                    Update update = new Update();
                                    update.copyWithProtoBufRadio(response.getUpdate());
                                    showUpgradeDialog(update);
                                    break;
                                case 7:
                                    // Formats the nickname-in-use message with the current trimmed
                                    // nickname.
                                    showDialog(getString(R.string.register_fail_title), String.format(getString(R.string.register_fail_nick_used_msg), getNickname()));
                                    break;
                                case 8:
                                    // For rcode 8, the dialog's runnable saves mail, avatar
                                    // bitmap, nickname and ordinal-minus-one gender into
                                    // LoginAvatarHolder and finishes with result 103. fillUserInfo
                                    // reads that holder when fromActivity is 1.
                                    showPosiNaviDialog(getString(R.string.warm_tips),
                                            getString(R.string.check_code_timeout_content),
                                            getString(R.string.check_code_timeout_cancel),
                                            getString(R.string.check_code_timeout_retry), new Runnable() {
                                                @Override
                                                public void run() {
                                                    LoginAvatarHolder.getInstance().setLoginInfo(mail, coverBitmap, getNickname(), gender.ordinal() - 1);
                                                    setResult(103);
                                                    CompleteUserInfoActivity.this.finish();
                                                }
                                            });
                                    break;
                            }
                        }
                        break;
                }
            }
        } else {
            defaultEnd(errType, errCode, errMsg, scene);
        }
    }

    /**
     * Reports an event with no source.
     */
    protected void trackEvent(String eventName) {
        StatsReporter.reportEvent(eventName);
    }

    /**
     * Reports an event tagged with a numeric source, such as 8 for the back actions or
     * registerPath for register results.
     */
    protected void trackEventWithSource(String eventName, int sourceId) {
		StatsReporter.reportEventWithTab(eventName, sourceId);
	}

    /**
     * Reports that this screen was shown; called once from onCreate.
     */
    private void trackExposure() {
        StatsReporter.reportEventWithParam("EVENT_LOGIN_PERFECT_INFORMATION_EXPOSURE",
                StatsReporter.buildTypeJson(getRegisterSource()));
    }

    /**
     * Maps the bound platform id, or the network id without bind info, to a stats source: 1 gives
     * 4, 19 gives 5, 22 gives 2, 24 gives 3, 33 or 34 give 1, and anything else gives 0. Example:
     * the third-party factory sets network 19, so without bind info the source is 5, and with bind
     * info for platform 22 it is 2.
     */
    private int getRegisterSource() {
        int plat = thirdPlatformUserData.bindPlatformInfo != null ? thirdPlatformUserData.bindPlatformInfo.getPlatform() : thirdPlatformUserData.network;
        switch (plat) {
            case 1: {
                return 4;
            }
            case 19: {
                return 5;
            }
            case 22: {
                return 2;
            }
            case 24: {
                return 3;
            }
            case 33:
            case 34: {
                return 1;
            }

            default: {
                return 0;
            }
        }
    }

    /**
     * Each lifecycle override below notifies the NBS agent and then calls super; onRestart also
     * closes its measurement after super returns.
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    /**
     * Start and stop go to the agent's application state monitor rather than to the
     * instrumentation hooks used above.
     */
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
