/*
 * Transaction record list that uses sceneType 1 and cacheType 0 with a DealingSlipAdapter.
 * TRBaseFragment.onCreateView calls createView, which inflates the layout and assigns every view
 * field the base class relies on. The adapter starts with the records already cached for cacheType
 * 0, so earlier results show at once. The loading indicator sits 72 dp above the vertical middle
 * of the screen.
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
import com.dorvinia.lizhifm.activities.wallet.adapter.DealingSlipAdapter;
import com.dorvinia.lizhifm.activities.wallet.cache.RecordCache;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.lodingview.AVLoadingIndicatorView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeLoadListView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRefreshLoadListViewLayout;

public class DealingSlipFragment extends TRBaseFragment {

    @Nullable
    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both values have to be set before the cache is read below and before the base class
        // builds any SyncTaskScene from them.
        sceneType = 1;
        cacheType = 0;
        View view = inflater.inflate(R.layout.fragment_dealing_slip, container, false);
        swipeRefreshLayout = (SwipeRefreshLoadListViewLayout) view.findViewById(R.id.swipe_refresh_layout);
        listView = (SwipeLoadListView) view.findViewById(R.id.list_view);
        swipeRefreshLayout.initListView(R.id.list_view);
        loadingView = (AVLoadingIndicatorView) view.findViewById(R.id.loading_view);
        emptyView = view.findViewById(R.id.empty_view);
        netErrorView = view.findViewById(R.id.net_error_view);
        adapter = new DealingSlipAdapter(RecordCache.getRecords(cacheType));
        listView.setAdapter(adapter);
        FrameLayout.LayoutParams childLp = (FrameLayout.LayoutParams) loadingView.getLayoutParams();
        if (childLp == null) {
            // Used only when the inflated loading view has no layout params: wrap-content width,
            // 32 dp high, centred horizontally.
            childLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPx(container.getContext(), 32.0F));
            childLp.gravity = Gravity.CENTER_HORIZONTAL;
        }
        // Example: a 1920 px screen at 3 px per dp gives 960 - 216 = 744 px of top margin.
        childLp.topMargin = ScreenUtils.getScreenHeight(container.getContext()) / 2 - ScreenUtils.dpToPx(container.getContext(), 72.0F);
        loadingView.setLayoutParams(childLp);
        // With cached records the list shows right away; otherwise the loading view shows until
        // the first reply.
        if (adapter.isEmpty()) {
            tryLazyLoad();
        } else {
            showContent();
        }
        return view;
    }

}
