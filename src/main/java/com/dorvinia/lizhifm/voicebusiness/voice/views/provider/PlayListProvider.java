/*
 * Binds PlayList items into RecyclerView rows. onCreateViewHolder inflates the row layout, and
 * bindItem records the position and fills the cover, title, date and counts. Each bind installs a
 * PlayListClickListener that routes a tap back through the holder to the provider's
 * itemClickListener.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.utils.DateFormatter;
import com.dorvinia.lizhifm.common.base.utils.NumberFormatUtil;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;

public class PlayListProvider extends LayoutProvider<PlayList, PlayListProvider.PlayListHolder> {
    @Override
    protected void bindItem(@NonNull PlayListHolder holder,
                            @NonNull PlayList data,
                            int position) {
        holder.setPosition(position);
        holder.bind(data);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing false for attachToRoot leaves adding the row to RecyclerView, while the parent
        // still supplies the layout params.
        return new PlayListHolder(inflater.inflate(R.layout.voice_user_plus_playlist_item,
                parent, false));
    }

    class PlayListHolder extends LayoutProvider.BaseViewHolder {
        private ImageView coverView;
        private TextView titleView;
        private TextView dateView;
        private TextView voiceCountView;
        private TextView playCountView;

        public PlayListHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_cover);
            titleView = itemView.findViewById(R.id.tv_title);
            dateView = itemView.findViewById(R.id.tv_date);
            voiceCountView = itemView.findViewById(R.id.tv_voice_count);
            playCountView = itemView.findViewById(R.id.tv_play_count);
        }

        void bind(PlayList data) {
            // A null item returns before any view is touched, so the row keeps the texts, image
            // and click listener from any earlier bind.
            if (data == null) {
                return;
            }
            // Options are rebuilt on each bind: an 8dp corner radius converted to pixels, one
            // default background for both the error and fallback cases, and no cross-fade.
            ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                    .setCornerRadius(DensityUtils2.dpToPx(8.0F))
                    .setErrorResId(R.drawable.voice_main_default_voice_bg)
                    .setFallbackResId(R.drawable.voice_main_default_voice_bg)
                    .dontCrossFade()
                    .build();
            LZImageLoader.getInstance().displayImage(data.cover, coverView, options);
            titleView.setText(data.name);
            // The 1000L literal makes the product long; if createTime were an int, 1,700,000,000 *
            // 1000 would overflow int range.
            dateView.setText(DateFormatter.formatDate(data.createTime * 1000L));
            voiceCountView.setText(NumberFormatUtil.formatCount(data.size));
            playCountView.setText(NumberFormatUtil.formatCount((int)data.playCount));

            // Replacing the listener on every bind ties taps to this item rather than to whatever
            // the recycled row showed before.
            itemView.setOnClickListener(new PlayListClickListener(this, data));
        }

        final void onItemClicked(PlayList playList, View v) {
            // itemClickListener is read from the provider at tap time, so a listener set after
            // binding still receives clicks; with none set the tap is dropped.
            if (PlayListProvider.this.itemClickListener != null) {
                PlayListProvider.this.itemClickListener.onItemClick(playList);
            }
        }
    }
}
