/*
 * Defers inflating a subclass layout until the fragment is visible to the user. onCreateView
 * inflates a shell holding a ViewStub and a footer, points the stub at getStubLayoutRes and shows
 * the footer. The stub is inflated there if the visible hint is already true, otherwise on the
 * first setUserVisibleHint(true) after the view exists. Each path calls onStubInflated with the
 * stored saved state and then onInflated, which sets the flag and hides the footer. The flag stops
 * the stub from being inflated twice, and it is cleared when a new view is created or the fragment
 * detaches.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.fragments;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;

public abstract class BaseViewStubFragment extends BaseFragment {

    protected abstract void onStubInflated(View view, @Nullable Bundle savedInstanceState);
    @LayoutRes
    protected abstract int getStubLayoutRes();

    private ViewStub viewStub;
    private FrameLayout footerLayout;
    /**
     * Holds the state from onCreateView so a later inflation in setUserVisibleHint can pass it on.
     */
    private Bundle savedInstanceState;

    private boolean inflated = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_viewstub, container, false);
        viewStub = (ViewStub) view.findViewById(R.id.fragmentViewStub);
        inflated = false;
        footerLayout = (FrameLayout) view.findViewById(R.id.list_footer_layout);
        viewStub.setLayoutResource(getStubLayoutRes());
        this.savedInstanceState = savedInstanceState;

        // The footer stays visible until the stub content is inflated.
        setFooterVisible(true);
        if (getUserVisibleHint() && !inflated) {
            onStubInflated(viewStub.inflate(), this.savedInstanceState);
            onInflated(view);
        }
        return view;
    }

    @CallSuper
    protected void onInflated(View view) {
        inflated = true;
        // With a null view the flag is still set, but the footer is left visible.
        if (view != null) {
            setFooterVisible(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // viewStub is null until onCreateView runs, so a visible hint that arrives earlier
            // does nothing here, and onCreateView inflates the stub instead.
            if (viewStub != null && !inflated) {
                onStubInflated(viewStub.inflate(), this.savedInstanceState);
                onInflated(getView());
            }
        }
    }

    void setFooterVisible(boolean visible) {
        if (footerLayout != null) {
            if (visible) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.GONE);
            }
        }
    }

    public boolean isInflated() {
        return inflated;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the flag lets the stub be inflated again when the fragment is attached and its
        // view is recreated.
        inflated = false;
    }
}
