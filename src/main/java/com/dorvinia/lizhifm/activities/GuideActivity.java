/*
 * Builds a ViewPager in code, with no layout file, from the int array extra "images". Each page is
 * a new center-cropped ImageView showing one drawable resource. A page is added to the container
 * when the pager asks for it and removed when the pager drops it.
 */
package com.dorvinia.lizhifm.activities;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.luojilab.router.facade.annotation.RouteNode;

/**
 * Guide pages: the given images (drawable resources), one per page; tapping the last one closes the guide.
 */
@RouteNode(path = "/GuideActivity")
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra becomes an empty array, so getCount and the checks below can use
        // images.length without a null check.
        final int[] images = getIntent().getIntArrayExtra("images") != null
                ? getIntent().getIntArrayExtra("images") : new int[0];
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int index) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageResource(images[index]);
                // With three images only index 2 gets the listener; with one image, that single
                // page closes the guide.
                if (index == images.length - 1) {
                    image.setOnClickListener(v -> finish());
                }
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(pager);
        // With no images the pager would be blank, so the activity closes right after setting it
        // up.
        if (images.length == 0) {
            finish();
        }
    }
}
