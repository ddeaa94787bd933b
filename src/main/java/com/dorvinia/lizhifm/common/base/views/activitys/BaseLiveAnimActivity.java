/*
 * Activity base that hosts one overlay web view for animation effects, created lazily and attached
 * over the window's content view. addWebView creates the view, attaches it and optionally plays an
 * effect. closeWebView detaches it, while clearWebViewResource also releases its pending work and
 * drops the reference, so the next addWebView builds a new one. Effect resources can only be
 * looked up while the view is attached.
 */
package com.dorvinia.lizhifm.common.base.views.activitys;

import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.listeners.WebAnimEffect;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveAnimEffectRes;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebAnimEffect;
import com.dorvinia.lizhifm.common.base.views.widget.LiveAnimWebView;

/**
 * 添加对直播间web动画的支持，需要先调用addWebView才能使用直播间动画
 */
public abstract class BaseLiveAnimActivity extends NeedLoginOrRegisterActivity implements WebAnimEffect {

    protected LiveAnimWebView mLiveAnimWebView;

    @Override
    public LiveAnimWebView addWebView(LiveWebAnimEffect liveWebAnimEffect) {
        if (this.mLiveAnimWebView == null) {
            this.mLiveAnimWebView = new LiveAnimWebView(this);
        }
        // Reattaches the view after closeWebView detached it, and skips adding a view that already
        // has a parent, which would throw.
        if (this.mLiveAnimWebView.getParent() == null) {
            ((ViewGroup) this.findViewById(android.R.id.content)).addView(this.mLiveAnimWebView);
        }
        // A null effect only attaches the view without playing anything.
        if (liveWebAnimEffect != null) {
            this.mLiveAnimWebView.playEffect(liveWebAnimEffect);
        }
        return this.mLiveAnimWebView;
    }

    @Override
    public boolean closeWebView(boolean isClose) {
        // Returns false when there is no view or it is already detached, so repeated calls do
        // nothing more.
        if (this.mLiveAnimWebView != null && this.mLiveAnimWebView.getParent() != null) {
            mLiveAnimWebView.setShowState(false);
            ((ViewGroup) this.mLiveAnimWebView.getParent()).removeView(this.mLiveAnimWebView);
            return true;
        }
        return false;
    }


    @Override
    public LiveAnimEffectRes getLiveAnimEffectRes(String effectId) {
        // Yields null when the view is missing or detached, so callers must handle a null
        // resource.
        if (this.mLiveAnimWebView != null && this.mLiveAnimWebView.getParent() != null) {
            return this.mLiveAnimWebView.getAnimEffectRes(effectId);
        } else {
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Subclasses call this to tear the view down; onDestroy here only calls super.
     */
    public void clearWebViewResource() {
        if (this.mLiveAnimWebView != null) {
            this.mLiveAnimWebView.removeAllViews();
            if (this.mLiveAnimWebView.getParent() != null) {
                ((ViewGroup) this.mLiveAnimWebView.getParent()).removeView(this.mLiveAnimWebView);
            }
            this.mLiveAnimWebView.setTag(null);
            this.mLiveAnimWebView.clearPendingEvents();
            this.mLiveAnimWebView.clearPendingTrades();
            this.mLiveAnimWebView.releaseTimers();
            this.mLiveAnimWebView = null;
        }
    }
}
