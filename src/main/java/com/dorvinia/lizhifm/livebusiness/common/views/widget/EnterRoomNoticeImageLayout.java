/*
 * Shows a horizontal row of badge images sized from each badge's aspect ratio. setBadges reuses
 * existing ImageView children in order and creates more through BadgeImageHelper when the list is
 * longer. Leftover children are removed and recycled, and the whole layout is set to GONE when no
 * child remains.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.common.base.models.bean.BadgeImage;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.utils.BadgeImageHelper;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.List;

public class EnterRoomNoticeImageLayout extends LinearLayout {

    private static final int badgeHeight = ScreenUtils.dpToPx(12.0F);
    private static final int badgeSizeLarge = ScreenUtils.dpToPx(16.0F);
    public EnterRoomNoticeImageLayout(Context context) {
        this(context, null);
    }

    public EnterRoomNoticeImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnterRoomNoticeImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setBadges(List<BadgeImage> badgeImages) {
        // A null or empty list counts as zero badges, so every child is removed and the layout is
        // hidden.
        int badgeCount = (badgeImages == null || badgeImages.isEmpty()) ? 0 : badgeImages.size();
        int childCount = getChildCount();
        int childIndex = 0;
        for (int i = 0; i < badgeCount; i++) {
            ImageView badge;
            if (childIndex < childCount) {
                badge = (ImageView) getChildAt(childIndex);
                // Reused children are made visible again, because loadBadge hides a child whose
                // URL was blank.
                badge.setVisibility(View.VISIBLE);
                childIndex++;
            } else {
                badge = BadgeImageHelper.createBadgeView(getContext());
                addView(badge);
            }
            String url = badgeImages.get(i).badgeUrl;
            float aspect = badgeImages.get(i).badgeAspect;
            // Width is height divided by aspect. With a 36px height, an aspect of 0.5 gives 72px.
            // An aspect of zero or below is treated as 1, which gives a square badge.
            int badgeWidth = (int) (badgeHeight / (aspect > 0f ? aspect : 1f));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(badgeWidth, badgeHeight);
            lp.gravity = Gravity.CENTER_VERTICAL;
            lp.rightMargin = ScreenUtils.dpToPx(8.0F);
            badge.setLayoutParams(lp);
            loadBadge(badge, url, badgeWidth, badgeHeight);
        }
        // 移除多余的徽章，移除后后面的子view前移，下标不变
        while (childIndex < childCount) {
            ImageView badge = (ImageView) getChildAt(childIndex);
            if (badge != null) {
                removeViewAt(childIndex);
                BadgeImageHelper.recycleBadgeView(badge);
                // Decrementing childCount ends the loop once every surplus child is gone. A null
                // child is stepped over instead.
                childCount--;
            } else {
                childIndex++;
            }
        }
        // Visibility follows the number of children, so children hidden for a blank URL still keep
        // the row visible.
        if (getChildCount() > 0) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    private void loadBadge(ImageView imageView, String url, int width, int height) {
        try {
            if (!StringUtils2.isBlankOrNull(url)) {
                ImageLoaderOptions imageLoaderOptions;
                // The size override is applied only when both sides are positive. A width of 0,
                // from a very large aspect, loads without it.
                if (width > 0 && height > 0) {
                    imageLoaderOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                            .centerCrop()
                            .dontAnimate()
                            .centerCrop()
                            .setOverrideSize(width, height)
                            .setFallbackResId(R.color.transparent)
                            .dontCrossFade()
                            .build();
                    LZImageLoader.getInstance().displayImage(url, imageView, imageLoaderOptions);
                } else {
                    imageLoaderOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                            .centerCrop()
                            .dontAnimate()
                            .centerCrop()
                            .setFallbackResId(R.color.transparent)
                            .dontCrossFade()
                            .build();
                    LZImageLoader.getInstance().displayImage(url, imageView, imageLoaderOptions);
                }
            } else {
                // A blank URL hides the ImageView but leaves it as a child, so it can be reused
                // later.
                imageView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure while building options or loading is logged and swallowed, and the badge
            // view is left as it was.
            LogUtils.error(e);
        }
    }
}
