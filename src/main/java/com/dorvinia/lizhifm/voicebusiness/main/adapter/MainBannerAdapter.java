package com.dorvinia.lizhifm.voicebusiness.main.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.BannerCard;

import java.util.ArrayList;
import java.util.List;

/**
 * The home banner's pages: one image per banner, sized to the pager (width by width * aspect
 * until the card tells the measured size). Clicks are the pager's own.
 */
public class MainBannerAdapter extends PagerAdapter {
    private final Context context;
    private final List<BannerCard> banners = new ArrayList<>();
    private final float aspect;
    private int itemWidth;
    private int itemHeight;

    public MainBannerAdapter(Context context, List<BannerCard> banners, float aspect) {
        this.context = context;
        this.aspect = aspect;
        setData(banners);
    }

    public void setData(List<BannerCard> banners) {
        this.banners.clear();
        if (banners != null) {
            this.banners.addAll(banners);
        }
        notifyDataSetChanged();
    }

    public void updateItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int width = itemWidth > 0 ? itemWidth : container.getWidth();
        int height = itemHeight > 0 ? itemHeight : (int) (width * aspect);
        image.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT));
        BannerCard banner = banners.get(position);
        if (banner.image != null) {
            LZImageLoader.getInstance().displayImage(banner.image, image);
        }
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
