/*
 * Transaction record list that uses sceneType 2, like the income list, but cacheType 2 and a
 * WithdrawalsAdapter. TRBaseFragment.onCreateView calls createView, which inflates the layout and
 * fills the view fields the base class needs. Records cached for cacheType 2 seed the adapter so
 * they appear before the first reply. The loading indicator is placed 120 dp above the middle of
 * the screen.
 */
package com.dorvinia.lizhifm.activities.wallet.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.wallet.adapter.WithdrawalsAdapter;
import com.dorvinia.lizhifm.activities.wallet.cache.RecordCache;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.lodingview.AVLoadingIndicatorView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeLoadListView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRefreshLoadListViewLayout;

public class WithdrawalsFragment extends TRBaseFragment {

    @Nullable
    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The shared sceneType means income and withdrawal requests differ only in cacheType, and
        // both values must be set before the cache read below.
        sceneType = 2;
        cacheType = 2;
        View view = inflater.inflate(R.layout.fragment_withdrawals, container, false);
        swipeRefreshLayout = (SwipeRefreshLoadListViewLayout) view.findViewById(R.id.swipe_refresh_layout);
        listView = (SwipeLoadListView) view.findViewById(R.id.list_view);
        swipeRefreshLayout.initListView(R.id.list_view);
        loadingView = (AVLoadingIndicatorView) view.findViewById(R.id.loading_view);
        emptyView = view.findViewById(R.id.empty_view);
        netErrorView = view.findViewById(R.id.net_error_view);
        adapter = new WithdrawalsAdapter(RecordCache.getRecords(cacheType));
        listView.setAdapter(adapter);
        FrameLayout.LayoutParams childLp = (FrameLayout.LayoutParams) loadingView.getLayoutParams();
        if (childLp == null) {
            // Applies only when the layout supplied no params: a wrap-content by 32 dp indicator,
            // centred horizontally.
            childLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPx(container.getContext(), 32.0F));
            childLp.gravity = Gravity.CENTER_HORIZONTAL;
        }
        // Example: screen height 1920 px at 3 px per dp yields 960 - 360 = 600 px.
        childLp.topMargin = ScreenUtils.getScreenHeight(container.getContext()) / 2 - ScreenUtils.dpToPx(container.getContext(), 120.0F);
        loadingView.setLayoutParams(childLp);
        // Without cached records only the loading indicator shows; with records the list appears
        // straight away.
        if (adapter.isEmpty()) {
            tryLazyLoad();
        } else {
            showContent();
        }
        return view;
    }

}
