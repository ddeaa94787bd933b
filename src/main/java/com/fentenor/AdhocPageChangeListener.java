/*
 * Wraps an optional delegate ViewPager listener and forwards each callback to it. On scroll-state
 * changes it does its own work after the delegate: when the pager settles to idle while
 * AdhocManager has a pending change, that change is applied and the render engine's data store is
 * told scrolling stopped. Every other case tells the data store it is scrolling. onPageSelected is
 * wrapped in NBS instrumentation enter and exit calls. A null delegate skips the forwarding.
 */
package com.fentenor;

import android.support.v4.view.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class AdhocPageChangeListener implements ViewPager.OnPageChangeListener {
    private static final String TAG = "AdhocPagerChangeListener";

    /**
     * Set through setDelegate at any time; it stays null until then.
     */
    ViewPager.OnPageChangeListener delegate;

    public void setDelegate(ViewPager.OnPageChangeListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        AdhocLog.error(TAG, "onPageScrollStateChanged -------- state = " + state);
        if (delegate != null) {
            delegate.onPageScrollStateChanged(state);
        }
        // An idle state with no pending change falls to the else branch, so the data store hears
        // onScrolling there, not onScrollIdle.
        if(state == ViewPager.SCROLL_STATE_IDLE && AdhocManager.getInstance().hasPendingChange()) {
            // The pending change is applied before the data store is told scrolling is idle.
            AdhocManager.getInstance().handlePendingChange();
            RenderEngine.getInstance().getDataStore().onScrollIdle();
        } else{
            RenderEngine.getInstance().getDataStore().onScrolling();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (delegate != null) {
            delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The enter and exit calls bracket both the logging and the delegate call, so delegate
        // work is counted inside the selection.
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        AdhocLog.error(TAG, "onPageSelected -------- position = "+position);
        if (delegate != null) {
            delegate.onPageSelected(position);
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }
}
