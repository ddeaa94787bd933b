/*
 * Shows a loading screen whose cover image is filled in later with a blurred picture from a URL.
 * onCreate builds the image helper, onCreateView inflates the layout and finds the cover view, and
 * updateLoadingImage hands both to the helper, so it is meant to be called after the view exists.
 * The helper is released in onDestroy, and the remaining hooks report fragment timing and sessions
 * to the monitoring agent.
 */
package com.dorvinia.lizhifm.livebusiness.live.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.live.managers.LoadingViewHelper;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

@NBSInstrumented
public class LoadingFragment extends Fragment {
    private LoadingViewHelper viewHelper;
    private View rootView;
    private ImageView coverImage;

    /**
     * Attaches an empty argument bundle, so getArguments() on the returned fragment is non-null.
     */
    public static LoadingFragment newInstance() {
        Bundle bundle = new Bundle();
        LoadingFragment fragment = new LoadingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing opened here is closed by exitMethod at the end of onCreateView.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        viewHelper = new LoadingViewHelper();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_loading, container, false);
        coverImage = (ImageView) rootView.findViewById(R.id.view_live_prepare_cover);
        View result = rootView;
        NBSTraceEngine.exitMethod();
        return result;
    }

    public void updateLoadingImage(String url) {
        LogUtils.info("LIVE - LoadingFragment = %d  updateLoadingImage call, url = %s",hashCode(), url);
        // Uses the view found in onCreateView, so a call made before the view is created hands the
        // helper a null target.
        viewHelper.loadBlurImage(getContext(), url, coverImage, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != viewHelper) {
            viewHelper.release();
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
    }
}
