/*
 * Pages through Picture entries in a ViewPager, building each page as a padded, full-size
 * ImageView loaded from the picture's original file. instantiateItem returns the view itself as
 * the page key, which isViewFromObject and destroyItem rely on. Each page's click goes through
 * UserPlusClickListener back to onItemClick, which hands the Picture to the optional listener.
 */
package com.dorvinia.lizhifm.activities.profile.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.Picture;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;

import java.util.List;

/**
 * 相册Adapter
 */
public class UserPlusGalleryAdapter extends PagerAdapter {
    /**
     * Computed once in pixels when the class loads and applied to all four sides of each page
     * image.
     */
    public final static int padding = ScreenUtils.dpToPx(6f);
    private List<Picture> pictures;

    private IOnUserPicClickListener listener;

    public UserPlusGalleryAdapter(List<Picture> pictures) {
        this.pictures = pictures;
    }

    public void setClickListener(IOnUserPicClickListener onClickListener) {
        listener = onClickListener;
    }

    public int getCount() {
        return pictures == null ? 0 : pictures.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page's own view is its key, so equality with the returned object identifies the
        // page.
        return view.equals(o);
    }

    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView pictureView = new ImageView(container.getContext());
        ViewGroup.LayoutParams params = new ViewPager.LayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        pictureView.setLayoutParams(params);
        pictureView.setBackgroundResource(R.drawable.voice_8dp_solid_stroke_ffffff_6dp);
        pictureView.setPadding(padding, padding, padding, padding);
        container.addView(pictureView);
        LZImageLoader.getInstance().displayImage(getPicturePath(position), pictureView);
        pictureView.setOnClickListener(new UserPlusClickListener(this, position));
        return pictureView;
    }

    final void onItemClick(int position, View v) {
        // Clicks on pages without a path are ignored, so the listener only receives pictures that
        // have original photo data.
        if (listener != null && getPicturePath(position) != null)
            listener.onUserPicClick(pictures.get(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        // Only views are ever returned as keys; the type check skips anything else.
        if (view instanceof View) {
            container.removeView((View) view);
        }
    }

    public String getPicturePath(int position) {
        // Follows the picture, photo and original links and returns null at the first missing one
        // or for an empty list.
        return ListUtils.isEmpty(pictures) ||
                pictures.get(position) == null ||
                pictures.get(position).photo == null ||
                pictures.get(position).photo.original == null
                ? null : pictures.get(position).photo.original.file;

    }

    public interface IOnUserPicClickListener {
        void onUserPicClick(Picture picture);
    }
}
