/*
 * Shows one step of the identity photo flow and returns the photo the user takes. showStepTips
 * stores the step's text and example-image resources and binds them at once if the view exists;
 * otherwise onCreateView binds them later, so the two may be called in either order. The photo
 * button sends the system image-capture intent, asking for the camera chosen by facingBack.
 * onActivityResult takes the Bitmap from the result's "data" extra and passes it to the listener.
 * Example images depend on identityCard as well as showExamples.
 */
package com.dorvinia.lizhifm.activities.account.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;

/**
 * One photo step of identity upload: the step's tip and title, its right and wrong examples, and a button
 * that takes the photo with the device camera and hands the picture to the listener.
 */
public class TakeIdentityFragment extends Fragment {
    /**
     * Lets onActivityResult recognise the result of this fragment's own capture request.
     */
    private static final int REQUEST_TAKE_PHOTO = 4101;

    private OnTakeIdentityFragment listener;
    private boolean identityCard;
    /**
     * Defaults to the back camera; setFacingBack(false) asks for the front one instead.
     */
    private boolean facingBack = true;
    /**
     * Stays 0 until showStepTips is called, and bindTips does nothing while it is 0.
     */
    private int tipsRes;
    private int stepRes;
    private int correctImgRes;
    private int errorImgRes;
    private boolean showExamples;

    private TextView tipsText;
    private TextView stepText;
    private ImageView correctImage;
    private ImageView errorImage;

    public interface OnTakeIdentityFragment {
        void onPhotoTake(Bitmap photoBitmap);
    }

    public void setListener(OnTakeIdentityFragment listener) {
        this.listener = listener;
    }

    public void setIdentityCard(boolean identityCard) {
        this.identityCard = identityCard;
    }

    public void setFacingBack(boolean facingBack) {
        this.facingBack = facingBack;
    }

    /**
     * Turns the flag into the Camera.CameraInfo constant that takePhoto puts in the capture
     * intent.
     */
    public int getCameraFacing() {
        return facingBack ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Example pictures show only when showExamples is set and the step has them (a 0 res has none).
     */
    public void showStepTips(int tipsRes, int stepRes, int correctImgRes, int errorImgRes, boolean showExamples) {
        this.tipsRes = tipsRes;
        this.stepRes = stepRes;
        this.correctImgRes = correctImgRes;
        this.errorImgRes = errorImgRes;
        this.showExamples = showExamples;
        // Before onCreateView, tipsText is null and this call returns at once; onCreateView binds
        // the stored values later.
        bindTips();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.start_fragment_take_identity, container, false);
        tipsText = (TextView) root.findViewById(R.id.identity_tips);
        stepText = (TextView) root.findViewById(R.id.identity_step);
        correctImage = (ImageView) root.findViewById(R.id.identity_correct_image);
        errorImage = (ImageView) root.findViewById(R.id.identity_error_image);
        root.findViewById(R.id.identity_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        // Applies values that showStepTips stored before the view existed.
        bindTips();
        return root;
    }

    private void bindTips() {
        // Skips binding until both the view is inflated and a step has been given.
        if (tipsText == null || tipsRes == 0) {
            return;
        }
        tipsText.setText(tipsRes);
        stepText.setText(stepRes);
        bindExample(correctImage, correctImgRes);
        bindExample(errorImage, errorImgRes);
    }

    private void bindExample(ImageView image, int res) {
        // All three must hold. For example, with showExamples true but identityCard false, both
        // example images are hidden.
        if (showExamples && identityCard && res != 0) {
            image.setImageResource(res);
            image.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a hidden example takes up no space.
            image.setVisibility(View.GONE);
        }
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("android.intent.extras.CAMERA_FACING", getCameraFacing());
        // When no app can handle the capture intent, the tap does nothing. Without this check,
        // startActivityForResult would throw ActivityNotFoundException.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without an output URI, ACTION_IMAGE_CAPTURE returns a small Bitmap in the "data" extra.
        // The listener is not called if the user cancels, the extra is absent or not a Bitmap, or
        // no listener is set.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK && data != null
                && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap && listener != null) {
            listener.onPhotoTake((Bitmap) data.getExtras().get("data"));
        }
    }
}
