/*
 * Enables or disables a refresh container and a scrolling view together, so that each is active
 * only when the app bar and the scrolling content sit at a matching edge. The constructor
 * registers for AppBarLayout offset changes when all three views are non-null. onOffsetChanged
 * caches two app bar flags and onScrolled reacts to RecyclerView scrolling; both then call
 * updateEnabledState, which combines those flags with the content's scroll limits. onScrolled also
 * calls one of four empty hooks that subclasses can override. detachListeners unregisters both
 * listeners and clears the views.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.utils.AppBarUtils;

public class AppBarScrollListener extends RecyclerView.OnScrollListener implements AppBarLayout.OnOffsetChangedListener {

    private AppBarLayout appBarLayout;
    private ViewGroup refreshView;
    private ViewGroup scrollView;
    /**
     * Starts true so that, before the first offset callback, content that cannot scroll leaves
     * both views enabled; the flags change only in onOffsetChanged.
     */
    private boolean appBarAtTop = true;
    private boolean appBarAtEnd;

    public AppBarScrollListener(AppBarLayout appBarLayout, ViewGroup refreshView, ViewGroup scrollView) {
        this.appBarLayout = appBarLayout;
        this.refreshView = refreshView;
        this.scrollView = scrollView;
        attachAppBarListener();
    }

    private void attachAppBarListener() {
        // Registration needs all three views; if any is null, no offset callbacks arrive and
        // updateEnabledState does nothing.
        if (appBarLayout != null && scrollView != null && refreshView != null) {
            appBarLayout.addOnOffsetChangedListener(this);
        }
    }

    public void detachListeners() {
        if (appBarLayout != null && scrollView != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
            if (scrollView instanceof RecyclerView) {
                ((RecyclerView) scrollView).removeOnScrollListener(this);
            }
            // With the views nulled, any later callback skips updateEnabledState's work, because
            // that method checks all three.
            this.appBarLayout = null;
            this.scrollView = null;
            this.refreshView = null;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        updateEnabledState();

        // The checks run in this order, so a list that cannot scroll either way reports top when
        // dy is zero or negative, and bottom when dy is positive.
        if(dy <= 0 && !recyclerView.canScrollVertically(-1)){
            onScrolledToTop();
        }else if(!recyclerView.canScrollVertically(1)){
            onScrolledToBottom();
        }else if(dy < 0){
            onScrollUp();
        }else if(dy > 0){
            onScrollDown();
        }
    }

    public void onScrollUp() {

    }

    public void onScrollDown() {

    }

    public void onScrolledToTop() {

    }

    public void onScrolledToBottom() {

    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        appBarAtTop = AppBarUtils.isNonNegative(verticalOffset);
        appBarAtEnd = AppBarUtils.isFullyScrolled(appBarLayout, verticalOffset);
        updateEnabledState();
    }

    private void updateEnabledState() {
        if (scrollView != null && appBarLayout != null && refreshView != null) {
            // When the content can scroll, both views are enabled only at a shared edge: content
            // at its top with appBarAtTop, or content at its bottom with appBarAtEnd. Any other
            // combination disables both.
            if (ViewCompat.canScrollVertically(scrollView, -1) || ViewCompat.canScrollVertically(scrollView, 1)) {
                if (appBarAtTop || appBarAtEnd) {
                    if (!ViewCompat.canScrollVertically(scrollView, -1) && appBarAtTop) {
                        refreshView.setEnabled(true);
                        scrollView.setEnabled(true);
                    } else if (appBarAtEnd && !ViewCompat.canScrollVertically(scrollView, 1)) {
                        refreshView.setEnabled(true);
                        scrollView.setEnabled(true);
                    } else {
                        refreshView.setEnabled(false);
                        scrollView.setEnabled(false);
                    }
                } else {
                    refreshView.setEnabled(false);
                    scrollView.setEnabled(false);
                }
            } else {
                // Content that fits without scrolling follows appBarAtTop alone.
                refreshView.setEnabled(appBarAtTop);
                scrollView.setEnabled(appBarAtTop);
            }
        }
    }
}
