/*
 * Shows a banner carousel as a single row of a RecyclerView list. The provider inflates the banner
 * layout. Each bind hands the TemplateBannerData's image models to a RecordRoomBannerView and
 * installs a click listener that records an analytics event through the Context given to the
 * constructor. The clicked image is not used, so every banner click sends the same event.
 */
package com.dorvinia.lizhifm.template.common.views.provider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.ImageBannerModel;
import com.dorvinia.lizhifm.common.base.models.bean.template.TemplateBannerData;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.template.R;
import com.dorvinia.lizhifm.template.common.base.analytics.EventTracker;
import com.dorvinia.lizhifm.template.common.views.widget.RecordRoomBannerView;

public class TemplateBannerProvider extends LayoutProvider<TemplateBannerData, TemplateBannerProvider.BannerViewHolder> {
    /**
     * Kept only for the analytics call in the banner click handler.
     */
    private Context context;

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflate, @NonNull ViewGroup parent) {
        return createViewHolder(inflate, parent);
    }

    public TemplateBannerProvider(Context context) {
        this.context = context;
    }

    @NonNull
    protected BannerViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated without attaching; the RecyclerView adds the row to its parent.
        View view = inflater.inflate(R.layout.view_record_template_banner_item, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull BannerViewHolder holder, @NonNull TemplateBannerData model, int position) {
        holder.setPosition(position);
        holder.bind(model);
    }

    class BannerViewHolder extends LayoutProvider.BaseViewHolder {
        RecordRoomBannerView bannerView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            this.bannerView = (RecordRoomBannerView) itemView.findViewById(R.id.audio_banner_view);
        }

        public void bind(TemplateBannerData bannerData) {
            // A null model leaves the view untouched, so a recycled holder keeps the banners and
            // listener from its previous bind.
            if (bannerData != null) {
                bannerView.setBannerModels(bannerData.getImageModelsList());
                // A fresh listener replaces the old one on each bind, and it ignores which image
                // was clicked.
                bannerView.setOnBannerClickListener(new RecordRoomBannerView.OnBannerClickListener() {
                    @Override
                    public void onBannerClick(ImageBannerModel image) {
                        EventTracker.track(TemplateBannerProvider.this.context, "EVENT_RECORD_SCRIPTHUB_BANNER_CLICK");
                    }
                });
            }
        }
    }
}
