/*
 * Pages through a list of image URLs, giving each page an inflated single-image layout whose image
 * view is loaded by LZImageLoader. A null URL list yields zero pages. destroyItem detaches the
 * page view and appends it to recycledViews.
 */
package com.dorvinia.lizhifm.template.common.views.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.template.R;

import java.util.LinkedList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private LinkedList<View> recycledViews = null;
    private List<String> imageUrls;

    public ImagePagerAdapter(Context context, List<String> imageUrls) {
        recycledViews = new LinkedList<>();
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity is the
        // match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PageImageHolder holder;
        View convertView;
        if (recycledViews.size() == 0) {
            convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_template_single_page_item, null);
            holder = new PageImageHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (PageImageHolder) (convertView = recycledViews.removeFirst()).getTag();
        }

        convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_template_single_page_item, null);
        holder = new PageImageHolder(convertView);
        convertView.setTag(holder);
        // The page view's id is set to its position in the list.
        convertView.setId(position);
        container.addView(convertView);

        // The position must be within imageUrls.
        String imageUrl = imageUrls.get(position);
        LZImageLoader.getInstance().displayImage(imageUrl, holder.image);
        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycledViews.add(view);
    }

    /**
     * Holds the image view of a page layout and is stored as that view's tag.
     */
    public final class PageImageHolder {
        ImageView image;

        public PageImageHolder(View view) {
            image = view.findViewById(R.id.anchor_img);
        }
    }

}
