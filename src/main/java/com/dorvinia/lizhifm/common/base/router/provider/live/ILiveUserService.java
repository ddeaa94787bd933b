/*
 * Service contract with one fetch that reports through an IFetchFollowTabNotifyListenter, taking a
 * useCache flag alongside.
 */
package com.dorvinia.lizhifm.common.base.router.provider.live;

import com.dorvinia.lizhifm.common.base.listeners.live.ILiveUserManagerListener;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

/**
 * 由 LiveUserServiceImpl 实现
 */
public interface ILiveUserService extends IBaseService {
    void getFollowNotifyMsg(boolean useCache, ILiveUserManagerListener.IFetchFollowTabNotifyListenter iFetchFollowTabNotifyListenter);
}
