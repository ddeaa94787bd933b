/*
 * Draws a circular, rotating cover image with an outer ring, plus two fixed arcs for buffered and
 * played progress that start at the top and sweep clockwise. Playback positions arrive through the
 * strategy methods and become sweep angles: position divided by duration, times maxProgress.
 * Rotation runs on a Handler loop that adds a small angle every tick and redraws. The duration,
 * positions and progress values are static, so every instance shares them. CirclePlayerHelper is
 * bound through bindStrategy before resumeStrategy or release can reach it.
 */
package com.dorvinia.lizhifm.common.base.views.widget.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

/**
 * 圆环
 */
public class CirclePlayerView extends View implements CirclePlayerViewStrategy {

    /**
     * Static and shared by all instances; setBitmapCover writes it and isCurrentCover compares
     * against it.
     */
    public static long coverId = 0;//当前显示的封面ID
    /**
     * Static like the positions below, so calling setDuration on one view changes the progress
     * math of every other view.
     */
    private static long duration; //歌曲总时长
    private static long curPosition;
    private static long buffPosition; //缓存Position
    protected int viewWidth;
    protected int viewHeight;
    protected CirclePlayerHelper strategy;
    private float rotateAngle;
    private Bitmap coverBitmap;
    private Bitmap defaultCover;
    private int defaultWidth;
    private int defaultHeight;
    private Paint buffProgressPaint;
    private Paint playerProgressPaint;
    private RectF progressRect, boundRect;
    private float centerX, centerY;
    // 旋转用的Handler
    private Handler handler;
    private Runnable rotateRunnable;
    /**
     * Stays true from startRotate until stopRotate, so onSizeChanged can restart the loop after a
     * layout pass.
     */
    private boolean rotateRequested;
    private boolean rotating;
    /**
     * Set when resumeStrategy runs before a helper is bound; onSizeChanged consumes it only once a
     * helper exists.
     */
    private boolean pendingStart;

    // 方形源封面矩形
    private Rect srcRect = new Rect();
    // 圆形目标封面矩形
    private Rect dstRect = new Rect();

