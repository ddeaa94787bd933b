/*
 * Runs a step-by-step identity verification flow: the user enters a name and ID number, then
 * photographs three images in turn, and each accepted photo is compressed and queued as an upload
 * scene. The queue sends one scene at a time, and the network callback end() marks the result and
 * starts the next send. Progress (user id, name, id, card kind and last uploaded image type) is
 * kept as JSON in AppPreferences, so the same user can resume on a later launch. Fragments are
 * swapped between three containers with horizontal slide animations, and fragment transactions are
 * delayed or posted so that they run after layout and animations.
 */
package com.dorvinia.lizhifm.activities.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.dorvinia.lizhifm.EventTracker;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.account.fragment.AutherizedCommitFailedFragment;
import com.dorvinia.lizhifm.activities.account.fragment.AutherizedUploadingFragment;
import com.dorvinia.lizhifm.activities.account.fragment.AutherizedingFragment;
import com.dorvinia.lizhifm.activities.account.fragment.InputIdentityTextFragment;
import com.dorvinia.lizhifm.activities.account.fragment.MakeChoicePhotoFragment;
import com.dorvinia.lizhifm.activities.account.fragment.TakeIdentityFragment;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.netwoker.scenes.SyncScene;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.mine.minorauth.component.CheckUserAuthStateComponent;
import com.dorvinia.lizhifm.mine.minorauth.presenter.CheckUserAuthStatePresenter;
import com.dorvinia.lizhifm.mine.minorauth.view.MinorAuthActivity;
import com.dorvinia.lizhifm.model.StepInfo;
import com.dorvinia.lizhifm.model.UserAuthImage;
import com.dorvinia.lizhifm.model.UserAuthInfo;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.response.UploadAuthResponse;
import com.dorvinia.lizhifm.network.scene.ITUploadUserAuthScene;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.util.AppPreferences;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered under this route path; the activity is both the listener for its step fragments and
 * the end listener for upload command 101.
 */
