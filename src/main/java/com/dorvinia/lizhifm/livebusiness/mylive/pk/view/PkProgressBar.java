/*
 * Draws a rounded horizontal bar split at a progress fraction, with the left part filled by one
 * gradient and the right part by another, and keeps the bound fire view centred on the split
 * point. onSizeChanged works out the bar rectangle and the shaders. dispatchDraw fills the two
 * parts clipped to the rounded shape, strokes the top and bottom edges, then draws the children.
 * onLayout places the fire view from the same progress. setProgress animates progress toward a
 * target, and each frame requests a new layout and a redraw, so the bar and the fire view move
 * together.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.lizhifm.common.base.listeners.live.ICustomLayout;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.R2;

public class PkProgressBar extends FrameLayout implements ICustomLayout
{
    @BindView(R2.id.m_fire)
    SVGAImageView mFireView;

    private Paint leftPaint;
    private Paint rightPaint;
    private Paint borderPaint;
    private Path leftPath;
    private Path rightPath;
    private Path clipPath;
    private Path borderPath;
    /**
     * Fraction of the bar width taken by the left part; 0.5 draws both sides equal until
     * setProgress is called.
     */
    private float progress = 0.5f;  //范围[0，1]

    private final int barHeight = ScreenUtils.dpToPx(18.0f);
    private final int borderWidth = ScreenUtils.dpToPx(1.0f);

    private Rect fireRect = new Rect();
    private int fireHalfWidth;

    /**
     * Alpha 0xCC is 204 of 255, so both fills are drawn partly see-through.
     */
    private final int fillAlpha = 0xCC;

    /**
     * Bar rectangle in view coordinates, filled by onSizeChanged; until then it is empty and
     * dispatchDraw paints nothing visible.
     */
    private RectF bounds;

    public PkProgressBar(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PkProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PkProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PkProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr){
        // Inflating and binding here makes mFireView non-null before onSizeChanged and onLayout
        // read its size.
        inflate(context, getLayoutId(), this);
        ButterKnife.bind(this);

        //setup layoutParams
        ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ScreenUtils.dpToPx(50.0f);
        setLayoutParams(layoutParams);

        clipPath = new Path();
        clipPath.setFillType(Path.FillType.WINDING);

        borderPath = new Path();
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);

        leftPath = new Path();
        leftPath.setFillType(Path.FillType.WINDING);

        leftPaint = new Paint();
        leftPaint.setAntiAlias(true);
        leftPaint.setStyle(Paint.Style.FILL);
        leftPaint.setAlpha(fillAlpha);

        rightPath = new Path();
        rightPath.setFillType(Path.FillType.WINDING);

        rightPaint = new Paint();
        rightPaint.setAntiAlias(true);
        rightPaint.setStyle(Paint.Style.FILL);
        rightPaint.setAlpha(fillAlpha);

        bounds = new RectF();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fireHalfWidth = (int) (mFireView.getMeasuredWidth() / 2f);
        // The fire view's left edge ends up at progress * bounds.width(), and bounds starts
        // fireHalfWidth in, so its centre sits on the split: with width 300 and progress 0.5 the
        // left edge is 150 and the centre is bounds.left + 150.
        float progressWidth = progress * bounds.width() + fireHalfWidth;
        fireRect.left = (int) (progressWidth - fireHalfWidth);
        // The fire view hangs from the top of this view, while the bar sits near the bottom.
        fireRect.top = 0;
        fireRect.bottom = fireRect.top + mFireView.getMeasuredHeight();
        fireRect.right = fireRect.left + mFireView.getMeasuredWidth();
        mFireView.layout(fireRect.left, fireRect.top, fireRect.right, fireRect.bottom);
    }

    @Override
    public int getLayoutId(){
        return R.layout.live_view_pk_progress;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are skipped, so bounds keeps its last valid value.
        if(w > 0 && h > 0){
            // onSizeChanged can run before the first onLayout has set fireHalfWidth, so the
            // measured width is used here.
            if(fireHalfWidth <= 0) {
                fireHalfWidth = mFireView.getMeasuredWidth()/2;
            }
            // This local named top is the lower edge of the bar and bottom is the upper edge;
            // set() gets them in top-then-bottom order. With a 50dp view the bar spans 28dp to
            // 46dp from the top.
            int top = getMeasuredHeight() - ScreenUtils.dpToPx(4.0f);
            int bottom = top - barHeight;
            // Insetting by half the fire width on both sides keeps a fire view centred on the
            // split inside this view at progress 0 and 1.
            bounds.set(fireHalfWidth, bottom, w - fireHalfWidth, top);

            // The gradient spans use progress as it is at resize time; setProgress does not
            // rebuild the shaders.
            leftPaint.setShader(new LinearGradient(bounds.left, bounds.centerY(),
                    progress * bounds.width(), 0, new int[]{Color.parseColor("#fe5353"), Color.parseColor("#ee5090")}, null, Shader.TileMode.CLAMP));

            rightPaint.setShader(new LinearGradient(bounds.width(), h / 2,
                    (1 - progress) * bounds.width(), 0, new int[]{Color.parseColor("#55a2fb"), Color.parseColor("#5ac8fa")}, null, Shader.TileMode.CLAMP));
            // The edge lines fade from transparent to white and back along the diagonal of the
            // bar.
            int[] colors = new int[]{0x00000000, 0xffffffff, 0x00000000};
            borderPaint.setShader(new LinearGradient(0, 0, bounds.width(), getHeight(),
                    colors, null, Shader.TileMode.CLAMP));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int saveCount = canvas.save();
        // A radius of half the bar height gives fully rounded ends.
        int r = (int) (bounds.height() / 2f);
        clipPath.rewind();
        clipPath.addRoundRect(bounds, r, r, Path.Direction.CW);

        leftPath.rewind();
        leftPath.addRect(bounds.left, bounds.top,
                bounds.left + bounds.width() * progress, bounds.bottom, Path.Direction.CW);
        leftPath.close();
        // On API 19 and up each fill path is cut down to the rounded shape; below that the canvas
        // clip is used, and restoreToCount removes it afterwards.
        if(Build.VERSION.SDK_INT >= 19) {
            leftPath.op(clipPath, Path.Op.INTERSECT);
        }else{
            canvas.clipPath(clipPath);
        }
        canvas.drawPath(leftPath, leftPaint);

        rightPath.rewind();
        // The right part starts at the same x where the left part ends, so the two fills meet with
        // no gap or overlap.
        rightPath.addRect(bounds.left + bounds.width() * progress, bounds.top, bounds.right, bounds.bottom, Path.Direction.CW);
        rightPath.close();
        if(Build.VERSION.SDK_INT >= 19) {
            rightPath.op(clipPath, Path.Op.INTERSECT);
        }else{
            canvas.clipPath(clipPath);
        }
        rightPath.close();
        canvas.drawPath(rightPath, rightPaint);
        // Restoring here keeps the pre-19 clip off the edge lines drawn next.
        canvas.restoreToCount(saveCount);

        // draw border
        borderPath.rewind();
        // Each line is moved in by half the stroke width so the whole stroke lies inside the bar.
        borderPath.moveTo(bounds.left, bounds.top + borderWidth / 2f);
        borderPath.lineTo(bounds.right, bounds.top + borderWidth / 2f);
        canvas.drawPath(borderPath, borderPaint);

        borderPath.rewind();
        borderPath.moveTo(bounds.left, bounds.bottom - borderWidth / 2f);
        borderPath.lineTo(bounds.right, bounds.bottom - borderWidth / 2f);
        canvas.drawPath(borderPath, borderPaint);

        // Children are drawn last, so the fire view appears on top of the bar.
        super.dispatchDraw(canvas);
    }

    /**
     * Created on first use and reused for every later progress change.
     */
    private ValueAnimator animator;

    public void setProgress(@FloatRange(from = 0f, to = 1.0f) float value){
        // Targets within 0.001 of the current progress are ignored and no animation starts.
        if(Math.abs(value - progress) >= 0.001f) {
            if(animator == null) {
                animator = ValueAnimator.ofFloat();
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        progress = (float) valueAnimator.getAnimatedValue();
                        // requestLayout makes onLayout move the fire view; invalidate repaints the
                        // fills at the new split.
                        requestLayout();
                        invalidate();
                    }
                });
            }else{
                // After cancel the next run starts from the progress reached so far, so an
                // interrupted animation carries on from where it stopped.
                animator.cancel();
            }
            animator.setFloatValues(progress, value);
            animator.start();
        }
    }
}