    // 缓存进度条颜色
    private int buffColor = 0x3AFFFFFF;
    // 播放进度条颜色
    private int playerColor = 0xFFEC344E;
    // 圆环颜色
    private int boundColor = 0xFFFFFFFF;
    private static float progressOffset = 0;
    // 画笔
    private Paint bitmapPaint;
    //旋转圈的线
    private Paint boundPaint;
    // 进度条线宽
    private float progressLineWidth = 2f;
    // 进度条圆半径
    private float progressRadius = 80f;
    // 旋转圈线宽
    private float boundLineWidth = 2f;
    // 旋转时间间隔(ms)
    private static int rotateIntervalMs = 16;
    private static int defaultDuration = 1000;
    //旋转步长(度)
    private static float rotateStep = 0.3f;
    private static float speedFactor = 1f;
    /**
     * Sweep angles in degrees for the two arcs, clamped to [0, maxProgress] by their setters and
     * shared across instances.
     */
    private static int progress = 0;
    private static int buffProgress = 0;
    private static int maxProgress = 360;
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint
            .FILTER_BITMAP_FLAG);   /// 抗锯齿

    public CirclePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All paints, geometry, the Handler and the initial cover are created here, so the view is
        // fully set up once construction returns.
        readAttributes(context, attrs);
    }

    public CirclePlayerView(
            Context context) {
        this(context, null);
    }

    /**
     * 创建圆环封面图
     *
     * @param targetHeight
     * @param targetWidth
     */
    private void buildCircleCover(Bitmap oldCover, Bitmap sourceBitmap, int targetWidth, int targetHeight) {
        // With no drawable area there is nothing to build, so the current cover stays as it is.
        if (targetWidth <= 0 || targetHeight <= 0) {
            return;
        }

        // 封面图为空
        if (null == sourceBitmap || sourceBitmap.isRecycled()) {
            // A missing or recycled source falls back to the shared default cover; the old cover
            // is freed after the swap, so it is never drawn after recycling.
            coverBitmap = defaultCover;
            recycleBitmap(oldCover);
            return;
        }

        // 原宽高
        int srcWidth = sourceBitmap.getWidth();
        // The source is cropped to a top-left square of its shorter side, so a 300x200 image uses
        // srcRect 0,0,200,200.
        int srcHeigth = sourceBitmap.getHeight();
        //小的一边边长
        int squareSize = srcWidth <= srcHeigth ? srcWidth : srcHeigth;
        // 目标宽高
        int maxSize = targetWidth > targetHeight ? targetHeight : targetWidth;

        // 方形源封面矩形
        srcRect.set(0, 0, squareSize, squareSize);
        // 圆形目标封面矩形
        dstRect.set(0, 0, maxSize, targetHeight);

        // 创建画笔
        Paint bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);

        // The output is square at the smaller target side. A filled circle is drawn first, then
        // SRC_IN keeps only the cover pixels that fall inside that circle.
        Bitmap squareBitmap = Bitmap.createBitmap(maxSize, maxSize, Bitmap.Config.ARGB_8888);
        // 创建画布
        Canvas canvas = new Canvas(squareBitmap);
        // 抗锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // 圆环内画圆形
        canvas.drawCircle(maxSize / 2, maxSize / 2, maxSize / 2, bitmapPaint);
        // 模式为交集
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //画封面图
        canvas.drawBitmap(sourceBitmap, srcRect, dstRect, bitmapPaint);

        // Swap first, then recycle, so onDraw never sees a recycled bitmap in coverBitmap.
        coverBitmap = squareBitmap;
        recycleBitmap(oldCover);
    }

    public static boolean isCurrentCover(long coverId) {
        return CirclePlayerView.coverId == coverId;
    }

    private void recycleBitmap(Bitmap cover) {
        // The default cover is shared and reused as a fallback, so it is never recycled here.
        if (null != cover && cover != defaultCover && !cover.isRecycled()) {
            cover.recycle();
        }
    }

    @Override
    public int getCircleViewWidth() {
        // Falls back to the default size while the measured size is not yet positive.
        return viewWidth <= 0 ? defaultWidth : viewWidth;
    }

    @Override
    public int getCircleViewHeight() {
        return viewHeight <= 0 ? defaultHeight : viewHeight;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        //获取自定义属性
        if (defaultHeight <= 0) {
            // Defaults come from resources only on first setup; the styled attributes below may
            // override them.
            defaultHeight = getResources().getDimensionPixelOffset(R.dimen.general_height_56dp);
            defaultWidth = getResources().getDimensionPixelOffset(R.dimen.general_width_56dp);
        }
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.CirclePlayerView);

        buffColor = a.getColor(R.styleable.CirclePlayerView_buffProgressColor, buffColor);
        playerColor = a.getColor(R.styleable.CirclePlayerView_playerProgressColor, playerColor);

        // These fallbacks are raw pixels, not dp.
        progressLineWidth = a.getDimensionPixelOffset(R.styleable
                .CirclePlayerView_cirleProgressLineWidth, 2);

        progressRadius = a.getDimensionPixelOffset(R.styleable
                .CirclePlayerView_cirleProgressRadius, 80);

        boundLineWidth = a.getDimensionPixelOffset(R.styleable
                .CirclePlayerView_cirleBoundLineWidth, 2);

        defaultWidth = a
                .getDimensionPixelOffset(R.styleable.CirclePlayerView_cirlePlayerDefaultWidth,
                        defaultWidth);
        defaultHeight = a.getDimensionPixelOffset(R.styleable
                .CirclePlayerView_cirlePlayerDefaultHeight, defaultHeight);

        int coverRes = a.getResourceId(R.styleable.CirclePlayerView_defaultPlayerViewCover, 0);
        if (coverRes != 0) {
            if (defaultCover == null) {
                defaultCover = loadCover(coverRes, defaultWidth, defaultHeight);
            }
        }

        a.recycle();

        buffProgressPaint = new Paint();
        buffProgressPaint.setAntiAlias(true);
        buffProgressPaint.setColor(buffColor);
        buffProgressPaint.setStyle(Paint.Style.STROKE);
        buffProgressPaint.setStrokeWidth(progressLineWidth);

        playerProgressPaint = new Paint();
        playerProgressPaint.setAntiAlias(true);
        playerProgressPaint.setColor(playerColor);
        playerProgressPaint.setStyle(Paint.Style.STROKE);
        playerProgressPaint.setStrokeWidth(progressLineWidth);

        progressRect = new RectF();
        boundRect = new RectF();

        //旋转任务初始化
        handler = new Handler();
        LzLogger.log("mHandlerRotate new instance this = " + this);
        // Reposts itself every rotateIntervalMs only while rotating is true, so clearing that flag
        // ends the loop at the next tick.
        rotateRunnable = new Runnable() {
            @Override
            public void run() {
                if (rotating) {
                    advanceRotation();
                    handler.postDelayed(rotateRunnable, rotateIntervalMs);
                }
            }
        };

        // 创建画笔
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);

        //圆环画笔
        boundPaint = new Paint();
        boundPaint.setAntiAlias(true);
        boundPaint.setColor(boundColor);
        boundPaint.setStyle(Paint.Style.STROKE);
        boundPaint.setStrokeWidth(boundLineWidth);

        viewWidth = defaultWidth;
        viewHeight = defaultHeight;

        // The geometry is fixed once here from the default size, squared to its smaller side;
        // onSizeChanged does not recompute it.
        viewHeight = viewWidth = viewWidth < viewHeight ? viewWidth : viewHeight;

        centerX = viewWidth / 2f;
        centerY = viewHeight / 2f;

        // The ring stroke is centered on its path, so it is inset by about half the line width; a
        // width of 2 gives an inset of 0.4.
        float boundOffset = boundLineWidth / 2f - 0.6f;
        boundRect.set(boundOffset, boundOffset, viewWidth - boundOffset, viewHeight - boundOffset);

        // Centers a circle of progressRadius: a 168px view with radius 80 gives offset 4 and a
        // rect from 4 to 164.
        float progressOffset = centerX - progressRadius;
        progressRect.set(progressOffset, progressOffset, viewWidth - progressOffset,
                viewHeight - progressOffset);

        // 初始创建圆环
        if (coverBitmap == null) {
            // Passing a null source makes buildCircleCover fall back to defaultCover.
            buildCircleCover(null, null, viewWidth,
                    viewHeight);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Completes a start that resumeStrategy had to defer because no helper was bound yet.
        if (pendingStart) {
            if (null != strategy) {
                pendingStart = false;
                strategy.onActivityStart();
            }
        }

        if (rotateRequested) {
            startRotate();
        }
    }

    public void resumeStrategy() {
        if (null != strategy) {
            pendingStart = false;
            strategy.onActivityStart();

        } else {
            pendingStart = true;
        }
    }

    public void release() {
        // The shared helper is reset only while this view is its current target, so releasing an
        // old view leaves a newer one working.
        if (null != strategy && equals(strategy.getStrategy())) {
            strategy.reset();
        }

        stopRotate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Nothing is drawn until a cover exists, and that includes the progress arcs.
        if (null == coverBitmap) {
            return;
        }

        //抗锯齿
        canvas.setDrawFilter(drawFilter);

        //旋转
        canvas.rotate(rotateAngle, centerX, centerY);

        //封面图
        if (null != coverBitmap) {
            canvas.drawBitmap(coverBitmap, 0, 0, bitmapPaint);
        }

        //波纹圈
        canvas.drawArc(boundRect, 0, 360, false, boundPaint);

        // Undoing the rotation keeps the progress arcs fixed. Each arc starts at 270 degrees (top)
        // and sweeps its value in degrees, so a maxProgress other than 360 changes how much of the
        // circle is full.
        canvas.rotate(-rotateAngle, centerX, centerY);

        //缓存进度与播放进度
        canvas.drawArc(progressRect, 270, buffProgress, false, buffProgressPaint);
        canvas.drawArc(progressRect, 270, progress, false, playerProgressPaint);
    }

    private Bitmap loadCover(int coverRes, int width, int height) {
        return DensityUtils2.decodeScaledBitmap(getResources(), coverRes, width, height);
    }

    @Override
    public void setBitmapCover(long newCoverId, Bitmap sourceBitmap) {
        coverId = newCoverId;

        //生成圆环图片
        if (null != coverBitmap || null != sourceBitmap) {
            // With no old cover and no new source there is nothing to build, but coverId is still
            // updated.
            buildCircleCover(coverBitmap, sourceBitmap, viewWidth, viewHeight);
        }

        invalidate();
    }

    /**
     * 设置进度
     */
    public void setProgress(int cur) {
        // Clamps to [0, maxProgress]. While rotating, the rotation loop already invalidates every
        // tick, so no extra redraw is posted.
        if (cur < 0) {
            cur = 0;
        }
        progress = cur > maxProgress ? maxProgress : cur;
        if (!rotating) {
            postInvalidate();
        }
    }

    /**
     * 设置缓存进度
     */
    public void setBuffProgress(int buffer) {
        if (buffer < 0) {
            buffer = 0;
        }
        CirclePlayerView.buffProgress = buffer > maxProgress ? maxProgress : buffer;
        if (!rotating) {
            postInvalidate();
        }
    }


    @Override
    public void setBuffPosition(float ratio) {
        // 缓冲进度
        buffPosition = (long)(duration * ratio);
        // A ratio of 0.5 with a 200000 duration gives a buffPosition of 100000, which becomes 180
        // degrees with maxProgress 360.
        int buffProgress = 0;
        if (duration > 0) {
            // A zero or negative duration leaves the arc at 0 and avoids dividing by zero.
            buffProgress = (int)((buffPosition * 1.0f / duration) * maxProgress);
        }

        setBuffProgress(buffProgress);
    }

    @Override
    public void setDuration(long duration) {
        CirclePlayerView.duration = duration;
    }

    @Override
    public void setCurPosition(long pos) {
        LogUtils.debug("setCurPosition curPosition=%s", pos);
        curPosition = pos;
        int curProgress = 0;
        if (duration > 0) {
            // Position 50000 of 200000 gives 0.25 × 360 = 90 degrees.
            curProgress = (int)((curPosition * 1.0f / duration) * maxProgress);
        }

        setProgress(curProgress);
    }

    @Override
    public long getCurPosition() {
        return curPosition;
    }

    //设置最大进度值
    public void setMaxProgress(int max) {
        // Not clamped and shared by all instances; it changes the scale for later setProgress and
        // setBuffProgress calls.
        CirclePlayerView.maxProgress = max;
    }

    /**
     * 超过360度归零
     */
    public void advanceRotation() {
        // At 0.3 degrees every 16ms, a full turn takes 1200 ticks, about 19.2 seconds, and the
        // modulo keeps the angle in [0, 360).
        rotateAngle += rotateStep;
        rotateAngle = rotateAngle % 360;
        invalidate();
    }

    @Override
    public void startRotate() {
        if (!rotating) {
            rotating = true;
            // Clearing pending messages before posting prevents two self-reposting loops from
            // running at once.
            handler.removeCallbacksAndMessages(null);
            //开始旋转
            handler.postDelayed(rotateRunnable, rotateIntervalMs);
        }
        rotateRequested = true;
    }

    /**
     * 停止旋转
     */

    @Override
    public void stopRotate() {
        // Callbacks are not removed; the runnable sees rotating false on its next tick and stops
        // reposting.
        rotateRequested = false;
        rotating = false;
    }

    /**
     * bind strategy
     */
    public void bindStrategy() {
        // Binds this view as the target of the shared helper instance and registers its listeners;
        // this must run before resumeStrategy or release can reach the helper.
        if (null == strategy) {
            strategy = CirclePlayerHelper.getInstance();
        }
        strategy.setStrategy(this);
        strategy.registerListeners();
    }
}