@RouteNode(path = "/UploadIdentityActivity")
public class UploadIdentityActivity extends BaseActivity
        implements AutherizedCommitFailedFragment.OnAutherizedFragmentClick,
        InputIdentityTextFragment.OnInputIdentityTextFragment,
        MakeChoicePhotoFragment.OnMakeChoiceFragmentListener,
        TakeIdentityFragment.OnTakeIdentityFragment, CheckUserAuthStateComponent.IView, ITNetSceneEnd {
    /**
     * Milliseconds for every slide animation, and also the delay before switchToTakePhoto commits
     * its fragment swap, so the swap happens once the slide has finished.
     */
    private static long animDuration = 600;
    private Header header;
    private View takePhotoContainer;
    private View makeChoiceContainer;
    private View inputInfoContainer;
    private TakeIdentityFragment takeIdentityFragment;
    private MakeChoicePhotoFragment makeChoicePhotoFragment;
    private AutherizedCommitFailedFragment commitFailedFragment;
    private AutherizedUploadingFragment uploadingFragment;
    private InputIdentityTextFragment inputTextFragment;
    /**
     * Built by buildSteps; currentStep is null until the first nextStep call, and its position is
     * found with indexOf.
     */
    private List<StepInfo> steps;
    private StepInfo currentStep;

    private UserAuthInfo userAuthInfo;
    /**
     * Tasks in the order photos were accepted; only the first one added carries userAuthInfo. It
     * is touched from the background compression thread and from end(), so access goes through
     * synchronized methods or blocks.
     */
    private List<UploadTask> uploads = new ArrayList<UploadTask>();
    /**
     * Keeps at most one scene in flight; it is set when a scene is sent and cleared at the start
     * of end().
     */
    private boolean uploadInProgress = false;
    private CheckUserAuthStateComponent.IPresenter presenter;
    private boolean isIdentityCard = false;
    /**
     * Number of queued tasks needed before a result screen is shown; when resuming it is lowered
     * to the number of steps left after the saved one.
     */
    private int requiredUploads = 3;
    /**
     * Progress value reported by finish(): 1 after the text form, then 2, 3 and 4 as the first,
     * second and third uploads are queued.
     */
    private int eventStep = 0;
    private int intentFrom;
    /**
     * Persisted resume state with keys userId, name, id, isIndentityCard and step; step holds -1
     * before any image is uploaded.
     */
    private JSONObject stateJson;
    private boolean hasSavedAuth = false;
    /**
     * Image type of the last successful upload from the saved state, or -1 if none; it is read
     * only when hasSavedAuth is true.
     */
    private int savedStep;

    /**
     * The intent_from extra is read back in onCreate and passed to the event tracker in finish().
     */
    public static Intent intentFor(Context context, int intentFrom) {
        IntentBuilder intentBuilder = new IntentBuilder(context, UploadIdentityActivity.class);
        intentBuilder.putExtra("intent_from", intentFrom);
        return intentBuilder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentFrom = getIntent().getIntExtra("intent_from", 0);
        // Registered before anything else so that upload results for command 101 reach end();
        // onDestroy removes the same registration.
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(101, this);
        setContentView(R.layout.activity_upload_identity, false);
        presenter = new CheckUserAuthStatePresenter(this);
        // Must run before the posted runnable below, which relies on hasSavedAuth, isIdentityCard
        // and savedStep.
        loadSavedState();
        bindViews();
        setupListeners();
        makeChoiceContainer.setVisibility(View.INVISIBLE);
        // Posted so the first fragment transaction runs after the view hierarchy is attached and
        // laid out.
        header.post(new Runnable() {
            @Override public void run() {
                if (!AppConfig.getInstance().hasExFlagBit2()) {
                    getSupportFragmentManager().beginTransaction()
                            .add(inputInfoContainer.getId(), inputTextFragment).commitAllowingStateLoss();
                    // With a saved session, a dialog offers to resume it; the first runnable
                    // resumes and the second discards the saved state.
                    if (hasSavedAuth) {
                        showPosiNaviDialog(getResources().getString(R.string.upload_identity_recover_title),
                                getResources().getString(R.string.upload_identity_recover_content), getResources().
                                        getString(R.string.upload_identity_recover_no), getResources().
                                        getString(R.string.upload_identity_recover_yes), new Runnable() {
                                    @Override public void run() {
                                        if (takeIdentityFragment != null) {
                                            // Steps are rebuilt from the restored isIdentityCard
                                            // before the take-photo fragment is shown.
                                            buildSteps();
                                            takeIdentityFragment.setIdentityCard(true);
                                            switchToTakePhoto();
                                            // switchToTakePhoto adds the take-photo fragment only
                                            // after animDuration, so this callback waits for that
                                            // fragment's view in takePhotoContainer before it
                                            // shows the resumed step.
                                            getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                                                @Override public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                                                    if (takePhotoContainer != null && f != null) {
                                                        if (takePhotoContainer.getId() == f.getId()) {
                                                            StepInfo nextStep;
                                                            if (savedStep != -1) {
                                                                for (StepInfo step : steps) {
                                                                    if (savedStep == step.type) {
                                                                        currentStep = step;
                                                                        break;
                                                                    }
                                                                }
                                                                // With savedStep 1 (the card back, index 1),
                                                                // requiredUploads becomes 3 - (1 + 1) = 1, and
                                                                // nextStep then moves to the hand-held step at index
                                                                // 2. If no step type matches, indexOf gives -1 and
                                                                // the value stays 3.
                                                                requiredUploads = steps.size() - (steps.indexOf(currentStep) + 1);
                                                                nextStep = nextStep();
                                                            } else {
                                                                nextStep = nextStep();
                                                            }
                                                            showStep(nextStep);
                                                            // Unregistered once the step is shown, so later
                                                            // fragment views in that container do not move the
                                                            // step on again.
                                                            getSupportFragmentManager()
                                                                    .unregisterFragmentLifecycleCallbacks(this);
                                                        }
                                                    }
                                                }
                                            }, false);
                                        }
                                    }
                                }, new Runnable() {
                                    @Override public void run() {
                                        // Discarding clears both the stored preference and the
                                        // in-memory JSON, so the next form submit starts a new
                                        // record.
                                        AppPreferences.setIdentityLastStep("");
                                        stateJson = new JSONObject();
                                        isIdentityCard = false;
                                    }
                                }, false);
                    }
                }
            }
        });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(101, this);
    }

    @Override public void onBackPressed() {
        // While any required upload is unqueued or unsent, leaving asks for confirmation first.
        if (!isUploadComplete()) {
            showPosiNaviDialog(
                    getResources().getString(R.string.account_identity_dialog_title_cancel_autherize),
                    getResources().getString(R.string.account_identity_dialog_title_cancel_autherize_content),
                    getResources().getString(R.string.account_identity_dialog_title_continue_autherize),
                    getResources().getString(R.string.account_identity_dialog_title_cancel_autherize_now),
                    new Runnable() {
                        @Override public void run() {
                            // Calls the superclass method directly, because calling this override
                            // again would reopen the same dialog.
                            UploadIdentityActivity.super.onBackPressed();
                        }
                    });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 身份证：正面、背面、手持
     * 其他：第1张、第2张、手持
     */
    private void buildSteps() {
        // Every step passes true as its facing-back flag. Identity card steps use types 0, 1 and
        // 2, and other documents use 16, 32 and 2. Type 2 always marks the hand-held photo, which
        // is checked in onPhotoTake, showStep and addUploadTask.
        steps = new ArrayList<>();
        steps.add(new StepInfo(
                isIdentityCard ? R.string.upload_identity_please_take_a_identity_a : R.string.upload_identity_please_take_a_other_a,
                R.string.upload_identity_step_2,
                isIdentityCard ? R.drawable.ic_identity_correct_font : 0,
                isIdentityCard ? R.drawable.ic_identity_error_font : 0,
                true, isIdentityCard ? 0 : 16));
        steps.add(new StepInfo(
                isIdentityCard ? R.string.upload_identity_please_take_a_identity_b : R.string.upload_identity_please_take_a_other_b,
                R.string.upload_identity_step_3,
                isIdentityCard ? R.drawable.ic_identity_correct_back : 0,
                isIdentityCard ? R.drawable.ic_identity_error_back : 0,
                true, isIdentityCard ? 1 : 32));
        steps.add(new StepInfo(
                isIdentityCard ? R.string.upload_identity_please_take_a_hand_up_identity : R.string.upload_identity_please_take_a_hand_up_other,
                R.string.upload_identity_step_4,
                0,
                0,
                true, 2));
    }

    /**
     * The saved state is restored only when its userId matches the current session uid. A state
     * for another user, or one with a missing or mistyped key (JSONException), is removed from
     * preferences.
     */
    private void loadSavedState() {
        String identityLastStep = AppPreferences.getIdentityLastStep();
        if (TextUtils.isEmpty(identityLastStep)) {
            hasSavedAuth = false;
            stateJson = new JSONObject();
        } else {
            try {
                stateJson = new JSONObject(identityLastStep);
                // Without a userId key, hasSavedAuth stays false but the parsed object is kept and
                // reused as stateJson.
                if (stateJson.has("userId")) {
                    if (stateJson.getLong("userId") == SessionDbHolder.getSessionDb().getUid()) {
                        isIdentityCard = stateJson.getBoolean("isIndentityCard");
                        String id = stateJson.getString("id");
                        String name = stateJson.getString("name");
                        savedStep = stateJson.getInt("step");
                        userAuthInfo = new UserAuthInfo(name, id);
                        hasSavedAuth = true;
                    } else {
                        hasSavedAuth = false;
                        AppPreferences.setIdentityLastStep("");
                    }
                }
            } catch (JSONException e) {
                hasSavedAuth = false;
                AppPreferences.setIdentityLastStep("");
            }
        }
    }

    private void bindViews() {
        header = (Header) findViewById(R.id.header);
        takePhotoContainer = findViewById(R.id.take_photo_fragment);
        makeChoiceContainer = findViewById(R.id.make_choice_and_status_fragment);
        inputInfoContainer = findViewById(R.id.input_info_fragment);
        // The fragments are only created here; they are added to containers later, in onCreate's
        // posted runnable and in switchToTakePhoto.
        takeIdentityFragment = new TakeIdentityFragment();
        takeIdentityFragment.setListener(this);
        makeChoicePhotoFragment = new MakeChoicePhotoFragment();
        makeChoicePhotoFragment.setListener(this);
        commitFailedFragment = new AutherizedCommitFailedFragment();
        commitFailedFragment.setListener(this);
        uploadingFragment = new AutherizedUploadingFragment();
        inputTextFragment = new InputIdentityTextFragment();
        inputTextFragment.setListener(this);
    }

    private void setupListeners() {
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void requestAuthState() {
        if (presenter != null) {
            presenter.requestCheckUserAuthState();
        }
    }

    private boolean hasNextStep() {
        // True before the first step and while the current step is not the last; for three steps,
        // index 1 gives 1 < 2, so true, and index 2 gives false.
        return currentStep == null || steps.indexOf(currentStep) < steps.size() - 1;
    }

    /**
     * Callers must check hasNextStep first; advancing past the last step would make get throw
     * IndexOutOfBoundsException.
     */
    private StepInfo nextStep() {
        if (currentStep == null) {
            currentStep = steps.get(0);
        } else {
            currentStep = steps.get(steps.indexOf(currentStep) + 1);
        }
        return currentStep;
    }

    /**
     * Returns true for an empty list, so callers also compare uploads.size() against
     * requiredUploads.
     */
    private synchronized boolean allUploaded() {
        for (UploadTask upload : uploads) {
            if (!upload.uploaded) {
                return false;
            }
        }
        return true;
    }

    private void updateUploadStatus(ITUploadUserAuthScene autoUserAuthScene, boolean success) {
        LzLogger.log("method:updateUploadStatus userAuthImage.type=%d, isSuccess=%s",
                autoUserAuthScene.image.type, success);
        for (UploadTask uploadTask : uploads) {
            // Matched by reference, since each task holds the exact scene object that was sent and
            // handed back to end().
            if (uploadTask.scene == autoUserAuthScene) {
                uploadTask.uploaded = success;
                try {
                    // Saves the uploaded image's type as the resume point, so a later launch
                    // continues after that image.
                    stateJson.put("step", uploadTask.scene.image.type);
                    AppPreferences.setIdentityLastStep(stateJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Sends the first task in queue order that has not been uploaded, which makes a failed task
     * the first one resent. It does nothing while a scene is in flight or when every task is done.
     */
    private synchronized void continueUploadTask() {
        if (uploadInProgress || allUploaded()) {
            return;
        }
        for (UploadTask upload : uploads) {
            if (!upload.uploaded) {
                LzLogger.log("method:continueUploadTask userAuthImage.type=%d", upload.scene.image.type);
                NetworkManager.getInstance().getNetworkClient().send(upload.scene);
                uploadInProgress = true;
                break;
            }
        }
    }

    @Override public void onPhotoTake(Bitmap photoBitmap) {
        LzLogger.log("method:onPhotoTake");
        showChoiceFragment();
        hideTakeFragment();
        // The hand-held step (type 2) is flagged along with the camera facing used for the shot.
        makeChoicePhotoFragment.setPhoto(photoBitmap, takeIdentityFragment.getCameraFacing(), currentStep.type ==
                2);
        // The choice view slides in from the right while the camera view slides out to the left;
        // onTakeAgainClick reverses both.
        makeChoiceContainer.startAnimation(createSlideAnimation(1.0f, 0.0f));
        takePhotoContainer.startAnimation(createSlideAnimation(0.0f, -1.0f));
    }

    @Override public void onTakeAgainClick() {
        LzLogger.log("method:onTakeAgainClick");
        // Restores the current step's camera facing before the camera is shown again.
        takeIdentityFragment.setFacingBack(currentStep.isFacingBack);
        hideChoiceFragment();
        showTakeFragment();
        makeChoiceContainer.startAnimation(createSlideAnimation(0.0f, 1.0f));
        takePhotoContainer.startAnimation(createSlideAnimation(-1.0f, 0.0f));
    }

    private void hideChoiceFragment() {
        // Posted and guarded by isAdded, because the fragment is added only by the delayed
        // transaction in switchToTakePhoto.
        header.post(new Runnable() {
            @Override public void run() {
                if (makeChoicePhotoFragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction().hide(makeChoicePhotoFragment)
                            .commitAllowingStateLoss();
                }
            }
        });
    }

    private void showChoiceFragment() {
        header.post(new Runnable() {
            @Override public void run() {
                if (makeChoicePhotoFragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction().show(makeChoicePhotoFragment)
                            .commitAllowingStateLoss();
                }
            }
        });
    }

    /**
     * Runs on the ASYNC executor and holds the activity lock, the same lock end() takes, so queue
     * changes and sends do not interleave with upload results.
     */
    private synchronized void compressAndUpload(Bitmap bitmap, StepInfo step, int index) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream(1024 * 4);
            OutputStream os = new BufferedOutputStream(baos, 512);
            // 以 WebP 格式、质量 100 压缩图像
            if (bitmap.compress(Bitmap.CompressFormat.WEBP, 100, os)) {
                os.flush();
                os.close();
            }
            addUploadTask(step, baos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 封装上传场景并加入上传队列，第一张图片附带用户认证信息
     */
    private synchronized void addUploadTask(StepInfo step, byte[] image) {
        UserAuthImage userAuthImage = new UserAuthImage(step.type,
                1, image);
        // Only the first task in this session's queue carries the name and id. When resuming, that
        // is the first new upload.
        UserAuthInfo info = uploads.isEmpty() ? userAuthInfo : null;
        ITUploadUserAuthScene scene = new ITUploadUserAuthScene(userAuthImage, info,
                step.type == 2);
        uploads.add(new UploadTask(scene));
        // Queue length maps to the tracked progress, for example a second queued photo sets
        // eventStep to 3.
        if (uploads.size() == 1) {
            eventStep = 2;
        } else if (uploads.size() == 2) {
            eventStep = 3;
        } else if (uploads.size() == 3) {
            eventStep = 4;
        }
        // Called from the compression thread, so the first send can start there without waiting
        // for the UI.
        continueUploadTask();
    }

    @Override public void onUseClick(final Bitmap bitmap) {
        LogUtils.debug("method:onUseClick");
        // A copy is taken because currentStep is advanced on the main thread below, before the
        // background compression runs.
        final StepInfo stepCopy = new StepInfo(currentStep.tips1Res, currentStep.stepRes,
                currentStep.correctImgRes, currentStep.errorImgRes, currentStep.isFacingBack,
                currentStep.type);
        final int index = steps.indexOf(currentStep);
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override public void run() {
                compressAndUpload(bitmap, stepCopy, index);
            }
        });
        // Compression is asynchronous, so the last task may not be queued yet. In that case
        // showResultFragment does nothing, and the result screen comes later from end().
        if (!hasNextStep()) {
            LogUtils.debug("method:onUseClick step is end");
            getSupportFragmentManager().beginTransaction().remove(takeIdentityFragment).commit();
            showResultFragment();
        } else {
            showStep(nextStep());
        }
    }

    private void showStep(StepInfo step) {
        // The hand-held step passes false as the last tip flag and opens the demo dialog.
        boolean isHand = step.type == 2;
        takeIdentityFragment.showStepTips(step.tips1Res, step.stepRes, step.correctImgRes, step.errorImgRes,
                isHand ? false : true);
        takeIdentityFragment.setFacingBack(step.isFacingBack);
        if (isHand) {
            showDemoDialog();
        }
        hideChoiceFragment();
        showTakeFragment();
        makeChoiceContainer.startAnimation(createSlideAnimation(0.0f, -1.0f));
        takePhotoContainer.startAnimation(createSlideAnimation(1.0f, 0.0f));
    }

    /**
     * 显示证件拍摄提示对话框
     */
    public void showDemoDialog() {
        View view =
                LayoutInflater.from(this).inflate(R.layout.dialog_identity_tip, null);
        TextView know = (TextView) view.findViewById(R.id.know);
        final Dialog dialog = new Dialog(UploadIdentityActivity.this);
        dialog.setContentView(view);
        // A transparent window background lets the inflated layout set the dialog's look; the
        // dialog closes only through the know view.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        know.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override public void onRecommitClick() {
        LogUtils.debug("method:onRecommitClick");
        // Resends the first failed task, which sets uploadInProgress, so showResultFragment then
        // shows the uploading fragment rather than the failure one.
        continueUploadTask();
        showResultFragment();
    }

    @Override public void onInputIdentityNextClick(String name, String id, boolean isIdentityCard) {
        // The limits are in bytes of the default charset, which is UTF-8 on Android; 20 three-byte
        // Chinese characters make exactly 60 bytes and pass, while 21 are rejected.
        if (name.getBytes().length > 60) {
            ToastUtils.showLongToast(this,
                    getString(R.string.upload_identity_please_input_true_name));
        } else if (id.getBytes().length > 100) {
            ToastUtils.showLongToast(this,
                    getString(R.string.upload_identity_please_input_true_id));
        } else {
            this.isIdentityCard = isIdentityCard;
            userAuthInfo = new UserAuthInfo(name, id);
            long userId = SessionDbHolder.getSessionDb().getUid();
            buildSteps();
            nextStep();
            hideSoftKeyboard();
            try {
                stateJson.put("userId", userId);
                stateJson.put("name", name);
                stateJson.put("id", id);
                stateJson.put("isIndentityCard", isIdentityCard);
                // Step -1 records that no image has been uploaded yet; on resume this makes the
                // flow start from the first step.
                stateJson.put("step", -1);
                AppPreferences.setIdentityLastStep(stateJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            switchToTakePhoto();
            eventStep = 1;
        }
    }

    private void showTakeFragment() {
        header.post(new Runnable() {
            @Override public void run() {
                if (takeIdentityFragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction().show(takeIdentityFragment)
                            .commitAllowingStateLoss();
                }
            }
        });
    }

    private void hideTakeFragment() {
        header.post(new Runnable() {
            @Override public void run() {
                if (takeIdentityFragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction().hide(takeIdentityFragment)
                            .commitAllowingStateLoss();
                }
            }
        });
    }

    /**
     * The text form slides out left as the camera view slides in from the right. After
     * animDuration, one transaction removes the form and adds both photo fragments.
     */
    private void switchToTakePhoto() {
        inputInfoContainer.startAnimation(createSlideAnimation(0.0f, -1.0f));
        takePhotoContainer.startAnimation(createSlideAnimation(1.0f, 0.0f));
        takeIdentityFragment.setIdentityCard(this.isIdentityCard);
        header.postDelayed(new Runnable() {
            @Override public void run() {
                getSupportFragmentManager().beginTransaction()
                        .remove(inputTextFragment)
                        .add(takePhotoContainer.getId(), takeIdentityFragment)
                        .add(makeChoiceContainer.getId(), makeChoicePhotoFragment)
                        .commit();
            }
        }, animDuration);
    }

    private void showResultFragment() {
        // Waits until every required task is queued. Then it clears the saved progress and picks
        // failure (nothing in flight and some task not uploaded), uploading (a send pending) or
        // success, and only success asks the presenter for the auth state.
        if (uploads.size() >= requiredUploads) {
            AppPreferences.setIdentityLastStep("");
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!allUploaded() && !uploadInProgress) {
                transaction.replace(makeChoiceContainer.getId(), commitFailedFragment);
            } else if (uploadInProgress) {
                transaction.replace(makeChoiceContainer.getId(), uploadingFragment);
            } else {
                transaction.replace(makeChoiceContainer.getId(), new AutherizedingFragment());
                requestAuthState();
            }
            transaction.commit();
        }
    }

    private boolean isUploadComplete() {
        // Requires an exact count, so the back-press dialog stays until all required tasks exist
        // and each is uploaded.
        return uploads.size() == requiredUploads && allUploaded();
    }

    private Animation createSlideAnimation(float fromXDelta, float toXDelta) {
        // Deltas are fractions of the view's own width, so 1.0 is one full width to the right and
        // -1.0 is one full width to the left.
        Animation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, fromXDelta,
                TranslateAnimation.RELATIVE_TO_SELF, toXDelta,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setFillEnabled(true);
        // Keeps the view at its end position after the animation instead of snapping back.
        animation.setFillAfter(true);
        animation.setDuration(animDuration);
        return animation;
    }

    @Override public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if (scene != null) {
            switch (scene.getCmdId()) {
                case 101:
                    synchronized (this) {
                        // Cleared first so that continueUploadTask can send the next task from
                        // inside this block.
                        uploadInProgress = false;
                        ITUploadUserAuthScene autoUserAuthScene = (ITUploadUserAuthScene) scene;
                        // Only these error types with errCode below 246 are checked for an rcode;
                        // any other outcome skips to showResultFragment with the task still marked
                        // not uploaded.
                        if ((errType == 0 || errType == 4)
                                && errCode < 246) {
                            UploadAuthResponse response = ((UploadAuthResponse) autoUserAuthScene.request.getResponse());
                            LZUserPtlbuf.ResponseUploadAuth responseUploadAuth = response.responseUploadAuth;
                            if (responseUploadAuth != null && responseUploadAuth.hasRcode()) {
                                LogUtils.debug("method:end REQUEST_UPLOAD_AUTH rcode=%d", responseUploadAuth.getRcode());
                                switch (responseUploadAuth.getRcode()) {
                                    case 0:
                                    case 1:
                                    case 2:
                                        updateUploadStatus(autoUserAuthScene, true);
                                        if (allUploaded()) {
                                            showResultFragment();
                                        } else {
                                            continueUploadTask();
                                        }
                                        // Set for the hand-held scene (type 2 in addUploadTask);
                                        // after that upload succeeds, a session value is written
                                        // and a sync scene is sent.
                                        if (autoUserAuthScene.autoPrompt) {
                                            LogUtils.debug("method:end user info is synchronize");
                                            AppDbManager.getInstance().getDatabase().getSessionDBHelper().setValue2(65, 1);
                                            NetworkManager.getInstance().getNetworkClient().send(new SyncScene(2));
                                        }
                                        return;
                                    case 3:
                                        showDialog(getString(R.string.tips), responseUploadAuth.getText(),
                                                new Runnable() {
                                                    @Override public void run() {
                                                        // For rcode 3 the server text is shown, and
                                                        // confirming restarts this activity with intent_from
                                                        // 5 and closes this one; the break then continues to
                                                        // showResultFragment.
                                                        startActivity(UploadIdentityActivity.intentFor(UploadIdentityActivity.this, 5));
                                                        finish();
                                                    }
                                                });
                                        break;
                                }
                            }
                        }
                        // Reached for network errors, missing rcodes and unlisted rcodes; with all
                        // tasks queued, this shows the commit-failed fragment, whose retry button
                        // calls onRecommitClick.
                        showResultFragment();
                    }
                    break;
            }
        }
    }

    @Override public void finish() {
        super.finish();
        // Runs on every finish path, so the event reports how far the flow got, for example
        // eventStep 4 once the third photo was queued.
        EventTracker.postStepEvent(this, "EVENT_REAL_NAME_AUTHENTICATION", intentFrom, eventStep);
    }

    @Override public void onCheckUserAuthStateResponse(int errType, int errCode, boolean isAuth) {
        // Only a confirmed auth with errCode 0 or 3 moves on to MinorAuthActivity; otherwise the
        // current screen stays.
        if (isAuth && (errCode == 0 || errCode == 3)) {
            MinorAuthActivity.start(this);
            finish();
        }
    }

    /**
     * Pairs a sent scene with its result; uploaded changes only through updateUploadStatus, which
     * sets the value end() passes in.
     */
    private class UploadTask {
        boolean uploaded = false;
        ITUploadUserAuthScene scene;

        public UploadTask(ITUploadUserAuthScene scene) {
            this.scene = scene;
        }
    }
}
