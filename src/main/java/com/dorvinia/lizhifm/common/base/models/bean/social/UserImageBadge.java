package com.dorvinia.lizhifm.common.base.models.bean.social;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;

/**
 * 图片徽章：图片地址、宽高比与文字
 */
public class UserImageBadge extends UserBadge {
    public String badgeUrl;
    public float aspect;
    public String text;

    /** 徽章图片之间的间距（像素） */
    protected int getImagesSpace() {
        return 0;
    }

    /** 按给定尺寸算出的徽章图片高度（像素） */
    protected int getImageHeight(int imageSize) {
        return imageSize;
    }

    /** Image size the badge is drawn at, before getImageHeight scales it. */
    private static final int IMAGE_SIZE = 16;

    /**
     * An image of the badge's url, as high as getImageHeight gives and as wide as its aspect
     * (width / height) asks, spaced from the next badge by getImagesSpace.
     */
    @Override
    public View createUserBadgeView(Context context, View convertView, ImageLoaderOptions.ImageLoaderOptionsBuilder options, ImageLoadingListener imageLoadingListener, int viewType) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int height = getImageHeight(IMAGE_SIZE);
        int width = aspect > 0 ? (int) (height * aspect) : height;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.rightMargin = getImagesSpace();
        params.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LZImageLoader.getInstance().displayImage(badgeUrl, imageView, options.build(), imageLoadingListener);
        return imageView;
    }
}
