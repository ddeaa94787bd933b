/*
 * Declares one call that returns the Fragment instance for the mine screen.
 */
package com.dorvinia.lizhifm.common.base.router.provider.usercenter;

import android.support.v4.app.Fragment;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

public interface IUserCenterModuleService extends IBaseService {

    Fragment getMineFragmentInstance();
}
