/*
 * Provides list rows for ThirdAdSlot data. Each holder wraps an AdSlotItem created in code rather
 * than inflated, and binding passes the slot to that view.
 */
package com.dorvinia.lizhifm.views.recommend;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdSlot;
import com.dorvinia.lizhifm.common.base.views.adapters.BaseItemProvider;
import com.dorvinia.lizhifm.common.base.views.widget.ad.AdSlotItem;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class AdSlotAdapter extends BaseItemProvider<ThirdAdSlot, AdSlotAdapter.AdSlotViewHolder> {
    class AdSlotViewHolder extends RecyclerView.ViewHolder {
        AdSlotItem slotItem;
        AdSlotViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast holds because createViewHolder always passes an AdSlotItem.
            slotItem = (AdSlotItem) itemView;
        }

        void bind(@NonNull ThirdAdSlot item) {
            if (item != null) {
                slotItem.setData(item);
            }
        }
    }
    /**
     * Static, so it counts AdSlotItem creations across all adapter instances. Each creation is
     * logged at error level together with this count.
     */
    private static int createCount = 0;
    @Override
    @NonNull
    protected  RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }
    @NonNull
    protected AdSlotViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LogUtils.error("onCreateViewHolder liveMediaCardAdSlotItemCount" + createCount++);
        return new AdSlotViewHolder(new AdSlotItem(parent.getContext()));
    }

    @Override
    protected void bindItem(@NonNull AdSlotViewHolder holder, @NonNull ThirdAdSlot item, int position) {
        // A null slot leaves the view showing whatever it held before.
        if (item != null) {
            holder.bind(item);
        }
    }
}
