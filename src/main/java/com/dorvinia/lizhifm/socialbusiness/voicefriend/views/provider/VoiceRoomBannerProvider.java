/*
 * Shows one banner row for a StringListItem, using a VoiceRoomBannerView built in code. Binding
 * stores the position and then passes the item's tags list to the view.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.items.StringListItem;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.VoiceRoomBannerView;

public class VoiceRoomBannerProvider extends LayoutProvider<StringListItem, VoiceRoomBannerProvider.BannerViewHolder> {

    @Override
    protected void bindItem(@NonNull BannerViewHolder holder, @NonNull StringListItem item, int position) {
        // The position is stored on the holder before the view is updated, in the same order the
        // other providers use.
        holder.setPosition(position);
        holder.bind(item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The inflater is not used; the view comes from the parent's context.
        VoiceRoomBannerView bannerView = new VoiceRoomBannerView(parent.getContext());
        return new BannerViewHolder(bannerView);
    }

    public class BannerViewHolder extends BaseViewHolder {
        VoiceRoomBannerView bannerView;

        public BannerViewHolder(VoiceRoomBannerView bannerView) {
            super(bannerView);
            this.bannerView = bannerView;
        }

        public void bind(StringListItem item) {
            // item.tags is handed over as is, with no null or empty check here, so any such
            // handling is up to setBanners.
            bannerView.setBanners(item.tags);
        }
    }

}
