/*
 * Supplies the row layout and view holder for PlaylistItem entries in an adapter built on
 * LayoutProvider. onCreateViewHolder inflates voice_main_play_list_item, and the holder binds its
 * views by annotation. bindItem then passes the row index to the holder and fills the cover,
 * operate-tag image, title, owner name and play count from the item. Row taps go to an optional
 * IOnItemClickedListener given at construction; with the no-argument constructor it stays null,
 * and taps do nothing beyond the instrumentation enter and exit calls.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.common.base.views.widget.roundimageview.RoundedCornerImageView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.R2;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PlaylistItem;

public class PlaylistProvider extends LayoutProvider<PlaylistItem, PlaylistProvider.ViewHolder> {

    /**
     * Null when the no-argument constructor is used, so it is checked on every tap.
     */
    private IOnItemClickedListener onItemClickedListener;

    public PlaylistProvider(IOnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    public PlaylistProvider() { }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull PlaylistItem item, int index) {
        holder.setPosition(index);
        holder.bindData(item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        return new ViewHolder(layoutInflater.inflate(R.layout.voice_main_play_list_item, parent, false));
    }

    /**
     * Non-static, so the click handler reads the provider's onItemClickedListener field at tap
     * time rather than a copy taken at bind.
     */
    public class ViewHolder extends LayoutProvider.BaseViewHolder {

        @BindView(R2.id.iv_cover)
        RoundedCornerImageView ivCover;
        @BindView(R2.id.img_operate_tag)
        ImageView imgOperateTag;
        @BindView(R2.id.tv_title)
        TextView tvTitle;
        @BindView(R2.id.tv_anchor_name)
        TextView tvAnchorName;
        @BindView(R2.id.tv_listen_count)
        TextView tvListenCount;
        @BindView(R2.id.tv_tag)
        TextView tvTag;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView; every id must be present in the inflated
            // layout or binding fails.
            ButterKnife.bind(this, itemView);
        }

        /**
         * A null item leaves the row's views and click handler exactly as an earlier binding left
         * them.
         */
        public void bindData(PlaylistItem item) {
            if (item != null) {
                // An empty cover URL sets the default drawable directly. Otherwise the loader
                // center-crops the image, with that same drawable given as the fallback.
                if (!TextUtils.isEmpty(item.cover)) {
                    ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                            .centerCrop()
                            .setFallbackResId(R.drawable.voice_main_default_voice_bg)
                            .build();
                    LZImageLoader.getInstance().displayImage(item.cover, ivCover, options);
                } else {
                    ivCover.setImageResource(R.drawable.voice_main_default_voice_bg);
                }
                // The operate-tag image is shown only when the playlist carries a tag URL, and is
                // set to GONE otherwise, so a recycled row drops the previous item's tag.
                if (!TextUtils.isEmpty(item.playlist.getOperateTag())) {
                    imgOperateTag.setVisibility(View.VISIBLE);
                    LZImageLoader.getInstance().displayImage(item.playlist.getOperateTag(), imgOperateTag);
                } else {
                    imgOperateTag.setVisibility(View.GONE);
                }
                tvTitle.setText(item.name);
                tvAnchorName.setText(item.ownerName);
                tvListenCount.setText(item.getPlayCountText());
                // The text tag is hidden on every bind; nothing here shows it.
                tvTag.setVisibility(View.GONE);
                // A new listener replaces the previous item's on every bind, so a tap reports the
                // item currently shown in the row.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (onItemClickedListener != null) {
                            onItemClickedListener.onItemClicked(v, item);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

            }
        }
    }

    public interface IOnItemClickedListener {
        void onItemClicked(View view, PlaylistItem data);
    }
}
