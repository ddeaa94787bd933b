/*
 * Runs the camera screen for photographing an identity card. It inflates the layout, shows a guide
 * frame, sample images and tips, and passes shutter taps to SurfaceCameraView, which calls back
 * onJpegData with the JPEG bytes. onJpegData crops those bytes off the main thread, either to the
 * guide frame or to the container's full height, and hands the Bitmap to the
 * OnTakeIdentityFragment listener on the main thread. The host calls setFrontSide before the view
 * exists and updateGuide afterwards. photoEnabled and the current camera facing together decide
 * whether tapping the preview triggers autofocus.
 */
package com.dorvinia.lizhifm.authenticationsdk.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dorvinia.lizhifm.authenticationsdk.R;
import com.dorvinia.lizhifm.authenticationsdk.dialogs.CommonDialog;
import com.dorvinia.lizhifm.authenticationsdk.dialogs.DialogShower;
import com.dorvinia.lizhifm.authenticationsdk.utils.BitmapCropper;
import com.dorvinia.lizhifm.authenticationsdk.views.RectView;
import com.dorvinia.lizhifm.authenticationsdk.views.SurfaceCameraView;
import com.dorvinia.lizhifm.authenticationsdk.views.TakeIdentityImage;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

/**
 *  身份证拍照Framgent
 */

@NBSInstrumented
public class TakeIdentityFragment extends Fragment implements View.OnClickListener,SurfaceCameraView.OnSurfaceCameraView{
    private TextView tipsText;
    private TakeIdentityImage correctImage;
    private TakeIdentityImage errorImage;
    private View takePhotoButton;
    private View switchCameraButton;
    private SurfaceCameraView cameraView;
    private TextView stepText;
    /**
     * Set on the first onResume and never cleared, so the 2000 ms focus hint plays once per
     * fragment instance, not on every resume.
     */
    private boolean focusAnimated = false;
    /**
     * Read only in initViews, so it must be set through setFrontSide before onCreateView runs;
     * later changes do not affect the views.
     */
    private boolean frontSide;
    /**
     * Receives the cropped photo; while it is null, onJpegData still crops but the result is
     * dropped.
     */
    private OnTakeIdentityFragment listener;
    private RectView rectView;
    private RelativeLayout rectViewContainer;
    private ImageView focusSmall;
    private ImageView focusBig;
    
