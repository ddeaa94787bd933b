/*
 * The view registers itself for surface callbacks. startCamera opens the camera and starts the
 * preview if the surface is already valid; otherwise surfaceCreated starts it. Each preview frame
 * goes to onPreviewFrame, which decodes the luminance data with ZXing and reports the text and
 * corner points. An autofocus runnable repeats on the main looper while a camera is open.
 * stopCamera, also run when the surface is destroyed, removes the pending autofocus and releases
 * the camera, so startCamera must be called again to resume.
 */
package com.dorvinia.lizhifm.views.qrcodereaderview;

import android.content.Context;
import android.graphics.PointF;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * A camera preview that reads QR codes: each preview frame is decoded (while decoding is on) and
 * the text of a code found is reported with its corner points.
 */
@SuppressWarnings("deprecation")
public class QRCodeReaderView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final QRCodeReader reader = new QRCodeReader();
    /**
     * All autofocus runs are posted through this handler, so one removeCallbacks call in
     * stopCamera cancels the pending run.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Camera camera;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private OnQRCodeReadListener listener;
    private boolean decodingEnabled = true;
    private boolean torchEnabled;
    /**
     * Milliseconds between autofocus requests; a new value applies from the next posting.
     */
    private long autofocusInterval = 2000L;
    private final Runnable autofocus = new Runnable() {
        @Override
        public void run() {
            if (camera != null) {
                try {
                    camera.autoFocus(null);
                } catch (RuntimeException ignored) {
                    // Focusing is not supported by every camera.
                }
                // The runnable reposts itself only while a camera is open, so the chain ends once
                // stopCamera nulls the camera.
                handler.postDelayed(this, autofocusInterval);
            }
        }
    };

    public QRCodeReaderView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }

    public void setQRDecodingEnabled(boolean enabled) {
        decodingEnabled = enabled;
    }

    public void setAutofocusInterval(long intervalMillis) {
        autofocusInterval = intervalMillis;
    }

    public void setBackCamera() {
        // cameraId is read only when startCamera opens a camera, so a change takes effect after a
        // stop and restart.
        cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    public void setTorchEnabled(boolean enabled) {
        // The flag is kept so that a camera opened later gets the same flash mode; with no camera
        // open, only the flag changes.
        torchEnabled = enabled;
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(enabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    /** Opens the camera and starts the preview (once the surface exists). */
    public void startCamera() {
        // An already open camera is reused, and only the preview start below runs.
        if (camera == null) {
            try {
                camera = Camera.open(cameraId);
            } catch (RuntimeException e) {
                // A failed open, whether it throws or returns null, ends in onCameraOpenFailed
                // with camera left null.
                camera = null;
            }
            if (camera == null) {
                if (listener != null) {
                    listener.onCameraOpenFailed();
                }
                return;
            }
            // Applies the stored torch choice to the newly opened camera.
            setTorchEnabled(torchEnabled);
        }
        // If the surface is not ready yet, surfaceCreated starts the preview once it is.
        if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
            startPreview(getHolder());
        }
    }

    public void stopCamera() {
        // Removing the pending autofocus first keeps it from running against a camera about to be
        // released.
        handler.removeCallbacks(autofocus);
        if (camera != null) {
            // The preview callback is cleared before release so no frame arrives for a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
            handler.postDelayed(autofocus, autofocusInterval);
        } catch (java.io.IOException e) {
            // A surface that cannot be attached leads to a full stop and release, without any
            // failure callback.
            stopCamera();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            // The preview starts here only if startCamera already opened the camera.
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Losing the surface releases the camera; startCamera has to be called again to resume.
        stopCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Frames are dropped while decoding is off, while no listener is set, or when there is no
        // data.
        if (!decodingEnabled || listener == null || data == null) {
            return;
        }
        // The preview size is read for every frame, so the luminance source always matches the
        // camera's current settings.
        Camera.Size size = cam.getParameters().getPreviewSize();
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
            // The points are in the preview frame's pixel coordinates and are not converted to
            // this view's coordinates.
            ResultPoint[] resultPoints = result.getResultPoints();
            PointF[] points = new PointF[resultPoints.length];
            for (int i = 0; i < resultPoints.length; i++) {
                points[i] = new PointF(resultPoints[i].getX(), resultPoints[i].getY());
            }
            // Every frame with a code reports it, so the same code repeats until decoding is
            // turned off.
            listener.onQRCodeRead(result.getText(), points);
        } catch (com.google.zxing.ReaderException e) {
            // No code in this frame.
        } finally {
            // reset clears the reader's state after each frame, whether a code was found or not.
            reader.reset();
        }
    }

    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);

        /** The camera could not be opened (in use, missing or not permitted). */
        void onCameraOpenFailed();
    }
}
