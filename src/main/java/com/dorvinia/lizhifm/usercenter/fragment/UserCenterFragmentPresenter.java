package com.dorvinia.lizhifm.usercenter.fragment;

import com.dorvinia.lizhifm.common.base.views.delegate.FragmentDelegate;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;

/**
 * Adds nothing to FragmentDelegate; all behaviour comes from the base class.
 */
public class UserCenterFragmentPresenter extends FragmentDelegate {


    public UserCenterFragmentPresenter(BaseFragment mFragment) {
        super(mFragment);
    }
}
