/*
 * A ViewPager that owns its adapter. setBannerModels parses each JSON string into an
 * ImageBannerModel with Gson, fills the models list the adapter shares, and notifies the adapter,
 * which builds one center-cropped ImageView per model. A tap on a page passes that page's model to
 * the listener, which is read at tap time, so a listener set after the pages were built still
 * receives it.
 */
package com.dorvinia.lizhifm.template.common.views.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvinia.lizhifm.common.base.models.bean.ImageBannerModel;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/** Swipeable banner of the template square: one picture per banner; a tap reports that banner. */
public class RecordRoomBannerView extends ViewPager {

    public interface OnBannerClickListener {
        void onBannerClick(ImageBannerModel image);
    }

    /**
     * Shared by setBannerModels and BannerAdapter; its order is the page order.
     */
    private final List<ImageBannerModel> models = new ArrayList<>();
    private OnBannerClickListener listener;

    public RecordRoomBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new BannerAdapter());
    }

    /** Each entry is one banner as JSON (action, aspect, photo); unreadable entries are skipped. */
    public void setBannerModels(List<String> bannerModels) {
        // Old banners are dropped first, so a null list leaves the pager empty.
        models.clear();
        if (bannerModels != null) {
            Gson gson = new Gson();
            for (String json : bannerModels) {
                try {
                    ImageBannerModel model = gson.fromJson(json, ImageBannerModel.class);
                    // fromJson yields null for an empty string, and such entries are skipped just
                    // as malformed ones are.
                    if (model != null) {
                        models.add(model);
                    }
                } catch (JsonSyntaxException e) {
                    LogUtils.error(e);
                }
            }
        }
        // Without this the pager would keep the previous page count and pages.
        getAdapter().notifyDataSetChanged();
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ImageBannerModel model = models.get(position);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Pages without an original photo stay blank but can still be tapped.
            if (model.photo != null && model.photo.original != null) {
                LZImageLoader.getInstance().displayImage(model.photo.original.file, imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBannerClick(model);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so pages
            // show the new models even when the count is unchanged.
            return POSITION_NONE;
        }
    }
}
