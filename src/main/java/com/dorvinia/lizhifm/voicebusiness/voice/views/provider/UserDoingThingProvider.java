/*
 * Binds UserDoingThing items into rows showing a cover, title, status, an optional subtitle and an
 * animated SpectrumAnimView. Rows are inflated from a layout, filled in bind, and wired to a
 * UserDoingThingClickListener that sends taps back to the provider's itemClickListener. Attach and
 * detach callbacks drive the shared SpectrumAnimManager: any row entering the window starts its
 * animation, and any row leaving pauses it.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.social.msg.UserDoingThing;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.common.base.views.widget.SpectrumAnimView;
import com.dorvinia.lizhifm.common.managers.SpectrumAnimManager;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;

public class UserDoingThingProvider extends LayoutProvider<UserDoingThing, UserDoingThingProvider.UserDoingThingHolder> {
    @Override
    protected void bindItem(@NonNull UserDoingThingHolder holder,
                            @NonNull UserDoingThing data,
                            int position) {
        holder.setPosition(position);
        holder.bind(data);
    }

    @Override
    protected void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // This runs for every row attached, so scrolling a row back in starts the shared animation
        // again after a detach paused it.
        SpectrumAnimManager.getInstance().startAnimation();
    }

    @Override
    protected void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Any single detach pauses the shared animation, even while other rows of this type stay
        // on screen, until the next attach.
        SpectrumAnimManager.getInstance().pauseAnimation();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new UserDoingThingHolder(inflater.inflate(R.layout.voice_user_plus_user_doing_thing_view,
                parent, false));
    }

    class UserDoingThingHolder extends LayoutProvider.BaseViewHolder {
        private ImageView coverView;
        private TextView titleView;
        private TextView statusView;
        private TextView subtitleView;
        SpectrumAnimView playingView;

        public UserDoingThingHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_cover);
            titleView = itemView.findViewById(R.id.tv_title);
            statusView = itemView.findViewById(R.id.tv_status);
            subtitleView = itemView.findViewById(R.id.tv_sub_title);
            playingView = itemView.findViewById(R.id.iv_playing_status);
        }

        void bind(UserDoingThing data) {
            // A null item leaves every view, the click listener and the playing indicator as an
            // earlier bind set them.
            if (data == null) {
                return;
            }
            ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                    .setCornerRadius(DensityUtils2.dpToPx(8.0F))
                    .dontCrossFade()
                    .setErrorResId(R.drawable.bg_round_80ffffff_52dp)
                    .build();
            LZImageLoader.getInstance().displayImage(data.imageUrl, coverView, options);
            titleView.setText(data.title);
            statusView.setText(data.status);

            // An empty subtitle hides the view with GONE, so the row closes the gap instead of
            // keeping blank space.
            if (!StringUtils2.isEmpty(data.subtitle)) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(data.subtitle);
            } else {
                subtitleView.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new UserDoingThingClickListener(this, data));

            // The tag is set only once per view, to the holder's toString() at its first bind;
            // later binds keep that value because the tag is no longer null.
            if (playingView.getTag() == null){
                playingView.setTag(toString());
            }
            // The running check avoids restarting an indicator that is already animating from an
            // earlier bind of this recycled row.
            if (!playingView.isRunning()){
                playingView.start();
            }

        }

        final void onItemClicked(UserDoingThing holder, View v) {
            // The parameter named holder is the bound item; the listener is read at tap time, and
            // a tap with none set is dropped.
            if (UserDoingThingProvider.this.itemClickListener != null) {
                UserDoingThingProvider.this.itemClickListener.onItemClick(holder);
            }
        }
    }
}
