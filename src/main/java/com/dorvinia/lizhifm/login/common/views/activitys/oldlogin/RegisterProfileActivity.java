/*
 * Collects a new account's nickname, gender and avatar, then submits the registration and reacts
 * to the server's reply. Callers build the launch Intent with an intentFor overload. onCreate
 * reads those extras into fields and a RegisterProfileData, builds the views, and prefills them
 * from the extras or from LoginAvatarHolder. Done validates the form and opens the
 * service-agreement screen; only an OK result there encrypts the fields off the main thread and
 * sends a RegisterScene. The net core calls back end(), which uploads the chosen avatar,
 * broadcasts login and closes on success, or shows a dialog for each failure code.
 */
package com.dorvinia.lizhifm.login.common.views.activitys.oldlogin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.listeners.SimpleTextWatcher;
import com.dorvinia.lizhifm.common.base.models.bean.Update;
import com.dorvinia.lizhifm.common.base.utils.CameraController;
import com.dorvinia.lizhifm.common.base.utils.ImageUtils;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.common.base.views.widget.stateview.ShapeTextView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.netwoker.scenes.RequestUploadGalleryImageScene;
import com.dorvinia.lizhifm.event.ClassEvent;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.base.stats.StatsReporter;
import com.dorvinia.lizhifm.login.common.base.utils.PhotoTools;
import com.dorvinia.lizhifm.activebusiness.common.models.bean.ActivityResultRequest;
import com.dorvinia.lizhifm.login.common.models.bean.RegisterProfileData;
import com.dorvinia.lizhifm.login.common.models.cache.LoginAvatarHolder;
import com.dorvinia.lizhifm.login.common.models.network.scene.RegisterScene;
import com.dorvinia.lizhifm.login.common.models.prefs.LoginSpUtil;
import com.dorvinia.lizhifm.login.common.provider.LoginModuleServiceImpl;
import com.dorvinia.lizhifm.middleware.imagepicker.listener.ImagePickerSelectListener;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.model.BindPlatformInfo;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppInfo;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.secret.LizhiSecret;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class RegisterProfileActivity extends BaseActivity implements ITNetSceneEnd {

    /**
     * Extra keys shared by intentFor and onCreate; intentFor writes the literal strings, so a
     * renamed constant must be renamed there too or onCreate will read null.
     */
    public static final String KEY_MAIL = "kMail";
    public static final String KEY_PASSWORD = "kPassword";
    public static final String KEY_NETWORK = "kNetwork";
    public static final String KEY_SMSCODE = "kSmscode";
    public static final String KEY_TOKEN = "kToken";
    public static final String KEY_PLATNAME = "kPlatname";
    public static final String KEY_NICKNAME = "kNickname";
    public static final String KEY_COVER = "kCover";
    public static final String KEY_GENDER = "kGender";
    public static final String KEY_BIND_PLATFORM = "kPlatform";
    public static final String KEY_FROM_ACTIVITY = "kFromActivity";
    public NBSTraceUnit _nbs_trace;
    private Header headerView;
    private ScrollView scrollView;

    private RoundImageView coverImage;
    private IconFontTextView maleIcon;
    private ShapeTextView maleButton;
    private IconFontTextView femaleIcon;
    private ShapeTextView femaleButton;
    private EditText nicknameInput;
    private IconFontTextView clearNicknameButton;
    private ShapeTextView doneButton;

    private String mail;
    private String password;
    /**
     * Defaults to female; onCreate's prefill may replace it, and the two gender icons overwrite it
     * on tap.
     */
    private RegisterProfileData.Gender gender = RegisterProfileData.Gender.GENDER_FEMALE;
    /**
     * Kept so the progress dialog's cancel action can cancel the request that is in flight.
     */
    private RegisterScene registerScene;
    private int fromActivity;
    private RegisterProfileData profileData;
    /**
     * Bitmap of the prefilled avatar, handed back to LoginAvatarHolder when the
     * verification-code-timeout retry is chosen.
     */
    private Bitmap coverBitmap;
    /**
     * Image uploaded as the avatar after a successful registration; null means no upload is made.
     */
    private BaseMedia selectedMedia;

    /**
     * Minimal launch Intent: a blank mail or password is left out, so onCreate reads null for it,
     * and with no kFromActivity onCreate falls back to 1.
     */
    public static Intent intentFor(Context context, String mail, String password) {
        IntentBuilder intentBuilder = new IntentBuilder(context,
                RegisterProfileActivity.class);

        if (!StringUtils2.isBlankOrNull(mail)) {
            intentBuilder.putExtra("kMail", mail);
        }

        if (!StringUtils2.isBlankOrNull(password)) {
            intentBuilder.putExtra("kPassword", password);
        }

        return intentBuilder.getIntent();
    }

    /**
     * profileData must be non-null because its fields are read without a check. Gender is stored
     * as its enum ordinal and the bind platform as a Bundle; onCreate turns both back into
     * objects. It marks the launch with kFromActivity 5, which selects the prefill-from-extras
     * path.
     */
    public static Intent intentFor(Context context, String mail, String password, String smscode, String token, RegisterProfileData profileData) {
        // The password, SMS code and token are logged as a fixed mask; only the mail is written
        // out.
        LogUtils.error("RegisterProfileActivity intentFor mail=%s,password=%s,smsCode=%s,token=%s", mail, "***", "***", "***");
        IntentBuilder intentBuilder = new IntentBuilder(context,
                RegisterProfileActivity.class);

        if (!StringUtils2.isBlankOrNull(mail)) {
            intentBuilder.putExtra("kMail", mail);
        }

        if (!StringUtils2.isBlankOrNull(password)) {
            intentBuilder.putExtra("kPassword", password);
        }

        if (!StringUtils2.isBlankOrNull(smscode)) {
            intentBuilder.putExtra("kSmscode", smscode);
        }

        if (!StringUtils2.isBlankOrNull(token)) {
            intentBuilder.putExtra("kToken", token);
        }

        if (!StringUtils2.isBlankOrNull(profileData.platformName)) {
            intentBuilder.putExtra("kPlatname", profileData.platformName);
        }

        if (!StringUtils2.isBlankOrNull(profileData.nickname)) {
            intentBuilder.putExtra("kNickname", profileData.nickname);
        }
        if (!StringUtils2.isBlankOrNull(profileData.cover)) {
            intentBuilder.putExtra("kCover", profileData.cover);
        }
        if (profileData.gender != null) {
            intentBuilder.putExtra("kGender", profileData.gender.ordinal());
        }
        if (profileData.platform != null) {
            intentBuilder.putExtra("kPlatform", profileData.platform.toBundle());
        }
        intentBuilder.putExtra("kNetwork", 19);
        intentBuilder.putExtra("kFromActivity", 5);
        return intentBuilder.getIntent();
    }

    /**
     * Same extras as the profileData overload but without profile fields, and kFromActivity 1, so
     * the prefill comes from LoginAvatarHolder instead.
     */
    public static Intent intentFor(Context context, String mail, String password, String smscode, String token) {
        LogUtils.error("RegisterProfileActivity intentFor mail=%s,password=%s,smsCode=%s,token=%s", mail, "***", "***", "***");
        IntentBuilder intentBuilder = new IntentBuilder(context,
                RegisterProfileActivity.class);

        if (!StringUtils2.isBlankOrNull(mail)) {
            intentBuilder.putExtra("kMail", mail);
        }

        if (!StringUtils2.isBlankOrNull(password)) {
            intentBuilder.putExtra("kPassword", password);
        }

        if (!StringUtils2.isBlankOrNull(smscode)) {
            intentBuilder.putExtra("kSmscode", smscode);
        }

        if (!StringUtils2.isBlankOrNull(token)) {
            intentBuilder.putExtra("kToken", token);
        }
        intentBuilder.putExtra("kNetwork", 19);
        intentBuilder.putExtra("kFromActivity", 1);
        return intentBuilder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_profile, false);

        // Get parameters from intent
        mail = getIntent().getStringExtra(KEY_MAIL);
        password = getIntent().getStringExtra(KEY_PASSWORD);
        // An Intent without kFromActivity, such as one from the two-argument intentFor, is treated
        // as 1.
        fromActivity = getIntent().getIntExtra(KEY_FROM_ACTIVITY, 1);
        profileData = new RegisterProfileData();

        // The two overloads that take an SMS code always put 19 here; the minimal overload puts
        // nothing, so network becomes 0.
        profileData.network = getIntent().getIntExtra(KEY_NETWORK, 0x00);
        profileData.platformName = getIntent().getStringExtra(KEY_PLATNAME);
        profileData.nickname = getIntent().getStringExtra(KEY_NICKNAME);
        profileData.cover = getIntent().getStringExtra(KEY_COVER);
        // The stored ordinal indexes Gender.values(); with no kGender extra, index 0 picks the
        // first declared constant. An ordinal outside the enum's range would throw
        // ArrayIndexOutOfBoundsException here.
        profileData.gender = RegisterProfileData.Gender.values()[getIntent().getIntExtra(KEY_GENDER, 0x00)];
        profileData.smsCode = getIntent().getStringExtra(KEY_SMSCODE);
        profileData.token = getIntent().getStringExtra(KEY_TOKEN);
        if (getIntent().hasExtra(KEY_BIND_PLATFORM)) {
            profileData.platform = new BindPlatformInfo(getIntent().getBundleExtra(KEY_BIND_PLATFORM));
        }

        // Prefill needs the views, so initViews must run before fillDefaultProfile.
        initViews();
        fillDefaultProfile();

        // Register onSceneEnd callback
        NetworkState.getNetCore().addNetSceneEndListener(0, this);

        StatsReporter.reportEventWithParam("EVENT_REGISTER_MATERIAL_EXPOSURE", StatsReporter.buildSuccessJson(1));
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onDestroy() {
        // Removes the listener registered in onCreate so the net core stops calling end() on a
        // destroyed activity.
        NetworkState.getNetCore().removeNetSceneEndListener(0, this);
        super.onDestroy();
    }

    private void initViews() {

        headerView = (Header) findViewById(R.id.header);
        scrollView = (ScrollView) findViewById(R.id.scroller);
        coverImage = (RoundImageView) findViewById(R.id.register_btn_cover);
        maleIcon = (IconFontTextView) findViewById(R.id.itv_male);
        maleButton = (ShapeTextView) findViewById(R.id.register_img_male);
        femaleIcon = (IconFontTextView) findViewById(R.id.itv_female);
        femaleButton = (ShapeTextView) findViewById(R.id.register_img_female);
        nicknameInput = (EditText) findViewById(R.id.register_input_nickname);
        clearNicknameButton = (IconFontTextView) findViewById(R.id.register_btn_del_nickname);
        doneButton = (ShapeTextView) findViewById(R.id.register_done_btn);

        hideSoftKeyboardOnScrollView(scrollView);

        // Clears the header's right label and hides its title; the left button cancels with the
        // launch Intent as the result data, the same as Back.
        headerView.setRightButtonLabel("");
        headerView.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                setResult(RESULT_CANCELED, getIntent());
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        headerView.getTitleView().setVisibility(View.GONE);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onDoneButtonPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens the picker with 640 passed as its size argument; the chosen items arrive
                // in handleSelectedImages.
                CameraController.showPhotoPickerDialog(
                        RegisterProfileActivity.this,
                        getString(R.string.choose_photo_title),
                        640, new ImagePickerSelectListener() {
                            @Override
                            public void onImageSelected(List<BaseMedia> data) {
                                handleSelectedImages(data);
                            }
                        });
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Tapping an icon sets the gender field and refreshes the two buttons' enabled states,
        // which act as the visible selection.
        maleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                gender = RegisterProfileData.Gender.GENDER_MALE;
                updateGenderButtons(gender);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        femaleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                gender = RegisterProfileData.Gender.GENDER_FEMALE;
                updateGenderButtons(gender);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        nicknameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                String nickname = getNickname();
                if (b && !StringUtils2.isBlankOrNull(nickname)) {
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
     * Only the first picked item is used. A null or empty list, or a missing coverImage, shows a
     * failure toast instead. selectedMedia is set even when its display path is blank; only the
     * preview is skipped then.
     */
    private void handleSelectedImages(List<BaseMedia> data) {
        if (data != null && data.size() > 0 && coverImage != null) {
            selectedMedia = data.get(0);
            if (selectedMedia != null && !StringUtils2.isBlankOrNull(selectedMedia.getDisplayPath())) {
                LZImageLoader.getInstance().displayImage(selectedMedia.getDisplayPath(), coverImage);
            }
        } else {
            toastError(getString(R.string.take_photo_fail_promt));
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, getIntent());
        super.onBackPressed();
    }

    /**
     * Only fromActivity 5 and 1 prefill; for any other value the form keeps its defaults and the
     * gender buttons keep their layout state. For 5, the nickname, cover URL and gender come from
     * the launch extras.
     */
    private void fillDefaultProfile() {
        if (fromActivity == 5) {
            if (profileData != null) {
                if (profileData.nickname != null) {
                    nicknameInput.setText(profileData.nickname);
                }

                if (profileData.cover != null) {
                    // Once the remote cover loads, it is saved to a file and wrapped as media, so
                    // a successful registration uploads it as the avatar. On a load failure
                    // selectedMedia stays null and nothing is uploaded.
                    LZImageLoader.getInstance().displayImage(profileData.cover, coverImage, new ImageLoadingListener() {
                        @Override
                        public void onResourceReady(String uri, View view, Bitmap bitmap) {
                            coverBitmap = bitmap;
                            String filePath = ImageUtils.saveBitmap(bitmap);
                            selectedMedia = PhotoTools.getMedia(filePath);
                        }

                        @Override
                        public void onException(String uri, View view, Exception e) {

                        }
                    });
                }
                gender = profileData.gender;
                updateGenderButtons(gender);

            }
        } else if (fromActivity == 1) {
            // The value from getAvatarUrl fills the nickname input, and getLoginType picks the
            // gender: 0 selects male and any other value selects female.
            if (LoginAvatarHolder.getInstance().getAvatarUrl() != null) {
                nicknameInput.setText(LoginAvatarHolder.getInstance().getAvatarUrl());
            }
            int genderTemp = LoginAvatarHolder.getInstance().getLoginType();
            if (genderTemp == 0) {
                gender = RegisterProfileData.Gender.GENDER_MALE;
                maleButton.setEnabled(true);
                femaleButton.setEnabled(false);
            } else if (genderTemp == 1) {
                gender = RegisterProfileData.Gender.GENDER_FEMALE;
                maleButton.setEnabled(false);
                femaleButton.setEnabled(true);
            } else {
                gender = RegisterProfileData.Gender.GENDER_FEMALE;
                maleButton.setEnabled(false);
                femaleButton.setEnabled(true);
            }
            // A stored bitmap is shown directly and kept in coverBitmap; it is not placed in
            // selectedMedia, so this path uploads no avatar unless the user picks a new image.
            coverBitmap = LoginAvatarHolder.getInstance().getAvatarBitmap();
            if (coverBitmap != null) {
                coverImage.setImageBitmap(coverBitmap);
            }
        }
    }

    /**
     * The enabled state of the two buttons marks the selection: at most one is enabled, and
     * GENDER_NONE or any other value disables both.
     */
    private void updateGenderButtons(RegisterProfileData.Gender gender) {
        switch (gender) {
            case GENDER_NONE:
                maleButton.setEnabled(false);
                femaleButton.setEnabled(false);
                break;
            case GENDER_MALE:
                maleButton.setEnabled(true);
                femaleButton.setEnabled(false);
                break;
            case GENDER_FEMALE:
                maleButton.setEnabled(false);
                femaleButton.setEnabled(true);
                break;
            default:
                maleButton.setEnabled(false);
                femaleButton.setEnabled(false);
        }
    }

    /**
     * Trims the text and returns an empty string when the view or its text is null, so callers
     * never get null.
     */
    private String getNickname() {
        return (nicknameInput != null && nicknameInput.getText() != null) ? nicknameInput.getText().toString()
                .trim() : "";
    }

    /**
     * Synchronized on the activity instance. Any exception raised while validating or launching
     * the agreement screen is logged and swallowed.
     */
    private synchronized void onDoneButtonPressed() {
        try {
            if (gender == RegisterProfileData.Gender.GENDER_NONE) {
                showDialog(getString(R.string.register_profile_dialog_title),
                        getString(R.string.register_profile_dialog_gender_msg));
            } else if (nicknameInput == null || nicknameInput.length() < 1 || getNickname().getBytes().length > 30) {
                showAlertDialog(getString(R.string.register_profile_dialog_nick_title),
                        getString(R.string.register_profile_dialog_nick_length_msg));
            } else {
                LogUtils.error("RegisterProfileActivity onDoneButtonPressed mail=%s,password=%s,smsCode=%s,token=%s,network=%s", mail, "***", "***", "***", profileData == null ? 0x00 : profileData.network);
                hideSoftKeyboard();
                // Registration runs only if the agreement screen returns RESULT_OK; any other
                // result leaves the form as it is.
                new ActivityResultRequest(RegisterProfileActivity.this).startActivityForResult(new Intent(RegisterProfileActivity.this, RegisterServiceAgreementActivity.class), new ActivityResultRequest.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == RESULT_OK) {
                            // do register
                            encryptAndRegister();
                            // These events fire once the request has been started, before the
                            // server answers, so they are recorded even if registration later
                            // fails.
                            trackRegisterEvents();
                        }
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Gives the encrypt call an empty string instead of a null argument.
     */
    private String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    private void encryptAndRegister() {

        // bindUntilEvent ends the stream when the activity is destroyed. The timeout sits before
        // map, so it times only the item's hop onto the io scheduler, not the encryption inside
        // map.
        Observable.just(1)
                .observeOn(Schedulers.io())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .timeout(5, TimeUnit.SECONDS)
                .map(new Function<Integer, String>() {
                    @Override
                    public String apply(Integer integer) throws Exception {
                        // Stays null if anything in the block throws. RxJava 2 rejects a null from
                        // map, so that case reaches onError, which closes the progress dialog
                        // without sending a request.
                        String encryptStr = null;
                        try {
                            LogUtils.error("onDoneButtonPressed apply");
                            String model = DeviceUtils2.getDeviceModel();
                            LogUtils.error("onDoneButtonPressed apply model=%s", model);
                            // The value passed to encrypt as the device id comes from getChannel.
                            String deviceId = DeviceUtils2.getChannel();
                            LogUtils.error("onDoneButtonPressed apply model=%s,MobileUtils deviceId=%s，LizhiFMCore deviceId=%s", model, DeviceUtils2.getChannel(), deviceId);
                            String lp = null;
                            // Uses the runtime key when one is set, otherwise the embedded
                            // constant.
                            if (LizhiSecret.LiZhiSecretKey != null) {
                                lp = LizhiSecret.LiZhiSecretKey;
                            } else {
                                lp = "uw4BDNXjHrfH5ODC6CcevmRmtXrbddL73aC0gO/u+qiunGVV6MHitBDJX9oiEyX9pfjdWVrFtT77pK08e4PRoyCTnq97M/qTTi2QH0ewWKL/54CfyoCYtOeZ01q/Md4Zz/R/Vc7dPXSl3EMzCQwo5oFNmnFuHfI2NMh38AK3ZdQAfQ==";
                            }
                            String nickName = nullToEmpty(getNickname());
                            String pwd = nullToEmpty(password);
                            String pemail = nullToEmpty(mail);
                            // The gender is sent as its ordinal minus one; an ordinal of 2 becomes
                            // "1". onNext passes the same number to RegisterScene.
                            String pgender = nullToEmpty(String.valueOf(gender.ordinal() - 1));
                            String channelID = nullToEmpty(String.valueOf(AppInfo.channelName));
                            String network = nullToEmpty(String.valueOf(profileData == null ? 0 : profileData.network));
                            // Encryption time is measured and written to the debug log.
                            long start = System.currentTimeMillis();
                            encryptStr = LizhiSecret.encrypt(lp, nickName, pwd, pemail, pgender, nullToEmpty(model), channelID, network, nullToEmpty(deviceId));
                            long end = System.currentTimeMillis();
                            try {
                                LogUtils.debug("register encrypt time=%s", end - start);
                                if (end - start > 1000) {
                                    Exception e2 = new Exception("register encrypt key:" + lp + ",nickName:" + nickName + ",pwd:" + pwd + ",email:" + pemail + ",gender:" + pgender + ",channelID:" + channelID + ",network:" + network + ",model:" + nullToEmpty(model) + ",deviceId:" + nullToEmpty(deviceId));

                                }
                            } catch (Exception e) {
                                LogUtils.error(e);
                            }
                        } catch (Exception e) {
                            LogUtils.error("onDoneButtonPressed ITRegisterScene secret error");
                        }
                        return encryptStr;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {

                    @Override
                    public void accept(final Disposable disposable) throws Exception {
                        LogUtils.error("onDoneButtonPressed accept showProgressDialog");
                        if (!isFinishing()) {
                            showProgressDialog("", true, new Runnable() {
                                @Override
                                public void run() {
                                    if (disposable != null) {
                                        disposable.dispose();
                                    }
                                    if (null != registerScene) {
                                        registerScene.cancelTask();
                                        NetworkState.getNetCore().cancel(RegisterProfileActivity.this.registerScene);
                                    }
                                }
                            });
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String encryptStr) {
                        LogUtils.error("onDoneButtonPressed accept encryptStr=%s", encryptStr);
                        // Builds the request on the main thread with a fresh nickname read. When
                        // profileData is null it falls back to network 0, no platform, and empty
                        // SMS code and token. The reply comes back through end().
                        registerScene = new RegisterScene(mail, password, getNickname(), null, (gender.ordinal() - 1), profileData != null ? profileData.network : 0x00, profileData == null ? null : profileData.platform, profileData == null ? "" : profileData.smsCode, profileData == null ? "" : profileData.token, encryptStr);
                        NetworkState.getNetCore().send(registerScene);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error("onDoneButtonPressed onError");
                        dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void trackRegisterEvents() {
        // Each source value logs its own event; any value other than 1 or 5 logs neither.
        if (fromActivity == 1) {
            UmsAgent.b(this, "EVENT_REGISTER_NEW_USER_INFO");
        } else if (fromActivity == 5) {
            UmsAgent.b(this, "EVENT_REGISTER_USER_INFO");
        }

        long openTime = LoginSpUtil.getFirstOpenTime();
        // The extra event fires when the first app open was at most 86,400,000 ms ago. A first
        // open 10 hours earlier gives 36,000,000, which qualifies; 25 hours gives 90,000,000,
        // which does not.
        if ((System.currentTimeMillis() - openTime) <= 86400000) { // 24hours
            LogUtils.error("RegisterProfileActivity CobubConfig.EVENT_NEW_COMPLETE_INFO");
            UmsAgent.b(this, "EVENT_NEW_COMPLETE_INFO");
        }

        LogUtils.error("RegisterProfileActivity CobubConfig.EVENT_COMPLETE_INFO");
        UmsAgent.b(this, "EVENT_COMPLETE_INFO");
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LogUtils.error("RegisterProfileActivity end errType=%s,errCode=%s,errMsg=%s", errType, errCode, errMsg);
        // Any server prompt is shown whatever the outcome. The casts assume a registration scene
        // and are inside the try, so a different scene type is only logged here.
        try {
            dismissProgressDialog();
            if (scene != null) {
                LZUserCommonPtlbuf.ResponseRegister response = ((com.dorvinia.lizhifm.login.common.models.scene2.RegisterScene) ((RegisterScene) scene).reqResp.getResponse()).registerResponse;
                if (response != null && response.hasPrompt() && response.hasRcode()) {
                    PromptUtil.getInstance().showPrompt(response.getRcode(),
                            response.getPrompt(), this);
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }

        // Only errType 0 or 4 with errCode below 246 is inspected here; every other result goes to
        // defaultEnd.
        if ((errType == 0 || errType == 4) && errCode < 246) {
            if (scene != null) {
                switch (scene.getCmdId()) {
                    case 0: {
                        // These casts are outside the try, so this branch relies on command 0
                        // always carrying a registration scene.
                        LZUserCommonPtlbuf.ResponseRegister response = ((com.dorvinia.lizhifm.login.common.models.scene2.RegisterScene) ((RegisterScene) scene).reqResp.getResponse()).registerResponse;
                        if (response != null && response.hasRcode()) {
                            switch (response.getRcode()) {
                                case 0: {
                                    // On success the picked or prefilled avatar is uploaded, the
                                    // cached login data is cleared, and login success is broadcast
                                    // through NotificationCenter and EventBus. The activity then
                                    // finishes with RESULT_OK.
                                    if (selectedMedia != null) {
                                        RequestUploadGalleryImageScene requestUploadCover = new RequestUploadGalleryImageScene(selectedMedia, 0L, true, 0);
                                        NetworkState.getNetCore().send(requestUploadCover);
                                    }
                                    LoginAvatarHolder.getInstance().clear();
                                    NotificationCenter.getInstance().postNotification("notifiLoginOk");
                                    EventBus.getDefault().post(new ClassEvent(LoginModuleServiceImpl.loginFromClass));
                                    // Stored as true when the launch came from either intentFor
                                    // overload that takes an SMS code, or with kFromActivity
                                    // missing, since it then defaults to 1.
                                    SessionDbHolder.getSessionDb().setValue2(2004, fromActivity == 5 || fromActivity == 1);
                                    LogUtils.debug("RegisterProfileActivity end set ID_TREND_PHONE_HAS_BIND=%s", fromActivity == 5 || fromActivity == 1);
                                    setResult(RESULT_OK);
                                    toastShortError(getString(R.string.register_success_title));
                                    finish();
                                    break;
                                }
                                // This code clears the cached login data and only shows a toast;
                                // the screen stays open.
                                case 1:
                                    LoginAvatarHolder.getInstance().clear();
                                    toastShortError(getString(R.string.register_account_error));
                                    break;
                                case 2:
                                    showDialog(getString(R.string.register_fail_title),
                                            getString(R.string.register_fail_mail_password_invalid_msg));
                                    break;
                                case 4:
                                    showDialog(getString(R.string.register_fail_title),
                                            getString(R.string.register_fail_gender_invalid_msg));
                                    break;
                                case 3:
                                    showDialog(getString(R.string.register_fail_title),
                                            getString(R.string.register_fail_nick_invalid_msg));
                                    break;
                                case 7:
                                    showDialog(
                                            getString(R.string.register_fail_title),
                                            String.format(getString(R.string.register_fail_nick_used_msg),
                                                    getNickname()));
                                    break;
                                // Copies the reply's update data into an Update and shows the
                                // upgrade dialog.
                                case 6: {
                                    Update update = new Update();
                                    update.copyWithProtoBufRadio(response.getUpdate());
                                    showUpgradeDialog(update);
                                    break;
                                }
                                // The retry action saves the mail, avatar bitmap, nickname and
                                // gender (ordinal minus one) into LoginAvatarHolder, then finishes
                                // with result code 103 for the caller to handle.
                                case 8:
                                    showPosiNaviDialog(getString(R.string.warm_tips), getString(R.string.check_code_timeout_content),
                                            getString(R.string.check_code_timeout_cancel), getString(R.string.check_code_timeout_retry), new Runnable() {
                                                @Override
                                                public void run() {
                                                    LoginAvatarHolder.getInstance().setLoginInfo(mail, coverBitmap, getNickname(), gender.ordinal() - 1);
                                                    setResult(103);
                                                    finish();
                                                }
                                            });
                                    break;
                                default:
                                    break;
                            }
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
     * Each lifecycle override below only notifies the tracing instrumentation and otherwise defers
     * to the superclass.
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
