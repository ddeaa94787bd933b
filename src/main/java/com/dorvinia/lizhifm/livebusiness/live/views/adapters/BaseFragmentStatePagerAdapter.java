/*
 * Supplies ViewPager pages as fragments keyed by a long id from getItemId rather than by position,
 * so pages can be inserted or moved. instantiateItem and destroyItem queue adds and removes on one
 * shared FragmentTransaction, and finishUpdate commits it at once and clears it, so the pager's
 * usual call order of startUpdate, instantiate/destroy, setPrimaryItem and finishUpdate is
 * required. The fragments map holds live pages per id, while savedStates keeps the instance state
 * of destroyed pages so that a page recreated under the same id gets its state back. saveState and
 * restoreState write both maps to a Bundle: "states" holds the id list, the decimal id keys each
 * saved state, and "f" plus the id keys each live fragment.
 */
package com.dorvinia.lizhifm.livebusiness.live.views.adapters;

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
 * <p>和{@link android.support.v4.app.FragmentStatePagerAdapter} 完全一致的改版，
 * 处理了FragmentStatePagerAdapter不能动态插入Fragment和处理更新页面的部分问题</p>
 *
 */
public abstract class BaseFragmentStatePagerAdapter extends PagerAdapter {

  /**
   * Every transaction, state save and fragment restore in this adapter goes through this manager.
   */
  @NonNull
  private final FragmentManager fragmentManager;
  /**
   * Shared by all add and remove calls in one update pass; it is created lazily and set back to
   * null by finishUpdate.
   */
  @Nullable
  private FragmentTransaction currentTransaction = null;
  /**
   * Last page marked primary, kept so that its menu and visibility hint can be switched off when
   * another page becomes primary.
   */
  @Nullable
  private Fragment currentPrimaryFragment = null;
  /**
   * Live fragments by item id, not by position; an id found here is reused by instantiateItem
   * instead of building a new fragment.
   */
  @NonNull
  private final LongSparseArray<Fragment> fragments = new LongSparseArray<>();
  /**
   * Instance state of destroyed pages by item id, applied to a new fragment created later under
   * the same id.
   */
  @NonNull
  private final LongSparseArray<Fragment.SavedState> savedStates = new LongSparseArray<>();

  public BaseFragmentStatePagerAdapter(@NonNull FragmentManager fragmentManager) {
    this.fragmentManager = fragmentManager;
  }

  /**
   * Return the Fragment associated with a specified position.
   */
  public abstract Fragment createFragment(int position);

  /**
   * @param position 本来用于用于标识fragment，所以可以用position来标识，但是在动态插入的过程中发现用position
   * 来判断fragment需不在的{@see android.support.v4.view.PagerAdapter#isViewFromObject(View, Object)}}无法正确比较，所以采用
   * 自定义的id来标识fragment
   * @return
   */
  public abstract long getItemId(int position);

  @Override
  public void startUpdate(@NonNull ViewGroup container) {
    // Fragments are added to the container by its view id, so a pager without an id could not host
    // them.
    if (container.getId() == View.NO_ID) {
      throw new IllegalStateException("ViewPager with adapter " + this
              + " requires a view id");
    }
  }

  @NonNull
  public LongSparseArray<Fragment> getFragments() {
    return fragments;
  }

  @NonNull
  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // If we already have this item instantiated, there is nothing
    // to do.  This can happen when we are restoring the entire pager
    // from its saved state, where the fragment manager has already
    // taken care of restoring the fragments we previously had instantiated.
    long itemId = getItemId(position);
    // Lookup by id means a page that moved still finds its fragment; e.g. id 42 at position 0 and
    // later at position 1 returns the same fragment.
    Fragment fragment = fragments.get(itemId);
    if (fragment == null) {
      if (currentTransaction == null) {
        currentTransaction = fragmentManager.beginTransaction();
      }
      fragment = createFragment(position);
      // 这里的savedStates不是按position进行保存的，所以在destoryItem的时候要小心处理
      Fragment.SavedState fss = savedStates.get(itemId);
      // The initial state must be set before the fragment is added, and the add only happens when
      // finishUpdate commits.
      if (fss != null) {
        fragment.setInitialSavedState(fss);
      }
      // New pages start with menu and visibility hint off; setPrimaryItem turns them on for the
      // current page.
      fragment.setMenuVisibility(false);
      // 注意这里itemId = instantiateItem 默认就是不使用  fragment来用作position的标识
      fragment.setUserVisibleHint(false);
      fragments.put(itemId, fragment);
      // The tag "f" plus the id matches the key that saveState uses for the same fragment, e.g. id
      // 42 gets tag f42.
      currentTransaction.add(container.getId(), fragment, "f" + itemId);
      LogUtils.info("jdoe - 新建 fragment = %d", fragment.hashCode());
    }
    return fragment;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
    Fragment fragment = (Fragment) object;
    // A result of POSITION_NONE means the page no longer exists, so its state is dropped rather
    // than saved.
    int fragmentPosition = getItemPosition(fragment);
    // The id is found by scanning the values by reference, because the position the pager passes
    // may no longer map to this fragment's id after an insert.
    int indexOfValue = fragments.indexOfValue(fragment);
    // If the fragment is not in the cache, cacheId stays -1 and the state is saved or removed
    // under -1.
    long cacheId = -1;
    if (indexOfValue != -1) {
      cacheId = fragments.keyAt(indexOfValue);

      fragments.removeAt(indexOfValue);
    }
    // State is kept only for an added fragment that still has a position; otherwise any old state
    // stored under that id is discarded.
    if (fragment.isAdded() && fragmentPosition != POSITION_NONE) {
      savedStates.put(cacheId, fragmentManager.saveFragmentInstanceState(fragment));
    } else {
      savedStates.remove(cacheId);
    }

