package com.dorvinia.lizhifm.common.base.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/** Adding and removing a FragmentManager's fragments. */
public class FragmentUtils {

    /** Adds fragment into the container, under tag, unless a fragment with that tag is there. */
    public static void addFragment(int containerId, FragmentManager manager, Fragment fragment, String tag) {
        if (manager.findFragmentByTag(tag) == null) {
            manager.beginTransaction().add(containerId, fragment, tag).commitAllowingStateLoss();
        }
    }

    /** Removes every fragment that the manager holds, at once. */
    public static void removeAllFragments(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        if (fragments == null || fragments.isEmpty()) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    public static void clearFragments(FragmentManager manager) {
        removeAllFragments(manager);
    }
}