    /**
     * Becomes true once the views are built and is then driven by updateGuide; it gates
     * tap-to-focus in updateTakePhotoClickable.
     */
    private boolean photoEnabled = false;
    /**
     * Makes the tip dialog in switchCamera appear only on the first switch to the front camera.
     */
    private boolean backTipShown = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.component_authentication_fragment_take_identity, container, false);
        initViews(view);
        // Views are bound first because setupClickListeners dereferences the button and camera
        // fields without null checks.
        setupClickListeners();
        NBSTraceEngine.exitMethod();
        return view;
    }

    private void initViews(View view) {
        rectView = view.findViewById(R.id.rect_view);
        cameraView = view.findViewById(R.id.surface_camera);
        tipsText = (TextView) view.findViewById(R.id.txv_identity_tips_line_1);
        correctImage = (TakeIdentityImage) view.findViewById(R.id.identity_correct);
        errorImage = (TakeIdentityImage) view.findViewById(R.id.identity_error);
        takePhotoButton = view.findViewById(R.id.btn_take_photo);
        switchCameraButton = view.findViewById(R.id.btn_switch_camera);
        stepText = (TextView) view.findViewById(R.id.txv_step);
        focusSmall = view.findViewById(R.id.foucs_small);
        focusBig = view.findViewById(R.id.foucs_big);
        rectViewContainer = (RelativeLayout) view.findViewById(R.id.rect_view_container);
        rectView.setRatioAndPercentOfScreen(4, 3, 0.91f);
        
        // The front side shows both sample images with their success and failure labels; the other
        // side hides them and only changes the tip text.
        if (frontSide) {
            tipsText.setText(R.string.component_authentication_upload_identity_please_take_a_identity_a);
            correctImage.setImage(R.drawable.component_authentication_ic_identity_correct_font);
            correctImage.setSelectIcon(getString(R.string.component_authentication_ic_identity_demo_success),true);
            errorImage.setImage(R.drawable.component_authentication_ic_identity_error_font);
            errorImage.setSelectIcon(getString(R.string.component_authentication_ic_identity_demo_fail),false);
        } else {
            tipsText.setText(R.string.component_authentication_upload_identity_please_take_a_other_a);
            correctImage.setVisibility(View.GONE);
            errorImage.setVisibility(View.GONE);
        }

        // Photos start enabled and the container gets this fragment as its click listener, so a
        // tap on the preview calls onClick and autofocuses until updateGuide changes that.
        photoEnabled = true;
        rectViewContainer.setOnClickListener(this);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if(!focusAnimated){
            focusAnimated = true;
            // The hint icons appear at once and are hidden 2000 ms later through a runnable posted
            // on rectView, which runs on the main thread.
            if(focusBig!=null && focusSmall!=null &&
                    rectView !=null){
                focusSmall.setVisibility(View.VISIBLE);
                focusBig.setVisibility(View.VISIBLE);
                rectView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(focusSmall!=null) {
                            focusSmall.setVisibility(View.GONE);
                        }
                        if(focusBig!=null) {
                            focusBig.setVisibility(View.GONE);
                        }
                    }
                },2000);
            }
        }
    }

    /**
     * Both show and hide do nothing unless both sample views are bound, so one is never left
     * visible while the other is hidden.
     */
    private void showIdentityImages() {
        if (correctImage == null || errorImage == null) {
            return;
        }
        correctImage.setVisibility(View.VISIBLE);
        errorImage.setVisibility(View.VISIBLE);
    }

    private void hideIdentityImages() {
        if (correctImage == null || errorImage == null) {
            return;
        }
        correctImage.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);
    }
    
    private void setupClickListeners() {
        LzLogger.log("Method1 handlerView");
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LzLogger.log("Method1 mBtnTakePhoto onClick");
                // Passes this fragment as the callback, so the captured JPEG comes back through
                // onJpegData.
                cameraView.takePhoto(TakeIdentityFragment.this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        
        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The target facing is the opposite of the current one. Clickability is refreshed
                // right away, and again from the dialog callback when switchCamera defers the
                // switch.
                final boolean facingBack = !cameraView.isFacingBack();
                switchCamera(facingBack);
                updateTakePhotoClickable();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
    
    /**
     * Tap-to-focus is allowed only with the back camera and photos enabled: back with photoEnabled
     * true gives clickable, while back with false or any front camera gives not clickable.
     */
    private void updateTakePhotoClickable() {
        if (cameraView.isFacingBack()) {
            if (photoEnabled) {
                rectViewContainer.setClickable(true);
            } else {
                rectViewContainer.setClickable(false);
            }
        } else {
            rectViewContainer.setClickable(false);
        }
    }

    /**
     * Reconfigures the screen for the next step. It uses cameraView and rectView without null
     * checks, so it must be called after onCreateView. Passing 0 for either icon hides both sample
     * images. With photoEnabled false the guide frame becomes invisible, and onJpegData then crops
     * to the full container height instead of the frame.
     */
    public void updateGuide(@StringRes int tipsTextRes,
                            @StringRes int stepTextRes, @DrawableRes int correctIconRes,
                            @DrawableRes int errorIconRes, boolean photoEnabled) {
        //根据是否可以拍照决定摄像头内容是否可以操作
        this.photoEnabled = photoEnabled;
        cameraView.setHandUp(!photoEnabled);
        if (correctImage == null || errorImage == null
                || correctIconRes == 0 || errorIconRes == 0) {
            hideIdentityImages();
        } else {
            showIdentityImages();
            correctImage.setImage(correctIconRes);
            correctImage.setSelectIcon(getString(R.string.component_authentication_ic_identity_demo_success),true);
            errorImage.setImage(errorIconRes);
            errorImage.setSelectIcon(getString(R.string.component_authentication_ic_identity_demo_fail),false);
        }
        if (photoEnabled) {
            rectView.setVisibility(View.VISIBLE);
            // Clickable is first forced on and the listener restored; updateTakePhotoClickable
            // then turns it off again when the front camera is active.
            rectViewContainer.setClickable(true);
            rectViewContainer.setOnClickListener(this);
            updateTakePhotoClickable();
            cameraView.startFocus();
        } else {
            rectView.setVisibility(View.INVISIBLE);
            rectViewContainer.setOnClickListener(null);
            rectViewContainer.setClickable(false);
            cameraView.setOnFocusListener();
        }
        
        if (tipsText != null) {
            tipsText.setText(tipsTextRes);
        }
        if (stepText != null) {
            stepText.setText(stepTextRes);
        }
        
    }

    public void setFrontSide(boolean frontSide) {
        this.frontSide = frontSide;
    }

    /**
     * The first switch to the front camera shows a tip dialog and defers the actual switch to the
     * dialog's confirm action. backTipShown is set before the dialog, so later switches happen at
     * once. Switching to the back camera never shows the dialog.
     */
    public void switchCamera(final boolean facingBack) {
        LzLogger.log("Method switchCamera isFacingBack:%b", facingBack);
        
        if (!facingBack && !backTipShown) {
            backTipShown = true;
            showDialog(null, getString(R.string.component_authentication_auth_tip), new Runnable() {
                @Override
                public void run() {
                    if (cameraView != null) {
                        cameraView.switchCamera(facingBack);
                        updateTakePhotoClickable();
                    }
                }
            });
        } else {
            cameraView.switchCamera(facingBack);
        }
    }
    
    /**
     * Needs an attached activity, since both the dialog and its shower are built from
     * getActivity().
     */
    public void showDialog(String title, String message, Runnable ok) {
        DialogShower mDialogShower =
                new DialogShower(getActivity(), CommonDialog.create(getActivity(), title, message, ok));
        mDialogShower.show();
    }
    
    public boolean isFacingBackCamera() {
        LzLogger.log((Object) ("switchCamera isFacingBackCamera:%b" + cameraView.isFacingBack()));
        return cameraView.isFacingBack();
    }

    public void setListener(OnTakeIdentityFragment listener) {
        this.listener = listener;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onJpegData(final byte[] bytes) {
        // Cropping runs on the io scheduler and the listener is called on the main-thread
        // scheduler, so decoding and cropping stay off the UI thread.
        io.reactivex.Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                Bitmap bitmap;
                // The guide frame's visibility picks the crop: when it is visible, the bytes are
                // cut to the frame rectangle; otherwise cropFullHeight gets the container height.
                if (rectView != null && rectView.getVisibility() == View.VISIBLE) {
                    int rectTop = rectView.getCropTop();
                    // The crop height is the frame height plus 56 dp converted to pixels, starting
                    // at the frame's top; for example, a 600 px frame on a screen where 56 dp is
                    // 168 px gives 768 px.
                    int height = rectView.getCropHeight()+ DensityUtils2.dpToPx(56.0F);
                    LzLogger.log("Method onJpegData if>> rectTop=%d, height=%d, left=%d, width=%d", rectTop, height, rectView.getCropLeft(), rectView.getCropWidth());
                    bitmap = BitmapCropper.crop(getContext(), bytes,
                            rectView.getCropLeft(),rectTop, rectView.getCropWidth(), height,
                            cameraView.isFacingBack());
                } else {
                    int height = rectViewContainer.getHeight()+DensityUtils2.dpToPx(56.0F);
                    LzLogger.log("Method onJpegData else>> height=%d", height);
                    bitmap = BitmapCropper.cropFullHeight(getContext(), bytes,
                            cameraView.isFacingBack(), height);
                }

                emitter.onNext(bitmap);
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The Consumer is raw, so the emitted item is cast back to Bitmap here.
                        notifyPhotoTaken((Bitmap) o);
                    }

                    public void notifyPhotoTaken(Bitmap bitmap) throws Exception {
                        if (listener != null) {
                            listener.onPhotoTake(bitmap);
                        }
                    }
                });
        
    }

    /**
     * Handles taps on the guide container by autofocusing and showing the focus icons for 1000 ms,
     * half as long as the hint on first resume. It fires only while the container holds this
     * listener and is clickable, which updateGuide and updateTakePhotoClickable control.
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (cameraView != null) {
            cameraView.autoFocus();
            focusSmall.setVisibility(View.VISIBLE);
            focusBig.setVisibility(View.VISIBLE);
            rectView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(focusSmall!=null) {
                        focusSmall.setVisibility(View.GONE);
                    }
                    if(focusBig!=null) {
                        focusBig.setVisibility(View.GONE);
                    }
                }
            },1000);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
    
    /**
     * Implemented by the host to receive the cropped card photo on the main thread.
     */
    public interface OnTakeIdentityFragment {
        void onPhotoTake(Bitmap bitmap);
    }

    /**
     * These lifecycle overrides wrap the superclass calls with instrumentation tracing and session
     * start and stop reports, keyed by the class name.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
        super.onStart();
    }
}
