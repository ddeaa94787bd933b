/*
 * Shows an SVGA animation view in place of an anchor view and swaps back to the anchor on hide or
 * after an optional timeout. Builder creates an SVGAImageView and attaches it to the anchor's
 * parent with the anchor's layout params or given ones. It passes the url to an SVGAParser whose
 * completion callback sets the video item and notifies LiveGuideSvgaListenter. build returns a
 * LiveGuideSvga that keeps the anchor as its placeholder. show and hide flip visibility between
 * the two views and call b or d on the SVGA view according to a(). show also arms a one-shot timer
 * that calls hide, and every public method is synchronized on the instance.
 */
package com.dorvinia.lizhifm.livebusiness.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.opensource.svgaplayer.SVGAImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class LiveGuideSvga {

    private Observable mHideTimer;
    private Disposable mHideTimerDisposable;
    private SVGAImageView mSvgaView;
    private View mPlaceholderView;
    /**
     * Zero or negative disables the auto-hide timer.
     */
    private int mAutoHideSeconds;
    public interface LiveGuideSvgaListenter {
        void onReady(SVGAImageView svgaImageView, SVGAVideoEntity videoItem);
        void onError(String errorInfo);
    }

    public LiveGuideSvga(SVGAImageView svgaImageView, View placeholderView, int autoHideSeconds) {
        mSvgaView = svgaImageView;
        // The animation view starts hidden; the placeholder keeps whatever visibility it has.
        mSvgaView.setVisibility(View.GONE);
        mPlaceholderView = placeholderView;
        mAutoHideSeconds = autoHideSeconds;
    }

    private void scheduleAutoHide() {
        if (mAutoHideSeconds > 0) {
            // One-shot: emits once after the delay, then completes.
            mHideTimer = Observable.timer(mAutoHideSeconds, TimeUnit.SECONDS);
            mHideTimer.subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Kept so hide can cancel a pending timer.
                            mHideTimerDisposable = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            onHideTimeout(aLong);
                        }

                        void onHideTimeout(Long aLong) {
                            // Clears the reference before hide, which also disposes this finished
                            // timer's subscription.
                            mHideTimer = null;
                            hide();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Builds a SVGAImageView beside the anchor view and loads the animation from url.
     */
    public static class Builder {
        private View anchorView;

        private ViewGroup.LayoutParams layoutParams;

        private View.OnClickListener clickListener;

        private String url;

        /**
         * When false, build returns null, so callers must check the result.
         */
        private boolean enabled = true;

        private SVGAImageView svgaView;

        private ViewGroup container;

        /**
         * With its initial false value, each build call creates a fresh SVGAImageView.
         */
        private boolean viewCreated = false;

        private LiveGuideSvgaListenter listener;

        private SVGAVideoEntity videoItem;

        private boolean loop = true;

        private int autoHideSeconds;

        private Context context;

        public Builder(View anchorView) {
            this.anchorView = anchorView;
            this.context = anchorView.getContext();
        }

        public Builder setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setLayoutParams(ViewGroup.LayoutParams layoutParams) {
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public Builder setAutoHideSeconds(int seconds) {
            this.autoHideSeconds = seconds;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setListener(LiveGuideSvgaListenter listener) {
            this.listener = listener;
            return this;
        }

        public LiveGuideSvga build() {
            if (!enabled) {
                return null;
            }
            if (!viewCreated) {
                svgaView = new SVGAImageView(anchorView.getContext());

                // Without a ViewGroup parent, the new view is created but not attached to any
                // layout.
                if (anchorView.getParent() != null && anchorView.getParent() instanceof ViewGroup) {
                    container = (ViewGroup) anchorView.getParent();
                    container.addView(svgaView);
                }


                if (layoutParams != null) {
                    svgaView.setLayoutParams(layoutParams);
                } else {
                    // Shares the anchor's LayoutParams object, so both views are laid out by the
                    // same rules.
                    svgaView.setLayoutParams(anchorView.getLayoutParams());
                }
            }

            if (clickListener != null) {
                svgaView.setOnClickListener(clickListener);
            }
            if (!TextUtils.isEmpty(url)) {
                SVGAParser svgaParser = new SVGAParser(context);
                // The result reaches the callbacks below; the wrapper returned by build does not
                // depend on them.
                svgaParser.b(url, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        LogUtils.debug("%s", "parse onComplete");
                        Builder.this.videoItem = videoItem;
                        // loop true maps to a loops value of 0, and false maps to 1.
                        svgaView.setLoops(loop?0:1);
                        svgaView.setVideoItem(Builder.this.videoItem);
                        if (listener != null) {
                            // onReady runs after the video item is on the view, so the listener
                            // can call show straight away.
                            listener.onReady(svgaView, videoItem);
                        }
                    }

                    @Override
                    public void onError() {
                        LogUtils.debug("%s", "parse onError");
                        if (listener != null) {
                            listener.onError("parse onError");
                        }
                    }
                });
            }
            // The anchor becomes the placeholder that show hides and hide restores.
            return new LiveGuideSvga(svgaView, anchorView, autoHideSeconds);
        }
    }

    public synchronized boolean isPlaying() {
        return mSvgaView.a();
    }

    public synchronized void show() {
        // Calling hide first disposes any earlier timer, so repeated show calls restart the
        // countdown instead of stacking timers: with 5 seconds, a show at t and another at t+3
        // hide at t+8.
        hide();
        mPlaceholderView.setVisibility(View.GONE);
        mSvgaView.setVisibility(View.VISIBLE);
        if (!mSvgaView.a()) {
            mSvgaView.b();
        }
        scheduleAutoHide();
    }

    /**
     * Like show, but the placeholder takes the given visibility instead of GONE.
     */
    public synchronized void showWithPlaceholderVisibility(int visibility){
        hide();
        mPlaceholderView.setVisibility(visibility);
        mSvgaView.setVisibility(View.VISIBLE);
        if (!mSvgaView.a()) {
            mSvgaView.b();
        }
        scheduleAutoHide();
    }

    public synchronized void hide() {
        mPlaceholderView.setVisibility(View.VISIBLE);
        mSvgaView.setVisibility(View.GONE);
        if (mSvgaView.a()) {
            mSvgaView.d();
        }
        // Disposing here stops a pending auto-hide from firing after a manual hide.
        if (mHideTimerDisposable != null) {
            mHideTimerDisposable.dispose();
            mHideTimerDisposable = null;
        }
    }

    public synchronized void hideWithPlaceholderVisibility(int visibility) {
        // View.VISIBLE is 0, so only INVISIBLE (4) or GONE (8) change the placeholder; passing
        // VISIBLE leaves it as it was.
        if (visibility > 0) {
            mPlaceholderView.setVisibility(visibility);
        }
        mSvgaView.setVisibility(View.GONE);
        if (mSvgaView.a()) {
            mSvgaView.d();
        }
        if (mHideTimer != null) {
            mHideTimer.unsubscribeOn(AndroidSchedulers.mainThread());
        }
    }
}
