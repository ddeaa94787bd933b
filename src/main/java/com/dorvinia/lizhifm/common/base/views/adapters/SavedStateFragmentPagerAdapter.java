/*
 * Pager adapter that removes a page's Fragment when it leaves but keeps its saved instance state
 * under the id from getItemId, so the page can be rebuilt from that state later. Live fragments
 * and saved states sit in two maps keyed by item id. instantiateItem and destroyItem queue work on
 * one lazily opened transaction, which finishUpdate commits immediately. saveState writes both
 * maps into a Bundle and restoreState reads them back, using an "f" prefix to tell fragment
 * entries apart from saved-state entries, while setPrimaryItem moves the menu and user-visible
 * flags onto the current page.
 */
package com.dorvinia.lizhifm.common.base.views.adapters;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 以 {@link #getItemId(int)} 为键保存被销毁的 {@link Fragment} 的状态,
 * 再次创建时可以恢复它们。
 */
public abstract class SavedStateFragmentPagerAdapter extends PagerAdapter {

    @NonNull
    private final FragmentManager fragmentManager;
    @Nullable
    private FragmentTransaction currentTransaction = null;
    @Nullable
    private Fragment currentPrimaryItem = null;
    /**
     * Maps each item id to the fragment currently added for it.
     */
    @NonNull
    private final LongSparseArray<Fragment> fragments = new LongSparseArray<>();
    /**
     * Maps each item id to the state saved when that page was destroyed; the state is applied on
     * the next instantiateItem for that id.
     */
    @NonNull
    private final LongSparseArray<Fragment.SavedState> savedStates = new LongSparseArray<>();

    public SavedStateFragmentPagerAdapter(@NonNull FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * 返回指定位置的 Fragment, 供 {@link #instantiateItem(ViewGroup, int)} 使用
     */
    public abstract Fragment getFragment(int position);

    /**
     * 返回与提供的位置关联的唯一标识符。
     */
    public abstract long getItemId(int position);

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        // Fragments are added into the container by its id, so a container without an id cannot
        // hold pages.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        long itemId = getItemId(position);
        // 先检查该 Fragment 是否已经存在
        Fragment fragment = fragments.get(itemId);
        if (fragment != null) {
            return fragment;
        }

        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        fragment = getFragment(position);

        // A state saved for this id is given to the new fragment before it is added, so the
        // fragment starts from that state.
        Fragment.SavedState savedState = savedStates.get(itemId);
        if (savedState != null) {
            fragment.setInitialSavedState(savedState);
        }

        if (fragment != null) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
            fragments.put(itemId, fragment);
            // With item id 42 the fragment tag is "f42", the same key form that saveState uses.
            currentTransaction.add(container.getId(), fragment, "f" + itemId);
        }

        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;

        // getItemPosition decides whether state is kept: POSITION_NONE means the page is gone, and
        // its state is dropped.
        int position2 = getItemPosition(fragment);

        // The id is found by searching the map for this fragment; a fragment not in the map is
        // handled under id -1.
        int index = fragments.indexOfValue(fragment);
        long itemId = (index != -1) ? fragments.keyAt(index) : -1;
        if (index != -1) {
            fragments.removeAt(index);
        }

        // State is saved only for a fragment that is still added to the manager.
        if (fragment.isAdded() && position2 != PagerAdapter.POSITION_NONE) {
            savedStates.put(itemId, fragmentManager.saveFragmentInstanceState(fragment));
        } else {
            savedStates.remove(itemId);
        }

        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        // The fragment is removed rather than detached, so only its saved state remains until the
        // page is recreated.
        currentTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @Nullable Object object) {
        Fragment fragment = (Fragment) object;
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
    public void finishUpdate(@NonNull ViewGroup container) {
        if (currentTransaction != null) {
            // Commits synchronously, so the queued adds and removes are applied before
            // finishUpdate returns.
            currentTransaction.commitNowAllowingStateLoss();
            currentTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        try {
            Bundle bundle = null;

            // Saved states go under their decimal id strings, with the id list under "states"; for
            // example, id 42 is stored under key "42".
            if (savedStates.size() > 0) {
                bundle = new Bundle();

                long[] ids = new long[savedStates.size()];
                for (int i = 0; i < savedStates.size(); i++) {
                    Fragment.SavedState savedState = savedStates.valueAt(i);
                    long itemId = savedStates.keyAt(i);
                    ids[i] = itemId;
                    bundle.putParcelable(Long.toString(itemId), savedState);
                }
                bundle.putLongArray("states", ids);
            }


            // Each live fragment that is still added is stored through the FragmentManager under
            // "f" plus its id, matching the tags from instantiateItem.
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.valueAt(i);
                if (fragment != null && fragment.isAdded()) {
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    String key = "f" + fragments.keyAt(i);
                    fragmentManager.putFragment(bundle, key, fragment);
                }
            }
            // Null when there are neither saved states nor added fragments; any exception is
            // logged and also yields null.
            return bundle;
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return null;
    }

    @Override
    public void restoreState(@Nullable Parcelable state, ClassLoader loader) {
        if (state != null) {
            try {
                Bundle bundle = (Bundle) state;
                bundle.setClassLoader(loader);

                long[] ids = bundle.getLongArray("states");
                // Both maps are cleared before refilling, so restored entries replace everything
                // held before.
                savedStates.clear();
                fragments.clear();
                if (ids != null) {
                    for (long id : ids) {
                        savedStates.put(id, (Fragment.SavedState) bundle.getParcelable(Long.toString(id)));
                    }
                }

                for (String key : bundle.keySet()) {
                    // Only fragment entries start with "f"; the "states" list and the numeric
                    // state keys do not. Key "f42" restores to id 42.
                    if (key.startsWith("f")) {
                        Fragment fragment = fragmentManager.getFragment(bundle, key);
                        if (fragment != null) {
                            // 恢复的 Fragment 先隐藏菜单项
                            fragment.setMenuVisibility(false);

                            fragments.put(Long.parseLong(key.substring(1)), fragment);
                        } else {
                            // A key with no matching fragment in the manager is logged and
                            // skipped.
                            LogUtils.warn("Bad fragment at key %s", key);
                        }
                    }
                }
            } catch (IllegalStateException e) {
                // Only IllegalStateException is caught here; it is logged, and the maps keep
                // whatever was restored before it was thrown.
                LogUtils.error(e);
            }
        }
    }

}
