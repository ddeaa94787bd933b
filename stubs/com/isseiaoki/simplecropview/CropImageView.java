// Stand-in for SimpleCropView (com.isseiaoki.simplecropview), which Maven Central does not serve.
// An ImageView whose crop frame is centred on the image, with the set ratio and initial scale; the frame is not
// drawn or dragged. getCroppedBitmap() cuts the frame out of the shown image, and a(degrees) turns the image.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_180D(180), ROTATE_270D(270);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private int ratioX = 1;
    private int ratioY = 1;
    private float initialFrameScale = 1f;
    private int minFrameSizeInDp;
    private boolean animationEnabled;
    private int animationDuration;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinFrameSizeInDp(int minDp) {
        minFrameSizeInDp = minDp;
    }

    public void setInitialFrameScale(float scale) {
        initialFrameScale = Math.max(0.01f, Math.min(1f, scale));
    }

    /**
     * Stored only; unlike SimpleCropView, nothing here animates the frame.
     */
    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }

    public void setAnimationDuration(int durationMillis) {
        animationDuration = durationMillis;
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        if (ratioX > 0 && ratioY > 0) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    private Bitmap currentBitmap() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Unlike SimpleCropView, where the user moves the frame, this cut is always centred: the
     * largest ratioX:ratioY box that fits, times the initial scale, at least the minimum size; a
     * 400x300 image at 1:1 and scale 0.5 gives 150x150 at (125, 75).
     */
    public Bitmap getCroppedBitmap() {
        Bitmap source = currentBitmap();
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        float frameW = w;
        float frameH = w * (float) ratioY / ratioX;
        if (frameH > h) {
            frameH = h;
            frameW = h * (float) ratioX / ratioY;
        }
        int minPx = Math.round(minFrameSizeInDp * getResources().getDisplayMetrics().density);
        int cropW = Math.max(Math.min(minPx, w), Math.round(frameW * initialFrameScale));
        int cropH = Math.max(Math.min(minPx, h), Math.round(frameH * initialFrameScale));
        cropW = Math.min(cropW, w);
        cropH = Math.min(cropH, h);
        return Bitmap.createBitmap(source, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
    }

    public void a(RotateDegrees degrees) {
        Bitmap source = currentBitmap();
        if (source == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.getValue());
        setImageBitmap(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true));
    }
}
