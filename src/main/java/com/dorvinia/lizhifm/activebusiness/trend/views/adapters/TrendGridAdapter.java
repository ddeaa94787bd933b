/*
 * Backs a grid of picked images on a publish screen, where each row is either an image (type 0) or
 * a trailing "+" add cell (type 1). The rows are held in items, and selectedMedia keeps the same
 * picks as BaseMedia for the preview. Tapping "+" opens the image picker and appends the result;
 * tapping an image opens a removable preview whose result replaces the whole list. Both paths go
 * through renderItems, which rebuilds the rows, re-adds "+" while fewer than nine rows exist and
 * refreshes the grid; the ImageSelectListener is told afterwards.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.core.model.trend.TrendMediaItem;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.middleware.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.middleware.imagepicker.listener.ImagePickerSelectListener;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.lizhifm.middleware.imagepicker.model.PreviewMode;
import com.dorvinia.lizhifm.middleware.imagepicker.model.SelectMode;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态的图片九宫格 Adapter
 */
public class TrendGridAdapter extends RecyclerView.Adapter<TrendGridAdapter.GridViewHolder> {

    private Context context;
    private List<TrendMediaItem> items = new ArrayList<>();
    /**
     * Runs parallel to the image rows in items and is handed to the preview so it can show and
     * remove the current picks.
     */
    private List<BaseMedia> selectedMedia = new ArrayList<>();

    private ImageSelectListener listener;

    public TrendGridAdapter(Context context, ImageSelectListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGridViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        bindGridViewHolder(holder, position);
    }

    /**
     * The second parameter receives the view type from onCreateViewHolder: 0 inflates the image
     * cell and anything else inflates the add cell.
     */
    public GridViewHolder createGridViewHolder(ViewGroup parent, int position) {
        GridViewHolder viewHolder = null;
        View convertView;
        if (position == 0) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_pub_trend_grid_item, parent, false);
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_pub_trend_add_item, parent, false);
        }

        viewHolder = new GridViewHolder(position, convertView);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        if (items.isEmpty()) {
            return 1;
        }
        return items.get(position).type;
    }

    public void bindGridViewHolder(GridViewHolder holder, final int position) {
        LogUtils.debug("onBindViewHolder holder=%s,position=%s", holder, position);
        final TrendMediaItem item = items.get(position);
        // Only image rows with a non-blank display path load a picture, which matters because the
        // add cell's holder has no imageView.
        if (getItemViewType(position) == 0 && item != null && item.image != null) {
            if (!StringUtils2.isBlankOrNull(item.image.getDisplayPath())) {
                final ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                        .dontCrossFade()
                        .setCornerRadius(ScreenUtils.dpToPx(4))
                        .build();
                LZImageLoader.getInstance().displayImageWithoutChangeUrl(item.image.getDisplayPath(),
                        holder.imageView, imageLoaderOptions);
            }
        }

        // The listener captures this row's item and position at bind time; every change goes
        // through notifyDataSetChanged, which rebinds the whole grid so these captures are
        // renewed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (item.type == 0) {
                    previewAndRemove(position);
                } else if (item.type == 1) {
                    openImagePicker();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 打开图库
     */
    private void openImagePicker() {
        // The maximum counts the free slots while items still holds the "+" row. For example, 3
        // images plus "+" make 4 rows, so the limit is 9 - 4 + 1 = 6, which allows nine images in
        // total.
        FunctionConfig config = new FunctionConfig.Builder()
                .setShowCamera(true)
                .setEnableCrop(true)
                .setTimeout(2500)
                .setSelectMode(SelectMode.SELECT_MODE_MULTIPLE)
                .setEnablePreview(true)
                .setSelectOrigin(true)
                .setMaxSelectNum(9 - items.size() + 1)
                .build();
        ImagePicker.getInstance().selectImage(context, config, new ImagePickerSelectListener() {
            @Override
            public void onImageSelected(List<BaseMedia> mediaList) {
                // Picked media are appended to the existing images without clearing them.
                renderItems(false, mediaList);
                if (listener != null) {
                    listener.onImageSelected();
                }
            }
        });
    }

    /**
     * 预览并且删除选中图片
     *
     * @param position 点击的图片位置
     */
    private void previewAndRemove(int position) {
        // The tapped index goes into the config through setOutputFormat, and the preview receives
        // selectedMedia in remove mode.
        FunctionConfig config = new FunctionConfig.Builder()
                .setPreviewMode(PreviewMode.PREVIEW_MODE_REMOVE)
                .setOutputFormat(position)
                .build();
        ImagePicker.getInstance().previewMultipleImage(context, config, selectedMedia, new ImagePickerSelectListener() {
            @Override
            public void onImageSelected(List<BaseMedia> mediaList) {
                // The preview hands back the remaining list, so both the rows and selectedMedia
                // are cleared and rebuilt from it.
                renderItems(true, mediaList);
                if (listener != null) {
                    listener.onImageSelected();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Drops the trailing row, optionally clears both lists, adds one image row per media item,
     * re-adds "+" under nine rows, then notifies. Example: 2 images plus "+" with 3 new picks
     * removes "+", leaves 5 image rows, and appends "+" for 6 rows.
     */
    public void renderItems(boolean shouldClear, List<BaseMedia> mediaList) {
        // 先移除末尾的“+”项，添加图片后再按需补回
        if (items.size() > 0) {
            items.remove(items.size() - 1);
        }
        if (shouldClear) {
            items.clear();
            selectedMedia.clear();
        }
        if (mediaList != null && mediaList.size() > 0) {
            for (BaseMedia media : mediaList) {
                LogUtils.debug("renderView path=%s", media.getDisplayPath());
                TrendMediaItem item = new TrendMediaItem();
                item.type = 0;
                item.image = media;
                if(items.size() <= 9){
                    items.add(item);
                }
            }

            selectedMedia.addAll(mediaList);
        }
        // Once nine image rows exist no "+" cell is added, so the picker can no longer be opened
        // from the grid.
        if (items.size() < 9) {
            TrendMediaItem item = new TrendMediaItem();
            item.type = 1;
            items.add(item);
        }

        notifyDataSetChanged();
    }

    public List<TrendMediaItem> getItems() {
        return items;
    }

    /**
     * Returns true when any row is the add cell, and false for a null or empty list.
     */
    public boolean hasAddButton() {
        if(items == null || items.size()==0){
            return false;
        }
        for (int i = 0; i < items.size(); i++) {
            TrendMediaItem item = items.get(i);
            if (item != null && item.type == 1) {//类型为1时，是“+”
                return true;
            }
        }
        return false;
    }
    
    /**
     * Holds the cell view; imageView is looked up only for image cells and stays null for the add
     * cell.
     */
    class GridViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public GridViewHolder(int viewType, View itemView) {
            super(itemView);

            if (viewType == 0) {
                imageView = (ImageView) itemView.findViewById(R.id.nine_grid_image);
            }

        }
    }

    /**
     * Notified after the picker or the preview returns and the grid has been re-rendered; the
     * adapter skips the call when no listener was given.
     */
    public interface ImageSelectListener {
        void onImageSelected();
    }
}
