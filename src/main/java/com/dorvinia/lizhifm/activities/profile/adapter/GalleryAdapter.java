/*
 * Shows a list of Picture entries as RecyclerView cells, where a cell whose original file is the
 * marker string "*#add_pic" becomes an add button instead of a photo. bindItem chooses the visible
 * views for each cell and stores the file in the item view's tag. It also installs click and
 * long-click handlers that read that tag back and forward to the IGalleryHandler: the marker cell
 * calls addPic, and any other cell calls onPicClick or onPicLongClick with the file and position.
 * setPictures only swaps the reference.
 */
package com.dorvinia.lizhifm.activities.profile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.Picture;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.List;

/**
 * 相册Adapter
 */
@SuppressWarnings("unchecked")
public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * Item count and every bind read this list directly, so a null or empty list shows no cells.
     */
    private List<Picture> pictures;
    /**
     * Optional; while it is null, taps do nothing and long presses are still consumed.
     */
    protected IGalleryHandler handler;

    public GalleryAdapter(Context context) {
        this.context = context;
    }

    public List<Picture> getPictures() {
        return pictures;
    }

    public void setPictures(List<Picture> pictures) {
        this.pictures = pictures;
    }

    public void setHandler(IGalleryHandler fragment) {
        this.handler = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.user_center_user_gallery_item_view, parent, false));
    }

    public void bindItem(final ViewHolder holder, final int position) {
        // Leaves the cell untouched when the list is null or empty, which avoids an index error if
        // the list was cleared after the count was taken.
        if (ListUtils.isEmpty(pictures)) {
            return;
        }

        String file = pictures.get(position).photo.original.file;
        // The marker entry shows only the add icon and hides both the photo and the upload label.
        if ("*#add_pic".equals(file)) {
            holder.profileAddImg.setVisibility(View.VISIBLE);
            holder.profileImg.setVisibility(View.GONE);
            holder.tvUploading.setVisibility(View.GONE);
        } else {
            holder.profileAddImg.setVisibility(View.GONE);
            holder.profileImg.setVisibility(View.VISIBLE);
            // A blank or null path falls back to the default cover drawable instead of going to
            // the image loader.
            if (!StringUtils2.isBlankOrNull(file)) {
                LZImageLoader.getInstance().displayImage(file, holder.profileImg);
            } else {
                holder.profileImg.setImageResource(R.drawable.default_user_cover);
            }

            //正在上传提示文字
            if (pictures.get(position).listId == 0) {
                // Entries with listId 0 show the uploading label and any other id hides it, which
                // also resets a recycled cell.
                holder.tvUploading.setVisibility(View.VISIBLE);
            } else {
                holder.tvUploading.setVisibility(View.GONE);
            }
        }

        // The tag carries the file to both listeners, so each acts on the file this bind
        // displayed.
        holder.itemView.setTag(file);
        holder.itemView.setOnClickListener(new GalleryClickListener(this, holder, position));
        // Returns true even when no handler is set, so the long press is always consumed.
        holder.itemView.setOnLongClickListener(v -> {
            if (handler != null) {
                String file1 = (String) holder.itemView.getTag();
                if ("*#add_pic".equals(file1)) {
                    handler.addPic();
                } else {
                    handler.onPicLongClick(file1, position);
                }
            }
            return true;
        });
    }

    /**
     * Reached through GalleryClickListener; it reads the file from the tag rather than the list,
     * the same way the long-click path does.
     */
    final void onItemClick(ViewHolder holder, int position, View v) {
        if (handler != null) {
            String file = (String) holder.itemView.getTag();
            if ("*#add_pic".equals(file)) {
                handler.addPic();
            } else {
                handler.onPicClick(file, position);
            }
        }
    }

    public Picture getPicture(int position) {
        // Returns null for a null list or for a position at or past its size; for example, with
        // three pictures, position 3 gives null.
        return (pictures != null && pictures.size() > position ? pictures.get(position) : null);
    }

    @Override
    public int getItemCount() {
        return pictures == null ? 0 : pictures.size();
    }

    /**
     * ButterKnife.bind fills these fields through the generated ViewHolder binding, which is why
     * they are package-visible.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.profile_img)
        RoundedImageView profileImg;
        @BindView(R.id.profile_add_img)
        IconFontTextView profileAddImg;
        @BindView(R.id.tv_uploading)
        TextView tvUploading;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Positions passed to these callbacks are the positions captured when the cell was bound.
     */
    public interface IGalleryHandler {
        void addPic();

        void onPicClick(String filepath, int position);

        void onPicLongClick(String filepath, int position);
    }
}
