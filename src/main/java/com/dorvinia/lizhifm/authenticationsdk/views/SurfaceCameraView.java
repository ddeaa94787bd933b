/*
 * Drives the legacy Camera API for a SurfaceView. The camera is opened when the surface is created
 * and released when the surface is destroyed or the camera is switched. The flags handUp,
 * facingBack and focusing decide whether the preview runs, which camera is used and whether
 * autofocus repeats. A taken picture restarts the preview before its JPEG bytes reach the
 * listener.
 */
package com.dorvinia.lizhifm.authenticationsdk.views;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dorvinia.lizhifm.lzlogan.LzLogger;

/**
 * The camera preview of the identity photo: opens the back or front camera on its surface, keeps
 * focusing while photos may be taken, and hands the JPEG of a taken photo to its listener.
 */
@SuppressWarnings("deprecation")
public class SurfaceCameraView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * This is null while no camera is open, including when no camera matches facingBack or opening
     * failed. The preview, focus and photo calls then do nothing.
     */
    private Camera camera;
    private boolean facingBack = true;
    private boolean handUp;
    private boolean focusing;

    public SurfaceCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public interface OnSurfaceCameraView {
        void onJpegData(byte[] bytes);
    }

    public boolean isFacingBack() {
        return facingBack;
    }

    public void switchCamera(boolean facingBack) {
        this.facingBack = facingBack;
        // The old camera is released before open, since a device camera can be held by only one
        // client at a time.
        release();
        open();
    }

    /** While the hand is up (no photo may be taken) the preview stands still. */
    public void setHandUp(boolean handUp) {
        this.handUp = handUp;
        if (camera != null) {
            if (handUp) {
                camera.stopPreview();
            } else {
                camera.startPreview();
            }
        }
    }

    /** Keeps focusing: each finished focus starts the next, until setOnFocusListener stops it. */
    public void startFocus() {
        focusing = true;
        autoFocus();
    }

    /** Stops the focus loop of startFocus. */
    public void setOnFocusListener() {
        focusing = false;
    }

    public void autoFocus() {
        // Focus runs only on the back camera, and only while the preview is moving.
        if (camera == null || handUp || !facingBack) {
            return;
        }
        try {
            camera.autoFocus((success, cam) -> {
                // Each result, success or not, schedules the next focus 2000 ms later while
                // focusing is set. Clearing focusing ends the loop after the call already pending.
                if (focusing) {
                    postDelayed(this::autoFocus, 2000);
                }
            });
        } catch (RuntimeException e) {
            LzLogger.log("SurfaceCameraView autoFocus failed %s", e.getMessage());
        }
    }

    public void takePhoto(final OnSurfaceCameraView listener) {
        if (camera == null) {
            return;
        }
        camera.takePicture(null, null, (data, cam) -> {
            // The preview stops after a picture is taken, so it is restarted before the bytes are
            // handed on.
            cam.startPreview();
            listener.onJpegData(data);
        });
    }

    private void open() {
        int wanted = facingBack ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The first camera whose facing matches is opened. If none matches, camera stays null.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == wanted) {
                try {
                    camera = Camera.open(id);
                    // Turns the preview a quarter turn for portrait display.
                    camera.setDisplayOrientation(90);
                    camera.setPreviewDisplay(getHolder());
                    if (!handUp) {
                        camera.startPreview();
                    }
                } catch (Exception e) {
                    LzLogger.log("SurfaceCameraView open failed %s", e.getMessage());
                    // A failed open releases any half set-up camera, so camera is null again.
                    release();
                }
                return;
            }
        }
    }

    private void release() {
        if (camera != null) {
            // The preview is stopped before release, and the field is nulled so that later calls
            // see no camera.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        open();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }
}
