/*
 * Supplies the user-center "mine" screen to other modules; each call returns a new
 * LZPaiMineFragment rather than a shared one.
 */
package com.dorvinia.lizhifm.usercenter.service;

import android.support.v4.app.Fragment;

import com.dorvinia.lizhifm.common.base.router.provider.usercenter.IUserCenterModuleService;
import com.dorvinia.lizhifm.usercenter.main.view.fragment.LZPaiMineFragment;

public class UserCenterModuleService implements IUserCenterModuleService {

    @Override
    public Fragment getMineFragmentInstance() {
        return new LZPaiMineFragment();
    }
}
