/*
 * Fans fragment lifecycle callbacks out to a list of FragmentDelegate objects registered with
 * addDelegate, on top of BaseLazyFragment's lazy loading. Each override walks the list in
 * insertion order and skips null entries. For attach, view created and activity created, the
 * superclass runs first and the delegates after it. For start, resume, pause, stop, teardown and
 * the lazy load, the delegates run first and the superclass after them.
 */
package com.dorvinia.lizhifm.common.base.views.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dorvinia.lizhifm.common.base.views.delegate.FragmentDelegate;

import java.util.ArrayList;
import java.util.List;

public class BaseDelegateFragment extends BaseLazyFragment {

    /**
     * A delegate must be added before the callbacks it needs fire. For example, a delegate added
     * after onAttach never sees that attach.
     */
    private List<FragmentDelegate> mDelegates = new ArrayList<>();

    /**
     * Duplicates are not filtered, so a delegate added twice receives each dispatched call twice.
     * Null is accepted here and skipped when dispatching.
     */
    protected void addDelegate(FragmentDelegate delegate) {
        mDelegates.add(delegate);
    }

    /**
     * Not called from any lifecycle method here, so it runs only when a caller invokes it
     * explicitly.
     */
    public void dispatchInit() {
        for (FragmentDelegate delegate : mDelegates) {
            if (delegate != null) {
                delegate.onDestroy();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        for (FragmentDelegate delegate : mDelegates) {
            if (delegate != null) {
                delegate.onAttach(context);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (FragmentDelegate delegate : mDelegates) {
            if (delegate != null) {
                delegate.onViewCreated(view, savedInstanceState);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        for (FragmentDelegate delegate : mDelegates) {
            if (delegate != null) {
                // Delegates get onCreate only once the activity is created. By then onViewCreated
                // has already passed them the view.
                delegate.onCreate(savedInstanceState);
            }
        }
    }

    @Override
    public void onStart() {
        for (FragmentDelegate delegate : mDelegates) {
            if (delegate != null) {
                delegate.onStart();
            }
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        for (FragmentDelegate delegate : mDelegates) {
            if (delegate != null) {
                delegate.onResume();
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        for (FragmentDelegate delegate : mDelegates) {
            if (delegate != null) {
                delegate.onPause();
            }
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        for (FragmentDelegate delegate : mDelegates) {
            if (delegate != null) {
                delegate.onStop();
            }
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        for (FragmentDelegate delegate : mDelegates) {
            if (delegate != null) {
                delegate.onVisible();
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        for (FragmentDelegate delegate : mDelegates) {
            if (delegate != null) {
                delegate.onDestroyView();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        for (FragmentDelegate delegate : mDelegates) {
            if (delegate != null) {
                delegate.onDetach();
            }
        }
        super.onDetach();
    }

    /**
     * onLazyLoad is reached through BaseLazyFragment's visibility check, so this dispatch happens
     * at most once per view lifetime.
     */
    @Override
    public void onLazyLoad() {
        for (FragmentDelegate delegate : mDelegates) {
            if (delegate != null) {
                delegate.onLowMemory();
            }
        }
        super.onLazyLoad();
    }
}
