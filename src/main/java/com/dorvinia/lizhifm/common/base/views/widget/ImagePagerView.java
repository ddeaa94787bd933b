/*
 * Shows one page per picture URL through its own PagerAdapter, and always has at least one page:
 * the default cover when there are no URLs. setImageUrls replaces the list, notifies the adapter
 * and jumps to the first page. Because getItemPosition returns POSITION_NONE, every live page is
 * destroyed and built again on each notify. Pages load their picture through LZImageLoader, and a
 * tap on any page calls onImageClick without a position.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.library.LZImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's pictures, one per page; without pictures it shows the default cover. A tap on a
 * picture is reported.
 */
public class ImagePagerView extends ViewPager {

    /**
     * Holds a copy of the elements, so later changes to the caller's list are not shown until
     * setImageUrls is called again.
     */
    private final List<String> urls = new ArrayList<>();
    /**
     * Only stored and read back through getUserId; nothing here loads by it.
     */
    private long userId;
    private ImagePagerViewListener listener;

    public ImagePagerView(Context context) {
        this(context, null);
    }

    public ImagePagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // E.g. no URLs gives one page for the cover, and three URLs give three pages.
                return Math.max(1, urls.size());
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // An empty list gives a count of 1, so position is 0 here.
                if (urls.isEmpty()) {
                    image.setImageResource(R.drawable.default_user_cover);
                } else {
                    LZImageLoader.getInstance().displayImage(urls.get(position), image);
                }
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onImageClick();
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // object is the ImageView returned by instantiateItem.
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Without POSITION_NONE, pages already built would keep their old pictures after
                // the URLs change.
                return POSITION_NONE;
            }
        });
    }

    public void setImagePagerViewListener(ImagePagerViewListener listener) {
        this.listener = listener;
    }

    /** Shows the user's pictures (null or empty: the default cover). */
    public void setImageUrls(long userId, List<String> pictureUrls) {
        this.userId = userId;
        urls.clear();
        if (pictureUrls != null) {
            urls.addAll(pictureUrls);
        }
        // Must follow any change to the data behind getCount; ViewPager throws if the count
        // changes without notification.
        getAdapter().notifyDataSetChanged();
        // Goes to the first page without animation after a new list arrives.
        setCurrentItem(0, false);
    }

    public long getUserId() {
        return userId;
    }

    public interface ImagePagerViewListener {
        void onImageClick();
    }
}
