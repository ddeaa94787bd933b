/*
 * Shows one Drawable scaled by fitScale (whole picture in view) times a user scale kept between
 * getMinScale and getMaxScale, and shifted by offsets that clampOffsets bounds to the overflowing
 * part of the picture. Touches go to a ScaleGestureDetector (pinch) and a GestureDetector (tap,
 * long press, double tap, drag). Each handler changes scale or offsets, re-clamps and invalidates.
 * onDraw rebuilds the transform from these three values on every frame. File sources are decoded
 * by BlockImageLoader, and only the latest requested source is shown.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.widget.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.dorvinia.lizhifm.plugin.imagepicker.widget.largeimage.factory.ImageSource;

/**
 * Preview of one picture, fitted to the view: pinch or double tap zooms between the minimum and
 * maximum scale (1 is the fitted size), a drag pans the zoomed picture, a tap is a click and a long
 * press a long click. Files are decoded by BlockImageLoader no larger than the view needs.
 */
public class LargeImageView extends View {

    public interface OnDoubleClickListener {
        /** true when the listener consumed the double tap, so the view does not zoom. */
        boolean onDoubleClick(LargeImageView view, MotionEvent event);
    }

    /**
     * Lets the caller replace the default 1 and 4 scale limits per picture; the defaultValue
     * argument passes those defaults in.
     */
    public interface CriticalScaleValueHook {
        float getMaxScale(LargeImageView largeImageView, int imageWidth, int imageHeight, float defaultValue);

        float getMinScale(LargeImageView largeImageView, int imageWidth, int imageHeight, float defaultValue);
    }

    private static final float DEFAULT_MIN_SCALE = 1f;
    private static final float DEFAULT_MAX_SCALE = 4f;

