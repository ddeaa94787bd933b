/*
 * Delays the first data load until the fragment has both had its activity created and is visible
 * according to getUserVisibleHint. It then calls onLazyLoad once per view lifetime. Either
 * onActivityCreated or setUserVisibleHint can complete the pair, so their order does not matter.
 * onDestroyView resets both flags so a recreated view loads again.
 */
package com.dorvinia.lizhifm.common.base.views.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

/**
 * fragment的懒加载实现
 */
public abstract class BaseLazyFragment extends BaseFragment {

    /**
     * @注释       是否已经调用过onActivityCreated
     */
    protected boolean isActivityCreated;

    /**
     * @注释       是否已经加载
     */
    protected boolean isLoaded;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isActivityCreated = true;
        //在加载之前需要判断fragment是否显示
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // super runs first, so BaseFragment's visibility handling happens before any lazy load
        // triggered here.
        tryLazyLoad();

    }

    /**
     * Example: an offscreen pager page gets onActivityCreated with a false hint and skips loading.
     * A later true hint then loads it.
     */
    private void tryLazyLoad() {
        //当fragment已经显示而且还没有加载，进行加载
        if (getUserVisibleHint() && isActivityCreated && !isLoaded) {
            onLazyLoad();
            isLoaded = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isLoaded = false;
        isActivityCreated = false;
    }

    @UiThread
    public void onLazyLoad() {

    }

}
