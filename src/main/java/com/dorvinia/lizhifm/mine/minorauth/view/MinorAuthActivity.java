/*
 * Activity side of the minor verification, acting as the IView of MinorAuthPresenter and as
 * listener of both fragments. onCreate sets up the presenter with the task count and attaches the
 * capture fragment at once, and onPostCreate shows the first step. The step counter indexes three
 * parallel arrays, and takenImages keeps every photo taken so that a recommit can resend them.
 * Upload results come back as upLoadSucessed or upLoadFail, and these switch between finishing and
 * the failure fragment.
 */
package com.dorvinia.lizhifm.mine.minorauth.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.authenticationsdk.fragments.TakeIdentityFragment;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.mine.minorauth.component.MinorAuthComponent;
import com.dorvinia.lizhifm.mine.minorauth.presenter.MinorAuthPresenter;
import com.dorvinia.lizhifm.model.UserAuthImage;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Verification of a minor, after UploadIdentityActivity found the user to be one: the identity
 * card's front, its back and the hand-held photo (image types 0, 1, 2, as in UploadIdentityActivity)
 * are taken one by one and each is uploaded as soon as it is taken. When all are in, the screen
 * closes; a failed upload shows the failure page, whose recommit uploads the taken photos again.
 */
public class MinorAuthActivity extends BaseActivity implements MinorAuthComponent.IView,
        TakeIdentityFragment.OnTakeIdentityFragment, AutherizedCommitFailedFragment.OnAutherizedFragmentClick {

    /**
     * The three arrays are read with the same step index, so they must stay the same length;
     * STEP_TYPES.length is also the task count given to the presenter.
     */
    private static final int[] STEP_TYPES = {0, 1, 2};
    private static final int[] STEP_TIPS = {R.string.upload_identity_please_take_a_identity_a,
            R.string.upload_identity_please_take_a_identity_b, R.string.upload_identity_please_take_a_hand_up_identity};
    private static final int[] STEP_TITLES = {R.string.upload_identity_step_2, R.string.upload_identity_step_3,
            R.string.upload_identity_step_4};

    private MinorAuthComponent.IPresenter presenter;
    private TakeIdentityFragment takeIdentityFragment;
    private AutherizedCommitFailedFragment commitFailedFragment;
    /**
     * Keyed by the image type as a string, one list per type; retaking a type replaces its entry.
     */
    private final Map<String, List<UserAuthImage>> takenImages = new HashMap<>();
    /**
     * Runs from 0 to 2 and never goes past the last step.
     */
    private int step;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MinorAuthActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minor_auth);
        presenter = new MinorAuthPresenter(this);
        presenter.initTaskSize(STEP_TYPES.length);
        takeIdentityFragment = new TakeIdentityFragment();
        takeIdentityFragment.setListener(this);
        commitFailedFragment = new AutherizedCommitFailedFragment();
        commitFailedFragment.setOnAutherizedFragmentClick(this);
        // commitNow attaches the fragment at once, so it is in place when onPostCreate calls
        // updateGuide.
        getSupportFragmentManager().beginTransaction().replace(R.id.minor_auth_container, takeIdentityFragment).commitNow();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The fragment's views exist once the activity has started, not yet in onCreate.
        showStep();
    }

    private void showStep() {
        takeIdentityFragment.updateGuide(STEP_TIPS[step], STEP_TITLES[step], 0, 0, true);
    }

    @Override
    public void onPhotoTake(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes the photo as WEBP at quality 100; the resulting bytes are what gets uploaded and
        // kept for recommit.
        bitmap.compress(Bitmap.CompressFormat.WEBP, 100, out);
        UserAuthImage image = new UserAuthImage(STEP_TYPES[step], 1, out.toByteArray());
        List<UserAuthImage> images = new ArrayList<>();
        images.add(image);
        // Stored before the upload starts, so a recommit can resend this photo even if its upload
        // fails.
        takenImages.put(String.valueOf(image.type), images);
        showProgressDialog("", false, null);
        presenter.runUpLoadTasks(image);
        // At the last step the counter stays at 2, so a further photo is taken as the hand-held
        // one again and replaces it in takenImages.
        if (step < STEP_TYPES.length - 1) {
            step++;
            showStep();
        }
    }

    @Override
    public void dissmissProgress() {
        dismissProgressDialog();
    }

    @Override
    public void upLoadSucessed() {
        // Each success asks the presenter whether every task is done; earlier successes leave the
        // screen open.
        if (presenter.isAllStepAndTaskFinish()) {
            PayMessageUtils.showLongToast(this, getString(R.string.minor_auth_committed));
            finish();
        }
    }

    @Override
    public void upLoadFail() {
        // commitAllowingStateLoss lets the failure page replace the capture fragment even if the
        // upload result arrives after the state was saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.minor_auth_container, commitFailedFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onRecommitClick() {
        // Goes back to the capture fragment and resends every photo in takenImages, not only the
        // one that failed.
        getSupportFragmentManager().beginTransaction().replace(R.id.minor_auth_container, takeIdentityFragment)
                .commitAllowingStateLoss();
        showProgressDialog("", false, null);
        presenter.reCommitTasks(takenImages);
    }
}
