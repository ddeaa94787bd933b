/*
 * An image view that draws one reel: a tape bitmap whose drawn size follows the radius set by the
 * parent, under a centre bitmap that turns a little on each rotateCenter call. A real size change
 * rebuilds both bitmaps, reports the view's centre to the listener and rescales the tape. The
 * parent drives the rest: setCircleRadius sets the tape size, setDuration sets the degrees turned
 * per tick, and rotateCenter applies one tick.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.recordbusiness.R;

/**
 * 给线相切的圆类，用于处理生成相关的 信息，以及展示
 */
@NBSInstrumented
public class DrawCircleView extends AppCompatImageView {
    private Bitmap centerBitmap;
    private Bitmap tapeBitmap;
    private Matrix centerMatrix;
    private Matrix tapeMatrix;
    private onSizeChangedListener centerListener;

    /**
     * Drawn width and height of the tape in pixels: the radius given to setCircleRadius, scaled by
     * a fixed ratio.
     */
    private float circleRadius;

    private int viewWidth;
    private int viewHeight;

    private int centerOffsetX;
    private int centerOffsetY;

    private int tapeOffsetX;
    private int tapeOffsetY;

    private int pivotX;
    private int pivotY;

    private float rotation = 0;

    private float rotationStep = 1.0f;

    public DrawCircleView(Context context) {
        super(context);
        initMatrices();
    }

    public DrawCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMatrices();
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius / 0.38554215f * 1.29f;
        invalidate();

    }

    public void setCenterListener(onSizeChangedListener listener) {
        centerListener = listener;
    }

    public float getCirclrRadius() {
        return circleRadius;
    }

    private void initMatrices() {
        centerMatrix = new Matrix();
        tapeMatrix = new Matrix();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmaps are rebuilt only on a real size change. Detaching zeroes the stored size, and a
        // reattached view at the same size rebuilds the center bitmap in onAttachedToWindow.
        if (w != viewWidth || h != viewHeight) {
            viewWidth = w;
            viewHeight = h;
            buildTapeBitmap(w, h);
            buildCenterBitmap(w, h);
            if (centerListener != null) {
                // The centre is given in parent coordinates, getLeft/getTop plus half the size.
                centerListener.onCenterListener(getLeft() + w / 2.0f, getTop() + h / 2.0f);
            }
            updateTapeMatrix();
            invalidate();
        }
    }

    /**
     * Scales the decoded image to 93% of the view and centres it. For example, a 100 px image in a
     * 200 px view scales by 1.86 to 186 px, with a 7 px offset. The pivot is the centre of the
     * scaled bitmap, so rotation keeps the bitmap in place. The old bitmap is recycled, and so is
     * the decoded source, but only when createBitmap returned a new bitmap.
     */
    private void buildCenterBitmap(int w, int h) {
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.middle_big_round_left);
        int bWidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();
        float scalex = w / (float)bWidth * 0.93f;
        float scaley = h / (float)bHeight * 0.93f;
        Matrix matrix = new Matrix();
        matrix.postScale(scalex, scaley);

        if (centerBitmap != null && !centerBitmap.isRecycled()) {
            centerBitmap.recycle();
        }
        centerOffsetX = (int) ((w - scalex * bWidth) / 2.0f);
        centerOffsetY = (int) ((h - scaley * bHeight) / 2.0f);
        centerBitmap = Bitmap.createBitmap(bitmap, 0, 0, bWidth, bHeight, matrix, true);
        if (centerBitmap != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        centerMatrix.reset();
        centerMatrix.postTranslate(centerOffsetX, centerOffsetY);
        pivotX = centerBitmap.getWidth() / 2 + centerOffsetX;
        pivotY = centerBitmap.getHeight() / 2 + centerOffsetY;
    }

    /**
     * Stretches the tape image to fill the view exactly; updateTapeMatrix later sets its final
     * drawn size.
     */
    private void buildTapeBitmap(int w, int h) {
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.tape_left);
        int bWidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();
        float scalex = w / (float)bWidth ;
        float scaley = h / (float)bHeight ;
        Matrix matrix = new Matrix();
        matrix.postScale(scalex, scaley);

        if (tapeBitmap != null && !tapeBitmap.isRecycled()) {
            tapeBitmap.recycle();
        }
        tapeOffsetX = (int) ((w - circleRadius)/ 2.0f);
        tapeOffsetY = (int) ((h - circleRadius) / 2.0f);
        tapeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bWidth, bHeight, matrix, true);
        if (tapeBitmap != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        centerMatrix.postTranslate(centerOffsetX, centerOffsetY);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing order is the tape first, then the centre bitmap, then whatever the image view
        // draws on top.
        if (tapeBitmap != null && !tapeBitmap.isRecycled()) {
            canvas.drawBitmap(tapeBitmap, tapeMatrix, null);
        }
        if (centerBitmap != null && !centerBitmap.isRecycled()) {
            canvas.drawBitmap(centerBitmap, centerMatrix, null);
        }
        super.onDraw(canvas);
    }

    public interface onSizeChangedListener {
        public void onCenterListener(float size, float size2);
    }

    public void setDuration(long duration) {
        // Degrees per tick fall as the duration grows: 3000 ms gives 4° and 6000 ms gives 2°, so
        // the reel with the shorter duration spins faster.
        rotationStep = (float) ((9000l - duration) * 1.0/1500);
    }

    private void updateTapeMatrix() {
        tapeMatrix.reset();
        float scale = circleRadius / viewWidth;
        float scaley = circleRadius / viewHeight;
        // The translation is divided by the scale because postScale multiplies it afterwards. For
        // example, width 200 and radius 100 give scale 0.5 and a 100 px pre-offset, which lands
        // the 100 px tape at 50 px, centred.
        tapeOffsetX = (int) ((viewWidth - circleRadius)/ 2.0f / scale);
        tapeOffsetY = (int) ((viewHeight - circleRadius) / 2.0f / scaley);
        tapeMatrix.postTranslate(tapeOffsetX, tapeOffsetY);
        tapeMatrix.postScale(scale, scaley);
    }

    public void rotateCenter() {
        updateTapeMatrix();
        // Rotation runs negative and is pulled back by 360 once it passes −360, which keeps the
        // angle bounded.
        rotation = rotation - rotationStep;
        centerMatrix.reset();
        centerMatrix.postTranslate(centerOffsetX, centerOffsetY);
        centerMatrix.postRotate(rotation, pivotX, pivotY);
        setImageMatrix(centerMatrix);
        if (rotation < -360.0f) {
            rotation += 360.0f;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only the centre bitmap is rebuilt here, since it is the one recycled on detach.
        if (centerBitmap == null && getWidth() > 0 && getHeight() > 0) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            buildCenterBitmap(viewWidth, viewHeight);
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (centerBitmap != null && !centerBitmap.isRecycled()) {
            centerBitmap.recycle();
            centerBitmap = null;
        }
        viewWidth = 0;
        viewHeight = 0;
        super.onDetachedFromWindow();
    }

}
