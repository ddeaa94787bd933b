/*
 * Hands callers the image loader builder returned by ImageLoaderHelper.builder() on each with()
 * call, keeping no state in this class.
 */
package com.dorvinia.lizhifm.host;

import com.dorvinia.lizhifm.common.base.router.provider.host.ILiveImageLoaderBuilderService;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILiveImageLoaderService;
import com.dorvinia.lizhifm.common.base.utils.live.ImageLoaderHelper;

public class LiveImageLoaderServiceImpl implements ILiveImageLoaderService {

    @Override
    public ILiveImageLoaderBuilderService with() {
        return ImageLoaderHelper.builder();
    }
}