    private final BlockImageLoader loader = new BlockImageLoader();
    private BlockImageLoader.OnImageLoadListener onImageLoadListener;
    private OnDoubleClickListener onDoubleClickListener;
    private CriticalScaleValueHook criticalScaleValueHook;
    /**
     * The source last asked for; a decode result is shown only while it is still this one.
     */
    private ImageSource pendingSource;
    private Drawable drawable;
    /**
     * Relative to the fitted size: 1 fits the whole picture, 2 shows it twice as large.
     */
    private float scale = 1f;
    /**
     * Pixel shifts from the centred position, each kept within plus or minus half the overflow by
     * clampOffsets.
     */
    private float offsetX;
    private float offsetY;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector see the rest of the gesture
                // and report taps, scrolls and long presses.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once a double tap is ruled out, so a double tap never also clicks.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onDoubleClickListener != null && onDoubleClickListener.onDoubleClick(LargeImageView.this, e)) {
                    return true;
                }
                // Toggles the zoom. With defaults, scale 1 jumps to 4, and scale 4, or anything in
                // between, such as 2.5, goes back to 1.
                setScale(scale < getMaxScale() ? getMaxScale() : getMinScale());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX/Y are the previous point minus the current one, so subtracting them
                // moves the picture with the finger.
                offsetX -= distanceX;
                offsetY -= distanceY;
                clampOffsets();
                invalidate();
                return true;
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the last scale event, so it multiplies rather than
                // replaces; setScale clamps the result.
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setOnImageLoadListener(BlockImageLoader.OnImageLoadListener listener) {
        onImageLoadListener = listener;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        onDoubleClickListener = listener;
    }

    public void setCriticalScaleValueHook(CriticalScaleValueHook hook) {
        criticalScaleValueHook = hook;
        // Re-clamps the current scale to the hook's limits.
        setScale(scale);
    }

    public void setImage(int resId) {
        setImage(getResources().getDrawable(resId));
    }

    public void setImage(Drawable image) {
        // Clearing the pending source makes any decode still running get dropped when it arrives.
        pendingSource = null;
        showDrawable(image);
    }

    /** Decodes the file off the main thread; the last image set wins. */
    public void setImage(ImageSource source) {
        pendingSource = source;
        // Before layout the view is 0 x 0, so the screen size bounds the decode instead.
        int maxWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int maxHeight = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        loader.load(source, maxWidth, maxHeight, onImageLoadListener, new BlockImageLoader.OnBitmapLoaded() {
            @Override
            public void onBitmap(ImageSource loaded, Bitmap bitmap) {
                // Identity check: a slower decode of an earlier source finishing later is
                // discarded.
                if (loaded == pendingSource) {
                    showDrawable(new BitmapDrawable(getResources(), bitmap));
                }
            }
        });
    }

    private void showDrawable(Drawable image) {
        drawable = image;
        offsetX = 0;
        offsetY = 0;
        // A new picture starts fitted and centred.
        scale = getMinScale();
        invalidate();
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float newScale) {
        // Example: min 1, max 4, newScale 5.2 gives 4, and 0.3 gives 1; offsets are then
        // re-clamped because the overflow changed.
        scale = Math.max(getMinScale(), Math.min(getMaxScale(), newScale));
        clampOffsets();
        invalidate();
    }

    private int imageWidth() {
        return drawable == null ? 0 : Math.max(drawable.getIntrinsicWidth(), 0);
    }

    private int imageHeight() {
        return drawable == null ? 0 : Math.max(drawable.getIntrinsicHeight(), 0);
    }

    private float getMinScale() {
        return criticalScaleValueHook == null ? DEFAULT_MIN_SCALE
                : criticalScaleValueHook.getMinScale(this, imageWidth(), imageHeight(), DEFAULT_MIN_SCALE);
    }

    private float getMaxScale() {
        float max = criticalScaleValueHook == null ? DEFAULT_MAX_SCALE
                : criticalScaleValueHook.getMaxScale(this, imageWidth(), imageHeight(), DEFAULT_MAX_SCALE);
        // Keeps max at least min, so the clamp in setScale never gets an empty range.
        return Math.max(max, getMinScale());
    }

    /** Scale that fits the whole picture into the view. */
    private float fitScale() {
        // Before layout, or for a drawable with no intrinsic size, the fit falls back to 1.
        if (imageWidth() == 0 || imageHeight() == 0 || getWidth() == 0 || getHeight() == 0) {
            return 1f;
        }
        // Example: a 1080 x 1920 view and a 2160 x 1080 picture give min(0.5, 1.78) = 0.5.
        return Math.min((float) getWidth() / imageWidth(), (float) getHeight() / imageHeight());
    }

    private void clampOffsets() {
        float shownWidth = imageWidth() * fitScale() * scale;
        float shownHeight = imageHeight() * fitScale() * scale;
        // Half the overflow on each side. With the example above and scale 2, the shown width is
        // 2160, so maxX = (2160 - 1080) / 2 = 540. When the picture is narrower than the view,
        // maxX is 0 and it stays centred.
        float maxX = Math.max(0, (shownWidth - getWidth()) / 2);
        float maxY = Math.max(0, (shownHeight - getHeight()) / 2);
        offsetX = Math.max(-maxX, Math.min(maxX, offsetX));
        offsetY = Math.max(-maxY, Math.min(maxY, offsetY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, so a pinch and a drag can both act on the same move.
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // A zoomed picture keeps its drags; at the fitted size the pager may take them.
            getParent().requestDisallowInterceptTouchEvent(scale > getMinScale() || event.getPointerCount() > 1);
        }
        // Always consumed, or later events of the gesture would not arrive.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable == null) {
            return;
        }
        int width = imageWidth();
        int height = imageHeight();
        // A drawable without intrinsic size, such as a plain colour, is stretched over the whole
        // view instead of scaled.
        if (width == 0 || height == 0) {
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
            return;
        }
        float shown = fitScale() * scale;
        canvas.save();
        // Centres the shown picture, then shifts it. Example: a 1080-wide view and a 2160-wide
        // picture shown at 0.5 give (1080 - 1080) / 2 + offsetX = offsetX.
        canvas.translate((getWidth() - width * shown) / 2 + offsetX, (getHeight() - height * shown) / 2 + offsetY);
        canvas.scale(shown, shown);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        canvas.restore();
    }
}
