/*
 * Paints its text with a vertical two-color gradient and drives a gift firework effect.
 * setLiveDanmu supplies the gift, setFontText records the laid-out width, and startFireWork runs a
 * spring whose updates go to the caller's SpringListener. triggerFireWork then stops the spring
 * and works out a screen point and firework settings from the gift's repeat count and step, then
 * passes them to the FireWorkListener. startFireWork has to come before triggerFireWork, since it
 * supplies the listener and anchor view that triggerFireWork reads.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.FontTextView;
import com.dorvinia.lizhifm.livebusiness.gift.danmu.GiftDanmuMessage;

public class LiveLizhiText extends FontTextView {
    private SpringSystem springSystem;

    /**
     * The gradient colors, top then bottom; these defaults apply unless the font styleable
     * attributes override them.
     */
    protected int startColor = 0xffff8888;
    protected int endColor = 0xfffe5555;
    /**
     * The text width once laid out, captured by setFontText. It is 0 until then, which makes
     * triggerFireWork measure the repeat count text instead.
     */
    private int anchorWidth;
    private View anchorView;
    private GiftDanmuMessage giftInfo;
    private int startX;
    private int startY;
    private FireWorkListener fireWorkListener;
    private Spring spring;

    public LiveLizhiText(Context context) {
        this(context, null);
    }

    public LiveLizhiText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveLizhiText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.font);
        if (a != null) {
            startColor = a.getColor(R.styleable.font_st_startColor, startColor);
            endColor = a.getColor(R.styleable.font_st_endColor, endColor);
            a.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Created lazily; startFireWork also creates it if the view was never attached.
        if (springSystem == null) {
            springSystem = SpringSystem.create();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The gradient spans the view's height, so it is rebuilt only when the bounds change.
        if (changed) {
            updateShader();
        }
    }

    public void setFontText(CharSequence text) {
        setText(text);
        // Waits for the next pre-draw to read the new width, then removes itself; returning false
        // cancels that one drawing pass.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                anchorWidth = getWidth();
                return false;
            }
        });
    }

    protected void updateShader() {
        getPaint().setShader(new LinearGradient(0, 0, 0, getHeight(),
                startColor, endColor, Shader.TileMode.CLAMP));
    }

    public void setShaderColor(int start, int end) {
        startColor = start;
        endColor = end;
        // Uses the current height, which is 0 before layout; onLayout rebuilds the shader with
        // these colors once the bounds change.
        getPaint().setShader(new LinearGradient(0, 0, 0, getHeight(),
                startColor, endColor, Shader.TileMode.CLAMP));
    }


    /**
     * commandLength receives FireWorkBean.delays, fireWorkDrawables receives its drawable ids, and
     * drawableCount receives its count; all are empty or 0 when there is no firework.
     */
    public interface FireWorkListener {
        void onShowStarListener(int startX, int startY, @DrawableRes int drawable,
                                boolean hasFireWork, int drawableCount, int[] commandLength, int[] fireWorkDrawables);
    }

    public void setLiveDanmu(GiftDanmuMessage giftInfo) {
        this.giftInfo = giftInfo;
    }

    public void startFireWork(SpringListener springListener, FireWorkListener fireWorkListener, View anchorView) {
        // Destroying the old spring stops its callbacks before a new run begins.
        if (spring != null) {
            spring.destroy();
        }
        this.fireWorkListener = fireWorkListener;
        this.anchorView = anchorView;
        if (springSystem == null) {
            springSystem = SpringSystem.create();
        }
        spring = springSystem.createSpring();
        // Uses Origami tension 100 and friction 7; setEndValue(1) below sets the spring moving and
        // reports each step to springListener.
        SpringConfig springConfig = SpringConfig.fromOrigamiTensionAndFriction(100, 7);
        spring.setSpringConfig(springConfig);
        spring.addListener(springListener);
        spring.setEndValue(1);
    }

    public void triggerFireWork() {
        // The spring is destroyed first so that its listener gets no further updates once the
        // firework starts.
        if (spring != null) {
            spring.destroy();
        }
        if (fireWorkListener != null) {
            int[] startLocation = new int[2];
            int[] preLocation = new int[2];
            getLocationOnScreen(startLocation);
            anchorView.getLocationOnScreen(preLocation);
            // A fallback for when setFontText never saw a layout: the measured width of the repeat
            // count as text, such as "520" for 520. This needs giftInfo to be set.
            if (anchorWidth <= 0) {
                anchorWidth = (int) getPaint().measureText(String.valueOf("" + giftInfo.repeatCount));
            }
            //摆动宽度的一半
            startX = startLocation[0] + anchorWidth / 2;
            // Takes the vertical center of the anchor on screen, shifted up by the status bar
            // height from LiveViewPager.
            startY = preLocation[1] + anchorView.getHeight() / 2
                    - LiveViewPager.statusBarHeight;
            FireWorkBean fireWorkBean = getFireWorkBean();
            boolean hasFireWork;
            int count;
            int[] delays;
            int[] drawableIds;
            // With no firework, the listener still gets the star drawable and position, along with
            // empty arrays and a count of 0.
            if (fireWorkBean == null) {
                hasFireWork = false;
                count = 0;
                delays = new int[0];
                drawableIds = new int[0];
            } else {
                hasFireWork = true;
                count = fireWorkBean.count;
                delays = fireWorkBean.delays;
                drawableIds = fireWorkBean.drawableIds;
            }
            int drawable = getDrawableID();
            fireWorkListener.onShowStarListener(startX, startY,
                    drawable, hasFireWork, count, delays, drawableIds);
        }
    }

    /**
     * 获取摆动图片资源
     */
    private int getDrawableID() {
        // A non-zero position selects the user icon; anything else, including no gift, selects the
        // other icon.
        if (giftInfo != null && giftInfo.position != 0) {
            return R.drawable.ico_live_star_circle_user;
        } else {
            return R.drawable.ico_live_star_circle_other;
        }
    }

    /**
     * Repeat counts 200, 520, 1314 and 8888 have fixed sets. 200 uses a count of 60 over six
     * drawables, and the other three use 100 over seven drawables that differ only in the last
     * one. Other counts get the 60 set only under the rule below, and otherwise get null.
     */
    public FireWorkBean getFireWorkBean() {
        if (giftInfo == null) {
            return null;
        }
        FireWorkBean fireWorkBean = null;
        switch (giftInfo.repeatCount) {
            case 200: {
                fireWorkBean = new FireWorkBean();
                fireWorkBean.count = 60;
                fireWorkBean.delays = new int[]{15, 5, 5, 15, 10, 10};
                fireWorkBean.drawableIds = new int[]{R.drawable.ico_live_gift_1, R.drawable.ico_live_gift_2,
                        R.drawable.ico_live_gift_3, R.drawable.ico_live_gift_4, R.drawable.ico_live_gift_5, R.drawable.ico_live_gift_6};
            }
            break;
            case 520: {
                fireWorkBean = new FireWorkBean();
                fireWorkBean.count = 100;
                fireWorkBean.delays = new int[]{15, 10, 10, 15, 10, 10, 30};
                fireWorkBean.drawableIds = new int[]{R.drawable.ico_live_gift_1, R.drawable.ico_live_gift_2,
                        R.drawable.ico_live_gift_3, R.drawable.ico_live_gift_4, R.drawable.ico_live_gift_5,
                        R.drawable.ico_live_gift_6, R.drawable.ico_live_gift_7};
            }
            break;
            case 1314: {
                fireWorkBean = new FireWorkBean();
                fireWorkBean.count = 100;
                fireWorkBean.delays = new int[]{15, 10, 10, 15, 10, 10, 30};
                fireWorkBean.drawableIds = new int[]{R.drawable.ico_live_gift_1, R.drawable.ico_live_gift_2,
                        R.drawable.ico_live_gift_3, R.drawable.ico_live_gift_4, R.drawable.ico_live_gift_5,
                        R.drawable.ico_live_gift_6, R.drawable.ico_live_gift_8};
            }
            break;
            case 8888: {
                fireWorkBean = new FireWorkBean();
                fireWorkBean.count = 100;
                fireWorkBean.delays = new int[]{15, 10, 10, 15, 10, 10, 30};
                fireWorkBean.drawableIds = new int[]{R.drawable.ico_live_gift_1, R.drawable.ico_live_gift_2,
                        R.drawable.ico_live_gift_3, R.drawable.ico_live_gift_4, R.drawable.ico_live_gift_5,
                        R.drawable.ico_live_gift_6, R.drawable.ico_live_gift_9};
            }
            break;
            default:
                // Fires when step is 10 or more, or when the count is above 200 and markSeen
                // returns false for its hundreds bucket; 350 gives bucket 3. With a step below 10,
                // markSeen runs here and again on the next line for the same bucket; with a step
                // of 10 or more, only the next line calls it.
                if (giftInfo.step >= 10 || (giftInfo.repeatCount > 200 && !giftInfo.markSeen(giftInfo.repeatCount / 100))) {
                    giftInfo.markSeen(giftInfo.repeatCount / 100);
                    fireWorkBean = new FireWorkBean();
                    fireWorkBean.count = 60;
                    fireWorkBean.delays = new int[]{15, 5, 5, 15, 10, 10};
                    fireWorkBean.drawableIds = new int[]{R.drawable.ico_live_gift_1, R.drawable.ico_live_gift_2,
                            R.drawable.ico_live_gift_3, R.drawable.ico_live_gift_4, R.drawable.ico_live_gift_5, R.drawable.ico_live_gift_6};
                }
                break;
        }
        return fireWorkBean;
    }

    private static class FireWorkBean {
        /**
         * 总共多少张图
         */
        public int count;

        /**
         * 每张图的数量
         */
        public int[] delays;

        /**
         * 每张图对应的资源
         */
        public int[] drawableIds;
    }
}
