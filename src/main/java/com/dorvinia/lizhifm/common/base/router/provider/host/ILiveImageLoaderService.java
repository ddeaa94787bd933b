/*
 * Entry contract whose with() returns the ILiveImageLoaderBuilderService on which load,
 * placeholder and the other options chain.
 */
package com.dorvinia.lizhifm.common.base.router.provider.host;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILiveImageLoaderBuilderService;

/**
 * 由 LiveImageLoaderServiceImpl 实现
 */
public interface ILiveImageLoaderService extends IBaseService {
    ILiveImageLoaderBuilderService with();
}
