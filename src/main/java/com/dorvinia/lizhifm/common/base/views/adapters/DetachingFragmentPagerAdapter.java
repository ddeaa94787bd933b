/*
 * Pager adapter that keeps each page's Fragment in the FragmentManager under a tag from
 * getFragmentName and, when a page leaves, detaches it instead of removing it. instantiateItem and
 * destroyItem queue their work on one shared transaction that is opened lazily and committed in
 * finishUpdate, so changes take effect only once finishUpdate runs. A returning page is found by
 * its tag and reattached, so getFragment runs only when no fragment with that tag exists yet.
 * setPrimaryItem tracks the current page and moves the menu and user-visible flags onto it.
 */
package com.dorvinia.lizhifm.common.base.views.adapters;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 销毁页面时只 detach 对应 Fragment 的 {@link PagerAdapter}.
 */
public abstract class DetachingFragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    /**
     * Open transaction between instantiateItem or destroyItem and the next finishUpdate; null when
     * nothing is pending.
     */
    private FragmentTransaction currentTransaction = null;
    /**
     * Fragment last marked visible by setPrimaryItem.
     */
    private Fragment currentPrimaryItem = null;

    public DetachingFragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    /**
     * 返回指定位置的 Fragment, 供 {@link #instantiateItem(ViewGroup, int)} 使用.
     */
    public abstract Fragment getFragment(int position);

    /**
     * 返回添加到 {@link FragmentManager} 时使用的 Fragment tag.
     */
    public abstract String getFragmentName(int position);

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        String name = getFragmentName(position);
        // Tags must be unique per page, because two positions with the same tag would share one
        // fragment.
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            currentTransaction.attach(fragment);
        } else {
            fragment = getFragment(position);
            currentTransaction.add(container.getId(), fragment, name);
        }

        // 不是当前页时, 隐藏其菜单项并标记为对用户不可见
        if (fragment != currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        // Detaching keeps the fragment registered under its tag, which lets instantiateItem find
        // and reattach it later.
        currentTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Only a change of page moves the flags; repeated calls for the same page do nothing.
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            if (currentTransaction != null) {
                // The field is cleared before executing, so even if executePendingTransactions
                // fails the next update opens a fresh transaction; any exception is logged and not
                // rethrown.
                currentTransaction.commitAllowingStateLoss();
                currentTransaction = null;
                fragmentManager.executePendingTransactions();
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // Returns null, so the adapter keeps no state of its own across recreation;
        // instantiateItem looks pages up by tag instead.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

}
