/*
 * Displays a NavigableCardModel as a CardSection18Item holding a horizontal list of playlists, and
 * sends an exposure report for playlists once they appear on screen. On each non-null bind, the
 * holder stores the model and gives the card view an exposure listener. When the view calls
 * report(), a runnable posted through the card view looks at each position the layout manager
 * holds. For every playlist not yet reported whose child view is visible and exposed, it records
 * the playlist id and sends a report. The record of reported ids lives in the holder and bind
 * never clears it, so it carries over when the holder is recycled for another card.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.multitype.LegacyLayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSection;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.NavigableCardModel;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardPlaylistSetItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.report.PlaylistSetReport;
import com.dorvinia.lizhifm.voicebusiness.main.view.CardSection18Item;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

public class CardSection18Provider extends LegacyLayoutProvider {

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder,
            @NonNull Item item
    ) {
        bindItem((CardSection18Holder) holder, (NavigableCardModel) item);
    }

    @NonNull
    protected CardSection18Holder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new CardSection18Holder(new CardSection18Item(parent.getContext()));
    }

    protected void bindItem(@NonNull CardSection18Holder holder, @NonNull NavigableCardModel item) {
        holder.bind(item);
    }

    public class CardSection18Holder extends RecyclerView.ViewHolder {

        public void bind(@Nullable NavigableCardModel navigableCardModel) {
            // A null model returns at once, leaving the previous model and listener in place.
            if (navigableCardModel != null) {
                // Kept in a field so the posted runnable reads whatever model is bound when it
                // runs, not the model from the time the listener was made.
                this.item = navigableCardModel;
                cardView.setData(navigableCardModel);
                // A listener is set on every non-null bind.
                cardView.setOnExposureReportListener(new CardSection18Item.OnExposureReportListener() {
                    @Override
                    public void report() {
                        reportVisiblePlaylists();
                    }

                    // Reports each visible playlist at most once per holder
                    private void reportVisiblePlaylists() {
                        // The scan is posted to the main thread through the card view rather than
                        // run inside report().
                        cardView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Returns without doing anything if there is no model, the model
                                // has no item list, or the view has no layout manager yet.
                                if (item != null && item.dataBean.getItems() != null && cardView.getLayoutManager() != null) {
                                    LinearLayoutManager linearLayoutManager = cardView.getLayoutManager();
                                    List<CardSectionItem> items = item.dataBean.getItems();

                                    // Only positions both sides know about are scanned; for
                                    // example, 10 items with a layout manager count of 6 checks
                                    // positions 0 to 5.
                                    int count = Math.min(linearLayoutManager.getItemCount(), items.size());
                                    for (int i = 0; i < count; i++) {
                                        // Every entry in the list is assumed to be a
                                        // CardPlaylistSetItemExtendData; any other type throws
                                        // here.
                                        CardPlaylistSetItemExtendData data = (CardPlaylistSetItemExtendData) items.get(i);
                                        CardPlaylistSetItemExtendData.ExtendDataBean bean = data.getExtendDataBean();
                                        // Entries without an extend bean, or whose playlist id was
                                        // already reported, are skipped before any view lookup.
                                        if (bean != null && !playlistIds.contains(bean.getPlaylistId())) {
                                            // Returns null for positions not laid out;
                                            // DensityUtils2 decides whether that counts as
                                            // visible.
                                            View child = linearLayoutManager.findViewByPosition(i);
                                            if (DensityUtils2.isViewVisible(child) && DensityUtils2.isViewExposed(child)) {
                                                // The id is recorded before the report goes out, so
                                                // a later scan in the same holder skips it.
                                                playlistIds.add(bean.getPlaylistId());
                                                // The loop index i is sent as the playlist's
                                                // position within the card.
                                                PlaylistSetReport.reportPlaylistSetPlaylistExposure(itemView.getContext(), item, data, i);
                                            }
                                        }

                                    }
                                }
                            }
                        });
                    }
                });
            }
        }

        /**
         * Playlist ids already reported by this holder; contains is a linear scan over the list.
         */
        private List<Long> playlistIds = new ArrayList<>();

        private NavigableCardModel item;
        /**
         * Typed card view; the holder uses it for data, listener registration, post and the layout
         * manager.
         */
        private CardSection18Item cardView;

        public CardSection18Holder(@NonNull CardSection18Item cardView) {
            super(cardView);
            this.cardView = cardView;
        }

    }
}
