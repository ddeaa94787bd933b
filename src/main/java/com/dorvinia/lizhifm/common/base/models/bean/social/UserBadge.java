package com.dorvinia.lizhifm.common.base.models.bean.social;

import android.content.Context;
import android.view.View;

import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;

/**
 * 用户徽章. Each kind builds its own view; badge views of the same type are recycled, so
 * convertView, when given, was made by a badge of this type.
 */
public abstract class UserBadge {
    public int badgeType;

    public int getBadgeType() {
        return badgeType;
    }

    public abstract View createUserBadgeView(Context context, View convertView, ImageLoaderOptions.ImageLoaderOptionsBuilder options, ImageLoadingListener imageLoadingListener, int viewType);
}
