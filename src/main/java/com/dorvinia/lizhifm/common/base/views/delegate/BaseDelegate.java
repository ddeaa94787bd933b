package com.dorvinia.lizhifm.common.base.views.delegate;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;

/** A part of a fragment's page that follows the fragment's lifecycle. */
public class BaseDelegate extends FragmentDelegate {

    public BaseDelegate(BaseFragment fragment) {
        super(fragment);
    }

    /** The activity of the fragment, or null once either is gone. */
    public BaseActivity getHostActivity() {
        return getActivity2();
    }
}
