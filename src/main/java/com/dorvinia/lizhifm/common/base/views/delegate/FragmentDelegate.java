/*
 * Base class for objects that follow a BaseFragment's lifecycle. Each callback, including the
 * onVisible and onLowMemory hooks, is an empty default for subclasses to override. The fragment is
 * held weakly through WeakDelegate, so getActivity2 finds the activity through the fragment.
 */
package com.dorvinia.lizhifm.common.base.views.delegate;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;

public class FragmentDelegate extends WeakDelegate{
    /**
     * Stores the fragment weakly; the activity reference stays null.
     */
    public FragmentDelegate(BaseFragment activityRef) {
        super(activityRef);
    }

    public void onDestroy() {

    }

    public void onAttach(Context pActivity) {

    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    public void onCreate(@Nullable Bundle savedInstanceState) {

    }

    public void onStart() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    public void onDestroyView() {

    }

    public void onDetach() {

    }

    public void onVisible() {

    }

    public void onLowMemory() {

    }
}
