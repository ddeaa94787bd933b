/*
 * A ring control: the user drags a round button along an arc around the view's centre, and on
 * release it springs back to the middle. If it was released far enough from the middle, it then
 * calls onTuningForward or onTuningBackward. progress, from 0 to 1, is the button's position on
 * the arc; it is converted to an angle and then to a point that sets the state image's margins.
 * The touch listener rotates progress on moves. On release it posts five main-thread steps that
 * walk progress back to 0.5 before the callback fires. onMeasure recomputes the centre, radius and
 * button size from the view's size.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.voicebusiness.R;

/**
 * 调优控件
 */
public class TuningView extends FrameLayout {


    // 中心点坐标
    private static int centerX = 142;
    /**
     * The geometry fields are static, so every TuningView instance reads and overwrites the same
     * values when it is measured.
     */
    private static int centerY = 140;
    // 圆环半径
    private static int radius = 52;
    // 按钮高宽的一半
    private static int halfIconWidth = 12;
    private static int halfIconHeight = 14;

    private ImageView stateImage;

    private PointF touchPoint;
    private float stepSize;
    /**
     * Counts the posted steps of the current spring-back; five steps end it.
     */
    private int stepCount;
    /**
     * When true, a pending step stops instead of moving progress.
     */
    private boolean settling;

    private float progress;

    private TuningViewListener listener = null;

    /**
     * Set on release when the button was far enough from the middle. It is read once the
     * spring-back ends to choose the callback.
     */
    private int direction = STATE_IDLE;

    public static final int STATE_IDLE = 0;
    public static final int STATE_TUNE_FORWARD = 1;
    public static final int STATE_TUNE_BACKWARD = 2;

    public interface TuningViewListener {
        void onTuningForward();

        void onTuningBackward();
    }

    public TuningView(Context cxt) {
        this(cxt, null);
    }

    public TuningView(Context cxt, AttributeSet attrs) {
        super(cxt, attrs);
        // 初始化
        touchPoint = new PointF(0, 0);
        stepSize = 0;
        stepCount = 0;
        settling = false;
        // Starts at 0.5, the point the button always returns to.
        progress = 0.5f;


        // 设置触摸监听器
        setOnTouchListener(touchListener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    public void bindViews() {

        // 切换状态按钮
        stateImage = (ImageView) findViewById(R.id.tuning_img_state);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 根据按钮大小设置中心点和圆环半径
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        // The button is 6.86% of the view size in each direction. For a 700 px width, the half is
        // (int) 24.01 = 24.
        halfIconWidth = (int) (getMeasuredWidth() * 0.0686f / 2.0f);
        halfIconHeight = (int) (getMeasuredHeight() * 0.0686f / 2.0f);
        ViewGroup.LayoutParams lp = stateImage.getLayoutParams();
        lp.width = halfIconWidth * 2;
        lp.height = halfIconHeight * 2;
        stateImage.setLayoutParams(lp);
        // For a 700 px width: 630 / 2 = 315, then 315 * 350 / 700 = 157, and minus 24 gives a 133
        // px radius. Integer division truncates at each step.
        radius = (getMeasuredWidth() * 90) / 100 / 2 * 350 / 700 - halfIconWidth;
        // 按照progress计算圆环按钮位置
        setCenter(progressToPoint(progress));
    }

    public void setOnTuningViewListener(TuningViewListener listener) {
        this.listener = listener;
    }

    public void setPlayState(boolean isPlay) {

        if (isPlay) {
            stateImage.setImageResource(R.drawable.ic_tuning_on);
        } else {
            stateImage.setImageResource(R.drawable.ic_tuning_off);
        }
    }

    // 触摸时会触发的OnTouchListener，处理圆环按钮的旋转
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            boolean canDeal = true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 触摸点在圆环外时返回false
                    direction = STATE_IDLE;

                    touchPoint.x = event.getX();
                    touchPoint.y = event.getY();
                    double dis = Math.pow(centerX - touchPoint.x, 2) + Math.pow(centerY - touchPoint.y, 2);
                    // A touch farther than width / 2 * 550 / 700 from the centre (275 px for a 700
                    // px width) returns false and declines the gesture.
                    if (dis > Math.pow(getMeasuredWidth() / 2 * 550 / 700, 2)) {
                        canDeal = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 移动圆环按钮
                    PointF point = new PointF(event.getX(), event.getY());
                    // The angle change since the last event. pointAngle wraps from near 3π/2 to
                    // near -π/2 straight below the centre, so jumps over 2 rad are ignored rather
                    // than spinning the button.
                    float subOldCurr = pointAngle(point) - pointAngle(touchPoint);
                    // 夹角不超过2弧度才继续
                    if (Math.abs(subOldCurr) <= 2) {
                        rotateBy(subOldCurr);
                    }

                    // The reference point always advances, so a skipped jump does not carry over
                    // into the next move.
                    touchPoint.x = point.x;
                    touchPoint.y = point.y;
                    break;
                case MotionEvent.ACTION_UP:
                    // 松开，自动归位
                    float subDest = 0.50f - progress;
                    stepSize = subDest / 5;
                    // releaseTouch clears direction through beginSettling, so direction must be
                    // set after this call.
                    releaseTouch();
                    if (Math.abs(subDest) > 0.2f) {
                        if (subDest < 0) {
                            // 向后调整
                            LogUtils.debug("<----------");
                            direction = STATE_TUNE_BACKWARD;
                        } else {
                            // 向前调整
                            LogUtils.debug("---------->");
                            direction = STATE_TUNE_FORWARD;
                        }
                    }
                    touchPoint.x = 0;
                    touchPoint.y = 0;

                    break;
                case MotionEvent.ACTION_CANCEL:
                    // 手势被取消，回弹但不触发回调
                    stepSize = (0.50f - progress) / 5;
                    // The same spring-back, but with no direction set, so no callback follows.
                    releaseTouch();
                    touchPoint.x = 0;
                    touchPoint.y = 0;
                    break;
                default:
                    break;
            }
            return canDeal;
        }
    };


