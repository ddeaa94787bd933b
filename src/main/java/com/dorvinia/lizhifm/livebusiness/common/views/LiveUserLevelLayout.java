/*
 * Lays out a horizontal row of small badge and level images loaded from URLs. Both setters reuse
 * existing child ImageViews where they can and take extra ones from BadgeImageHelper. Each child
 * is sized from an aspect value at a fixed height and gets its image from LZImageLoader through
 * loadIcon. Surplus children then go back to BadgeImageHelper. The row is shown when it ends with
 * at least one child and hidden otherwise.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.models.bean.UserLevel;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.utils.BadgeImageHelper;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.List;

public class LiveUserLevelLayout extends LinearLayout {
    /**
     * Icon heights in pixels, fixed when the class loads: 12 dp for user icons, 16 dp for level
     * icons.
     */
    private static final int badgeHeight = ScreenUtils.dpToPx(12f);
    private static final int levelHeight = ScreenUtils.dpToPx(16f);

    public LiveUserLevelLayout(Context context) {
        this(context, null);
    }

    public LiveUserLevelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveUserLevelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /**
     * Badge URLs fill the first slots and level covers follow. With 2 badges and 3 levels, size is
     * 5 and levelIndex is 2, so slots 0 and 1 use badgeUrls and slots 2 to 4 use levels 0 to 2.
     * Slots below levelIndex also read userLevels.get(i), so userLevels must hold at least as many
     * entries as badgeUrls whenever badges are given.
     */
    public void setLevelIcons(List<String> badgeUrls, List<UserLevel> userLevels) {
        int size = 0;
        int levelIndex = 0;
        if (badgeUrls != null && !badgeUrls.isEmpty()) {
            size = badgeUrls.size();
            levelIndex = size;
        }
        if (userLevels != null && userLevels.size() > 0) {
            size += userLevels.size();
        }
        int index = 0;
        int origChildCount = getChildCount();
        ImageView imageView;
        for (int i = 0; i < size; i ++) {
            // The first origChildCount slots reuse existing children and make them visible again,
            // since loadIcon hides a view for a blank URL. index counts the children reused.
            if (index < origChildCount) {
                imageView = (ImageView) getChildAt(index);
                imageView.setVisibility(VISIBLE);
                index ++;
            } else {
                imageView = BadgeImageHelper.obtainImageView(getContext());
                addView(imageView);
            }

            String url = "";
            LayoutParams layoutParams;
            float badgeAspect = 1.0f;
            if (i < levelIndex) {
                url = badgeUrls.get(i);
                badgeAspect = userLevels.get(i).mAspect;
            } else {
                url = userLevels.get(i - levelIndex).mCover;
                badgeAspect = userLevels.get(i - levelIndex).mAspect;
            }
            badgeAspect = badgeAspect > 0f ? badgeAspect : 1f;
            // Width is 16 dp divided by the aspect, and a non-positive aspect counts as 1. An
            // aspect of 2 gives a slot 8 dp wide and 16 dp high.
            final int levelWidth = ScreenUtils.dpToPx(16f / badgeAspect);
            layoutParams = new LayoutParams(levelWidth, levelHeight);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.rightMargin = ScreenUtils.dpToPx(4f);
            imageView.setLayoutParams(layoutParams);
            loadIcon(imageView, url, levelWidth, levelHeight);
        }

        // Removes the unused trailing children. index stays fixed because each removal shifts the
        // next surplus child into that position. Each removed view goes back to BadgeImageHelper.
        for (int i = index; i < origChildCount; i ++) {
            ImageView child = (ImageView) getChildAt(index);
            removeViewAt(index);
            BadgeImageHelper.recycleImageView(child);
        }

        // Visibility follows the final child count, so empty input hides the whole row.
        if (getChildCount() > 0) {
            setVisibility(VISIBLE);
        } else {
            setGravity(View.GONE);
            setVisibility(GONE);
        }
    }

    public void setUserIcons(LiveUser liveUser) {
        // All children are removed first, so origChildCount below is zero and each icon is placed
        // in a view taken from BadgeImageHelper.
        removeAllViews();
        int index = 0;
        int origChildCount = getChildCount();
        ImageView imageView;
        // The null checks sit in the loop condition, so a null user or icon list adds nothing and
        // the row ends up hidden.
        for (int i = 0; liveUser != null && liveUser.icons != null && i < liveUser.icons.size(); i ++) {
            if (index < origChildCount) {
                imageView = (ImageView) getChildAt(index);
                imageView.setVisibility(VISIBLE);
                index ++;
            } else {
                imageView = BadgeImageHelper.obtainImageView(getContext());
                addView(imageView);
            }
            // Clears any image or background left on the view before the new image loads.
            imageView.setImageBitmap(null);
            imageView.setBackgroundResource(0);
            final float badgeAspect = liveUser.icons.get(i).badgeAspect > 0f ? liveUser.icons.get(i).badgeAspect : 1f;
            // Width is 12 dp divided by the badge aspect; an aspect of 3 gives an icon 4 dp wide
            // and badgeHeight high.
            final int iconWidth = ScreenUtils.dpToPx(12f / badgeAspect);
            LayoutParams layoutParams = new LayoutParams(iconWidth, badgeHeight);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.rightMargin = ScreenUtils.dpToPx(getContext(), 4f);
            imageView.setLayoutParams(layoutParams);
            loadIcon(imageView, liveUser.icons.get(i).badgeUrl, iconWidth, badgeHeight);
        }

        for (int i = index; i < origChildCount; i++) {
            ImageView child = (ImageView) getChildAt(index);
            removeViewAt(index);
            BadgeImageHelper.recycleImageView(child);
        }

        if (getChildCount() > 0) {
            setVisibility(VISIBLE);
        } else {
            setGravity(View.GONE);
            setVisibility(GONE);
        }
    }

    /**
     * The size is passed to the loader only when both dimensions are positive. A blank or null URL
     * hides the view instead. Any exception is logged, not rethrown, so one bad icon leaves the
     * rest of the row intact.
     */
    private void loadIcon(ImageView imageView, String url, int width, int height) {
        try {
            if (!StringUtils2.isBlankOrNull(url)) {
                ImageLoaderOptions options;
                if (width > 0 && height > 0) {
                    // The fallback is the transparent colour, so a failed load leaves an empty
                    // slot of the given size.
                    options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                            .centerCrop()
                            .dontAnimate()
                            .centerCrop()
                            .setOverrideSize(width, height)
                            .setFallbackResId(R.color.transparent)
                            .dontCrossFade().build();
                    LZImageLoader.getInstance().displayImage(url, imageView, options);
                } else {
                    options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                            .centerCrop()
                            .dontAnimate()
                            .centerCrop()
                            .setFallbackResId(R.color.transparent)
                            .dontCrossFade().build();
                    LZImageLoader.getInstance().displayImage(url, imageView, options);
                }
            } else {
                imageView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
}
