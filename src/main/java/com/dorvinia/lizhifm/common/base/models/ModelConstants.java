package com.dorvinia.lizhifm.common.base.models;

import com.dorvinia.lizhifm.library.ImageLoaderOptions;

/**
 * 常用图片加载参数，取自 image.ImageOptions
 */
public class ModelConstants {

    public static class ImageOptions {
        public static final ImageLoaderOptions userCover = com.dorvinia.lizhifm.common.base.models.image.ImageOptions.userCover;
        public static final ImageLoaderOptions userCoverSmall = com.dorvinia.lizhifm.common.base.models.image.ImageOptions.userCoverSmall;
        public static final ImageLoaderOptions radioCornerCover = com.dorvinia.lizhifm.common.base.models.image.ImageOptions.radioCornerCover;
        public static final ImageLoaderOptions plainCover = com.dorvinia.lizhifm.common.base.models.image.ImageOptions.plainCover;
    }
}
