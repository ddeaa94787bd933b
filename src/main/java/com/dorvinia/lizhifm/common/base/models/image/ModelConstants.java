package com.dorvinia.lizhifm.common.base.models.image;

import com.dorvinia.lizhifm.library.ImageLoaderOptions;

/**
 * 常用图片加载参数，取自 ImageOptions
 */
public class ModelConstants {
    public static final ImageLoaderOptions userCover = ImageOptions.userCover;
    public static final ImageLoaderOptions userCoverSmall = ImageOptions.userCoverSmall;
    public static final ImageLoaderOptions voiceMainBg = ImageOptions.voiceMainBg;
}
