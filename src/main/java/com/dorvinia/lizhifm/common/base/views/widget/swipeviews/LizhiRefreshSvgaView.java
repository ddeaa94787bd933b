/*
 * A pull-to-refresh header that plays a looping SVGA animation in place of a status label.
 * initView starts parsing the animation asset in the background and hides the image until a pull
 * height is set or refreshing starts. setState tracks an int state (0 normal, 1 release to
 * refresh, 2 refreshing, 3 done, as its log lines name them), and entering 2 shows the view,
 * starts playback and calls onRefresh. completeRefresh posts a 1000 ms task that stops playback,
 * hides the view and calls onDone, plus a 5000 ms fallback finishRefresh that calls showResult
 * while a completion is pending.
 */
package com.dorvinia.lizhifm.common.base.views.widget.swipeviews;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

import org.jetbrains.annotations.NotNull;

/**
 * Summary：
 * 下拉刷新View
 */
public class LizhiRefreshSvgaView extends LinearLayout {
    /**
     * Last accepted pull distance in pixels, kept within 0..maxPullHeight by setPullHeight.
     */
    private float pullHeight;
    /**
     * Set by completeRefresh and cleared by finishRefresh; finishRefresh calls showResult only
     * while this is true.
     */
    private boolean refreshCompleted;
    /**
     * While this is 2 (refreshing), setPullHeight ignores its input.
     */
    private int state = 0;
    private SVGAImageView svgaImageView;
    private float maxPullHeight;
    private RefreshListener refreshListener;
    /**
     * Fallback posted 5000 ms after completeRefresh; finishRefresh removes it first, so a direct
     * finishRefresh call also drops any pending one.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            finishRefresh();
        }
    };
    private SVGAParser svgaParser;
    public LizhiRefreshSvgaView(Context context) {
        this(context, null);
    }

    public LizhiRefreshSvgaView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LizhiRefreshSvgaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Cap on the pull height: 80 dp, e.g. 160 px at density 2.
        maxPullHeight = DensityUtils2.dpToPx(context, 80.0F);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        inflate(context, R.layout.view_lizhi_refresh_svga_header, this);
        svgaImageView = (SVGAImageView) findViewById(R.id.svgaiv_refresh);
        svgaParser = new SVGAParser(context);
        // Parsing completes later through the callback, so until onComplete the image has no
        // drawable and setState(2) can run before there is anything to play.
        svgaParser.b("svga/lz_pull_to_refresh.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                LzLogger.log("SvgaParser parse onComplete");
                svgaImageView.setImageDrawable(drawable);
                svgaImageView.setLoops(0);
                svgaImageView.setClearsAfterStop(false);
                svgaImageView.a(1,false);
            }

            @Override
            public void onError() {
                LzLogger.log("SvgaParser parse onError");
            }
        });
        // The image stays hidden until setPullHeight or setState(2) makes it visible.
        this.svgaImageView.setVisibility(GONE);
    }

    public void reduceHeight(float f) {
        float f2 = this.pullHeight;
        // Passes the scaled height through setPullHeight, which makes both views visible unless
        // refreshing, then restores the previous value. For example, f = 0.25 at 100 px passes 75
        // px and leaves pullHeight at 100.
        setPullHeight(this.pullHeight * (1.0f - f));
        this.pullHeight = f2;
        // The view is hidden here only when the stored height was already 0.
        if (this.pullHeight == 00) {
            setVisibility(GONE);
        }
    }

    public void setPullHeight(float f) {
        if (state != 2) {
            this.svgaImageView.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
            // Clamp example with a 160 px cap: 200 becomes 160, and -5 becomes 0.
            if (f > maxPullHeight) {
                f = maxPullHeight;
            }
            this.pullHeight = f < 0 ? 0 : f;
        }
    }

    /**
     * 结束下拉刷新
     */
    public void finishRefresh() {
        // Removing the fallback first keeps a later timer from running this method a second time.
        removeCallbacks(hideRunnable);
        pullHeight = 0;
        if (this.refreshCompleted && this.refreshListener != null) {
            this.refreshListener.showResult();
        }
        this.refreshCompleted = false;
        if (svgaImageView != null) {
            // Runs whether or not a completion was reported, so the image is reset on every
            // finish.
            svgaImageView.a(0,false);
        }
    }

    public void completeRefresh() {
        this.refreshCompleted = true;
        LzLogger.log((Object) "refreshComplate");
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The stop and clear calls depend on a(), but hideAndNotifyDone runs either way,
                // so onDone always follows completeRefresh after about one second.
                if (svgaImageView != null&&svgaImageView.a()) {
                    LzLogger.log((Object) "refreshComplate and clearAnimation()");
                    svgaImageView.d();
                    svgaImageView.clearAnimation();
                }
                hideAndNotifyDone();
            }
        }, 1000);
        //主要是防止有其他因素导致没有隐藏动画，那么隐藏未刷新完成的效果
        postDelayed(hideRunnable, 5000L);
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        // Repeating the current state does nothing; this.state is written after the switch, so
        // each case still sees the previous state.
        if (state != this.state) {
            switch (state) {
                case 0:
                    LzLogger.log((Object) "setState STATE_NORMAL");
                    break;
                //松手刷新
                case 1:
                    LzLogger.log((Object) "setState STATE_RELEASE_TO_REFRESH");
                    if (this.state != 1) {
                    }
                    break;
                //刷新中
                case 2:
                    LzLogger.log((Object) "setState STATE_REFRESHING");
                    if (svgaImageView != null) {
                        // isShown is false when this view or an ancestor is not visible; both are
                        // forced visible so playback shows even without a prior pull.
                        if (!isShown()) {
                            svgaImageView.setVisibility(VISIBLE);
                            setVisibility(VISIBLE);
                        }
                        if(svgaImageView.a()){
                            svgaImageView.clearAnimation();
                        }
                        svgaImageView.b();
                        LzLogger.log((Object) "SvgaImageView startAnimation() 开始执行svga动画播放");
                    }
                    // onRefresh fires each time the state changes into 2.
                    if (this.refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                    break;
                case 3:
                    //刷新完成
                    LzLogger.log((Object) "setState STATE_DONE");
                    break;
            }
            this.state = state;
        }
    }

    public void setStatusTextViewColor(@ColorRes int resid) {
        // 此视图没有状态文字，无需设置颜色
    }


    /**
     * 收起
     */
    private void hideAndNotifyDone() {
        // Hides before notifying, so the listener sees the header already gone.
        setVisibility(GONE);
        if (this.refreshListener != null) {
            this.refreshListener.onDone();
        }
    }

    public interface RefreshListener {

        /**
         * 出现结果
         */
        void showResult();

        /**
         * 开始刷新
         */
        void onRefresh();

        /**
         * 刷新结束
         */
        void onDone();


    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }
}