    if (currentTransaction == null) {
      currentTransaction = fragmentManager.beginTransaction();
    }
    LogUtils.info("jdoe - 销毁 fragment = %d", fragment.hashCode());
    // The removal takes effect when finishUpdate commits the transaction.
    currentTransaction.remove(fragment);
  }

  @Override
  @SuppressWarnings("ReferenceEquality")
  public void setPrimaryItem(ViewGroup container, int position, @Nullable Object object) {
    Fragment fragment = (Fragment) object;
    // When the primary page is unchanged nothing happens; a null object hides the previous page
    // and leaves no primary page.
    if (fragment != currentPrimaryFragment) {
      if (currentPrimaryFragment != null) {
        currentPrimaryFragment.setMenuVisibility(false);
        currentPrimaryFragment.setUserVisibleHint(false);
      }
      if (fragment != null) {
        fragment.setMenuVisibility(true);
        fragment.setUserVisibleHint(true);
      }
      currentPrimaryFragment = fragment;
    }
  }

  @Override
  public void finishUpdate(ViewGroup container) {
    if (currentTransaction != null) {
      // Runs the queued adds and removes synchronously rather than posting them, and does not
      // throw if the host has already saved its state.
      currentTransaction.commitNowAllowingStateLoss();
      currentTransaction = null;
    }
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    // A page's view is its fragment's root view.
    return ((Fragment) object).getView() == view;
  }

  @Override
  public Parcelable saveState() {
    Bundle state = null;
    try {
      // Each saved state is stored under its decimal id, e.g. id 42 under "42", and all the ids
      // are listed in the "states" array so that restoreState can find them.
      if (savedStates.size() > 0) {
        state = new Bundle();
        long[] states = new long[savedStates.size()];
        for (int i = 0; i < savedStates.size(); i++) {
          Fragment.SavedState entry = savedStates.valueAt(i);
          states[i] = savedStates.keyAt(i);
          state.putParcelable(Long.toString(states[i]), entry);
        }
        state.putLongArray("states", states);
      }
      // Only fragments that are still added are written; putFragment stores a reference that the
      // FragmentManager resolves on restore.
      for (int i = 0; i < fragments.size(); i++) {
        Fragment f = fragments.valueAt(i);
        if (f != null && f.isAdded()) {
          if (state == null) {
            state = new Bundle();
          }
          long key = fragments.keyAt(i);
          // Fragments with negative ids are skipped, so those pages are not carried over and are
          // created again after a restore.
          if (key >= 0) {
            String keyString = "f" + key;
            fragmentManager.putFragment(state, keyString, f);
          }
        }
      }
    } catch (Exception e) {
      // Any failure drops the whole state and returns null, so the pager then restores nothing
      // from this adapter.
      LogUtils.error(e);
      state = null;
    }
    return state;
  }

  /**
   * Empties only the id-to-fragment cache; saved states and the fragments attached to the
   * FragmentManager are left as they are.
   */
  public void clearFragments() {
    if (fragments != null && fragments.size() > 0) {
      fragments.clear();
    }
  }

  @Override
  public void restoreState(@Nullable Parcelable state, ClassLoader loader) {
    try {
      if (state != null) {
        Bundle bundle = (Bundle) state;
        // The class loader must be set before the Fragment.SavedState parcelables are read.
        bundle.setClassLoader(loader);
        long[] states = bundle.getLongArray("states");
        // Both caches are replaced, not merged, with what the bundle holds.
        savedStates.clear();
        fragments.clear();
        if (states != null) {
          for (long key : states) {
            savedStates.put(key, (Fragment.SavedState) bundle.getParcelable(Long.toString(key)));
          }
        }
        for (String key : bundle.keySet()) {
          // Keys starting with "f" hold fragments; "states" and the plain decimal keys hold
          // saved-state entries.
          if (key.startsWith("f")) {
            Fragment f = fragmentManager.getFragment(bundle, key);
            if (f != null) {
              // The menu stays hidden until setPrimaryItem picks this page.
              f.setMenuVisibility(false);
              // The id is the key after the "f", e.g. "f42" becomes 42.
              fragments.put(Long.parseLong(key.substring(1)), f);
            } else {
              LogUtils.warn("Bad fragment at key %s", key);
            }
          }
        }
      }
    } catch (IllegalStateException e) {
      // Fragments read before the failure stay cached; the other pages are created anew.
      LogUtils.error(e);
    }
  }
}
