/*
 * Service contract with a single boolean query that takes a BaseActivity and an integer type code.
 */
package com.dorvinia.lizhifm.common.base.router.provider.host;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;

/**
 * 由 AuthHelperServiceImpl 实现
 */
public interface IAuthHelperService extends IBaseService {
    boolean isUserLevelAboveAuthLevel(BaseActivity activity, int type);
}
