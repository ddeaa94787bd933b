package com.dorvinia.lizhifm.usercenter.fragment;

import com.dorvinia.lizhifm.common.base.views.delegate.BaseDelegate;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;

/**
 * Adds nothing to BaseDelegate; all behaviour comes from the base class.
 */
public class UserCenterFragmentPresenter extends BaseDelegate {


    public UserCenterFragmentPresenter(BaseFragment mFragment) {
        super(mFragment);
    }
}
