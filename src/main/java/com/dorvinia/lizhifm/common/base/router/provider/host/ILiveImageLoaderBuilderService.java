/*
 * Fluent builder contract: every configuring method returns the builder so calls chain, and
 * into(ImageView) returns nothing, so it ends the chain. A typical use is
 * with().load(url).placeholder(res).circle().into(view), starting from ILiveImageLoaderService.
 */
package com.dorvinia.lizhifm.common.base.router.provider.host;

import android.widget.ImageView;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

/**
 * 由 ImageLoaderHelper.ImageRequestBuilder 实现
 */
public interface ILiveImageLoaderBuilderService extends IBaseService {
    void into(ImageView image);

    ILiveImageLoaderBuilderService load(String imgUrl);

    ILiveImageLoaderBuilderService placeholder(int res);

    ILiveImageLoaderBuilderService circle();

    ILiveImageLoaderBuilderService centerCrop();

    ILiveImageLoaderBuilderService roundCorner(int roundCornerRadius);

    ILiveImageLoaderBuilderService circleCrop();

    ILiveImageLoaderBuilderService crossFade();

    ILiveImageLoaderBuilderService dontAnimate();

    ILiveImageLoaderBuilderService size(int widthPixels, int heightPixels);

    ILiveImageLoaderBuilderService error(int errorResId);
}