    // 松开按钮自动回归动作
    private void releaseTouch() {
        // 开始回弹
        beginSettling();

        // beginSettling set settling only as a side effect of clearing direction. Resetting it to
        // false lets the first posted step move progress.
        stepCount = 0;
        settling = false;
        postSettleStep();
    }

    private void beginSettling() {
        settling = true;
        direction = STATE_IDLE;
    }

    private void settleStep() {
        // When settling is true, the chain ends without posting another step.
        if (settling) {
            direction = STATE_IDLE;
        } else if (stepCount >= 5) {
            // 调整结束
            setProgress(0.5f);
            // saveDir keeps the direction because beginSettling clears it before the callback is
            // chosen. Progress is snapped to exactly 0.5 to remove the rounding left by five float
            // steps.
            int saveDir = direction;
            beginSettling();
            if (saveDir == STATE_TUNE_BACKWARD && listener != null) {
                listener.onTuningBackward();
            } else if (saveDir == STATE_TUNE_FORWARD && listener != null) {
                listener.onTuningForward();
            }
        } else {
            // 调整进度，重启任务
            setProgress(progress + stepSize);
            // Each step moves by one fifth of the release distance and posts the next step on the
            // main handler, so the return is spread over five handler turns.
            stepCount++;
            postSettleStep();
        }
    }

    private void postSettleStep() {
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                settleStep();
            }
        });
    }


    private void setProgress(float p) {
        // Values outside 0 to 1 are ignored and the button stays where it is.
        if (p >= 0 && p <= 1) {
            progress = p;
            setCenter(progressToPoint(progress));
        }
    }

    // 弧度和进度转换，可旋转范围为-40°到220°
    private float angleToProgress(float angle) {
        // Clamps the angle to the arc, then maps -0.698 rad to 0 and 3.840 rad to 1 across the
        // 4.537856 rad span. Progress 0.5 maps back to about 1.5708 rad, which points straight up.
        float cov = Math.min(Math.max(angle, -0.6981317f), 3.8397243f);
        return (cov - -0.6981317f) / 4.537856f;
    }

    private float progressToAngle(float progress) {
        float pg = Math.min(Math.max(progress, 0), 1);
        return pg * 4.537856f + -0.6981317f;
    }

    private boolean isSameDirection(float a, float b) {
        // Zero matches either sign.
        return (a <= 0 && b <= 0) || (a >= 0 && b >= 0);
    }

    // 点在圆环上的弧度
    private float pointAngle(PointF pnt) {
        float dx = pnt.x - centerX;
        // y is negated because screen y grows downward.
        float dy = -(pnt.y - centerY);
        float tana = dy / dx;
        float angle = (float) Math.atan(tana);
        // atan only returns angles between -π/2 and π/2. When dx or dy differs in sign from that
        // angle's cosine or sine, adding π moves the angle to the opposite quadrant. For dx -1 and
        // dy 1, atan gives -π/4 and the result becomes 3π/4.
        if (!isSameDirection(dx, (float) Math.cos(angle)) ||
                !isSameDirection(dy, (float) Math.sin(angle))) {
            angle += Math.PI;
        }
        return angle;
    }

    // 根据进度在圆环上找点
    private PointF progressToPoint(float progress) {
        float angle = progressToAngle(progress);

        // At progress 0.5 this is (centerX, centerY - radius), the top of the ring.
        return new PointF(centerX + (float) Math.cos(angle) * radius, centerY - (float) Math.sin(angle) * radius);
    }

    private void rotateBy(float sub) {
        float np = angleToProgress(progressToAngle(progress) + sub);
        // angleToProgress clamps, so dragging past either end pins the button at that end.
        if (Math.abs(np - progress) < 1) {
            progress = np;
            setCenter(progressToPoint((progress)));
        }
    }

    // 移动圆环按钮
    private void setCenter(PointF pnt) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) stateImage.getLayoutParams();

        // Subtracts half the button size so that the point becomes the button's centre.
        lp.setMargins((int) pnt.x - halfIconWidth, (int) pnt.y - halfIconHeight, 0, 0);
        stateImage.setLayoutParams(lp);
    }
}
