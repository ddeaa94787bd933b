/*
 * The host hands over a bitmap and camera facing through setPhoto, which may run before or after
 * the view exists. The values are stored, and bindPhoto draws them both in setPhoto and again in
 * onCreateView, skipping any call that finds no view or no photo. Both buttons report to the
 * host's listener; "use" passes the stored bitmap and does nothing until a photo is set.
 */
package com.dorvinia.lizhifm.activities.account.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvinia.lizhifm.R;

/**
 * Shows the photo just taken and lets the user take it again or use it.
 */
public class MakeChoicePhotoFragment extends Fragment {
    private OnMakeChoiceFragmentListener listener;
    private Bitmap photo;
    /**
     * Back-facing by default, so a view created before any setPhoto call is not mirrored.
     */
    private int cameraFacing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
    private ImageView photoView;

    public interface OnMakeChoiceFragmentListener {
        void onTakeAgainClick();

        void onUseClick(Bitmap bitmap);
    }

    public void setListener(OnMakeChoiceFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * A photo from the front camera is shown mirrored, as the user saw it while taking it.
     */
    public void setPhoto(Bitmap photo, int cameraFacing, boolean isHand) {
        this.photo = photo;
        this.cameraFacing = cameraFacing;
        bindPhoto(cameraFacing);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.start_fragment_make_choice_photo, container, false);
        photoView = (ImageView) root.findViewById(R.id.identity_photo);
        root.findViewById(R.id.identity_take_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTakeAgainClick();
                }
            }
        });
        root.findViewById(R.id.identity_use_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && photo != null) {
                    listener.onUseClick(photo);
                }
            }
        });
        bindPhoto(cameraFacing);
        return root;
    }

    private void bindPhoto(int cameraFacing) {
        if (photoView != null && photo != null) {
            photoView.setImageBitmap(photo);
            // A scale of -1 flips the view horizontally. It is set back to 1 for any other facing,
            // so a reused view does not stay mirrored.
            photoView.setScaleX(cameraFacing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT ? -1f : 1f);
        }
    }
}
