/*
 * Keeps the list behind a post's image grid. Each entry is either a picked image (type 0) or the
 * add-image tile (type 1), and the tile is kept as the last entry. Tapping an image opens the
 * picker's preview in remove mode over selectedMedia, and its result replaces the whole selection.
 * Tapping the tile opens the picker for more images, and its result is appended. Both results pass
 * through setData, which takes the tile off the end, rebuilds the entries, puts the tile back
 * while fewer than nine entries exist, reports selectedMedia and refreshes the grid. Until setData
 * is first called the list is empty, so not even the add tile shows.
 */
package com.dorvinia.lizhifm.station.posts.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.middleware.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.middleware.imagepicker.listener.ImagePickerSelectListener;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.lizhifm.middleware.imagepicker.model.PreviewMode;
import com.dorvinia.lizhifm.middleware.imagepicker.model.SelectMode;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.posts.models.PostMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子九宫格视图适配器（最后一项是添加图片图标）
 */
public class PostImageGridAdapter extends RecyclerView.Adapter<PostImageGridAdapter.ImageViewHolder> {

    /**
     * Used only to open the image picker and preview screens.
     */
    private Context context;
    /**
     * setData removes the tail before rebuilding, relying on the add tile being the last entry
     * whenever it is present.
     */
    private List<PostMedia> items = new ArrayList<>();
    /**
     * Called with no arguments after either picker result has been applied.
     */
    private ImageSelectListener selectListener;
    /**
     * Handed selectedMedia after every setData call, before the grid refreshes.
     */
    private OnDataSetChangedListener dataSetChangedListener;

    /**
     * Collects every BaseMedia passed to setData since the last clearing call, including ones kept
     * out of items by the nine-entry cap. It is the list the preview screen shows.
     */
    private List<BaseMedia> selectedMedia = new ArrayList<>();

    public PostImageGridAdapter(Context context, ImageSelectListener listener, OnDataSetChangedListener dataSetChangedListener) {
        this.context = context;
        this.selectListener = listener;
        this.dataSetChangedListener = dataSetChangedListener;
    }

    /**
     * Reads PostMedia.type, so 0 means an image and 1 means the add tile; an empty list reports 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.isEmpty()) {
            return 1;
        } else {
            return items.get(position).type;
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Type 0 inflates the image cell; any other type inflates the add-image cell.
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_post_image_grid_item, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_post_add_image_item, parent, false);
        }
        return new ImageViewHolder(viewType, v);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        LogUtils.debug("onBindViewHolder holder=%s,position=%s", holder, position);
        final PostMedia postMedia = items.get(position);
        final int type = getItemViewType(position);
        // An image is loaded only for image entries that have a non-blank display path, using
        // center crop and 4 dp rounded corners.
        if (type == 0 && postMedia != null && postMedia.media != null) {
            if (!StringUtils2.isBlankOrNull(postMedia.media.getDisplayPath())) {
                ImageLoaderOptions imageLoaderOptions =
                        new ImageLoaderOptions.ImageLoaderOptionsBuilder().centerCrop()
                                .setCornerRadius(DensityUtils2.dpToPx(4.0F)).build();
                LZImageLoader.getInstance().
                        displayImageWithoutChangeUrl(postMedia.media.getDisplayPath(), holder.imageView, imageLoaderOptions);
            }
        }
        // The listener is reattached on every bind, so it captures this entry and this position;
        // image taps open the preview and add-tile taps open the picker.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (postMedia.type == 0) {
                    openImagePreview(position);
                } else if (postMedia.type == 1) {
                    openImagePicker();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void openImagePicker() {
        // The limit counts the add tile in items.size(). With three images plus the tile, the size
        // is 4, and 9 - 4 + 1 = 6 more may be picked, for nine in total.
        FunctionConfig build = new FunctionConfig.Builder()
                .setShowCamera(true).setEnableCrop(true).setTimeout(2500)
                .setSelectMode(SelectMode.SELECT_MODE_MULTIPLE).setEnablePreview(true)
                .setSelectOrigin(true).setMaxSelectNum(9 - items.size() + 1).build();
        ImagePicker.getInstance().selectImage(context, build, new ImagePickerSelectListener() {
            @Override
            public void onImageSelected(List<BaseMedia> medias) {
                // false keeps the existing entries, so the picked images are appended after them.
                PostImageGridAdapter.this.setData(false, medias);
                if (selectListener != null) {
                    selectListener.onImageSelected();
                }
            }
        });
    }

    private void openImagePreview(int position) {
        // Remove mode lets the user drop images from selectedMedia; the tapped position goes in
        // through setOutputFormat.
        FunctionConfig build = new FunctionConfig.Builder()
                .setPreviewMode(PreviewMode.PREVIEW_MODE_REMOVE).setOutputFormat(position).build();
        ImagePicker.getInstance().previewMultipleImage(context, build, selectedMedia, new ImagePickerSelectListener() {
            @Override
            public void onImageSelected(List<BaseMedia> medias) {
                // true clears items and selectedMedia first, so the returned list becomes the
                // whole selection.
                PostImageGridAdapter.this.setData(true, medias);
                if (selectListener != null) {
                    selectListener.onImageSelected();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setData(boolean isClear, List<BaseMedia> medias) {
        // Takes the trailing add tile off so new images land before it; it is added back below
        // only while there are fewer than nine entries.
        if (items.size() > 0) {
            items.remove(items.size() - 1);//先移除添加图片图标数据，稍后重新添加到末尾
        }
        if (isClear) {
            items.clear();
            selectedMedia.clear();
        }
        if (medias != null && medias.size() > 0) {
            for (BaseMedia m : medias) {
                LogUtils.debug("setData path=%s", m.getDisplayPath());
                PostMedia item = new PostMedia();
                item.type = 0;
                item.media = m;
                // The check runs before each add, so an image goes in while items.size() is nine
                // or less. Images beyond that are left out of items but still go into
                // selectedMedia below.
                if (items.size() <= 9) {//最多9张图片
                    items.add(item);
                }
            }
            selectedMedia.addAll(medias);
        }
        // With eight images, the tile becomes the ninth entry. With nine images, no tile is added,
        // so the picker can no longer be opened from the grid.
        if (items.size() < 9) {//不足9张图片，添加图标占最后1个位置
            PostMedia item = new PostMedia();
            item.type = 1;
            items.add(item);
        }

        if (dataSetChangedListener != null) {
            // The listener receives the selectedMedia field itself, not a copy.
            dataSetChangedListener.onImageListChanged(selectedMedia);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, including the trailing add tile when present.
     */
    public List<PostMedia> getItems() {
        return items;
    }

    public interface ImageSelectListener {

        /**
         * 图片选择变化回调
         */
        void onImageSelected();
    }

    public interface OnDataSetChangedListener {
        void onImageListChanged(List<BaseMedia> selectedMedia);
    }

    /**
     * imageView is looked up only for type 0 holders and stays null for the add tile.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ImageViewHolder(int viewType, View itemView) {
            super(itemView);
            if (viewType == 0) {
                imageView = (ImageView) itemView.findViewById(R.id.nine_grid_image);
            }
        }
    }
}
