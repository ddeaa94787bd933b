package com.dorvinia.lizhifm.livebusiness.common.utils;

import android.content.Context;
import android.support.v4.util.Pools;
import android.widget.ImageView;

/**
 * Pools of the small ImageViews that badge and level rows take and hand back, so that rows being
 * rebound reuse them. A pooled view is taken only for a row of the same context.
 */
public class BadgeImageHelper {
    private static final int POOL_SIZE = 32;

    private static final Pools.SimplePool<ImageView> imageViews = new Pools.SimplePool<>(POOL_SIZE);
    private static final Pools.SimplePool<ImageView> badgeViews = new Pools.SimplePool<>(POOL_SIZE);

    public static ImageView obtainImageView(Context context) {
        return obtain(imageViews, context);
    }

    public static void recycleImageView(ImageView imageView) {
        recycle(imageViews, imageView);
    }

    public static ImageView createBadgeView(Context context) {
        return obtain(badgeViews, context);
    }

    public static void recycleBadgeView(ImageView badge) {
        recycle(badgeViews, badge);
    }

    private static synchronized ImageView obtain(Pools.SimplePool<ImageView> pool, Context context) {
        ImageView view = pool.acquire();
        if (view == null || view.getContext() != context) {
            view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        return view;
    }

    private static synchronized void recycle(Pools.SimplePool<ImageView> pool, ImageView view) {
        if (view != null && view.getParent() == null) {
            view.setImageDrawable(null);
            pool.release(view);
        }
    }
}
