/*
 * Renders a playlist card whose CardSection12Item is given the provider's RecycledViewPool, and
 * reports the exposure of each voice in it. bind stores the PlaylistHeaderCard and registers an
 * exposure listener. Each report call queues a task on the IO executor that walks the items the
 * view's layout manager knows about. For each one found visible and exposed, the task sends a
 * playlist voice exposure report with the card row, the header's A/B test value and the item
 * index. As a LegacyLayoutProvider, the class casts holder and item itself in onBindViewHolder.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.multitype.LegacyLayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.main.base.IRecyclerViewPoolReceiver;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSection;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionHeader;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PlaylistHeaderCard;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.header.CardPlaylistHeaderExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardPlaylistItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.report.PlaylistReport;
import com.dorvinia.lizhifm.voicebusiness.main.view.CardSection12Item;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

public class Section12Provider extends LegacyLayoutProvider implements IRecyclerViewPoolReceiver {

    public class Section12ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shadows RecyclerView.ViewHolder.itemView with the concrete type, so getLayoutManager and
         * the listener setter need no cast.
         */
        private CardSection12Item itemView;
        /**
         * Latest bound card; the exposure task reads this field when it runs, so a task queued
         * before a rebind sees the newer card.
         */
        private PlaylistHeaderCard item;

        /**
         * Voice ids already reported by this holder. bind never resets it, so an id reported once
         * is skipped on every later scan by this holder.
         */
        private List<Long> reportedVoiceIds = new ArrayList<>();

        public Section12ViewHolder(CardSection12Item view) {
            super(view);

            itemView = view;
        }

        public void bind(PlaylistHeaderCard item) {
            // A null card leaves the earlier data, card reference and listener in place.
            if (item == null) {
                LzLogger.log("");
            } else {
                this.item = item;

                itemView.setData(item);
                itemView.setOnExposureReportListener(new CardSection12Item.OnExposureReportListener() {
                    @Override
                    public void report() {
                        reportExposure();
                    }

                    private void reportExposure() {
                        // The walk and the reports run on the IO executor, so report() returns
                        // immediately.
                        ThreadExecutor.IO.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Without a layout manager there are no child views to check, so
                                // nothing is reported.
                                if (itemView.getLayoutManager() != null) {
                                    try {
                                        LinearLayoutManager layoutManager = itemView.getLayoutManager();

                                        CardSectionHeader header = Section12ViewHolder.this.item.dataBean.getHeader();
                                        // Stays 0 unless the header is a
                                        // CardPlaylistHeaderExtendData, whose extend data then
                                        // supplies the value.
                                        int abTest = 0;
                                        if (header instanceof CardPlaylistHeaderExtendData) {
                                            CardPlaylistHeaderExtendData headerExtend = (CardPlaylistHeaderExtendData) header;
                                            abTest = headerExtend.parseExtendData().getAbTest();
                                        }

                                        List<CardSectionItem> sectionItems =
                                                Section12ViewHolder.this.item.dataBean.getItems();

                                        // Bounded by both counts so each index is valid in the
                                        // item list and the layout manager; for example, 10 items
                                        // with 6 known to the layout manager checks indexes 0 to
                                        // 5.
                                        int loopCount = Math.min(layoutManager.getItemCount(), sectionItems.size());

                                        for (int i = 0; i < loopCount; i++) {

                                            // Each item is cast to CardPlaylistItemExtendData; a
                                            // ClassCastException, like any other exception here,
                                            // goes to the catch below and ends the scan.
                                            CardPlaylistItemExtendData itemExtend =
                                                    (CardPlaylistItemExtendData) sectionItems.get(i);

                                            if (itemExtend.getExtendDataBean() != null) {
                                                long voiceId = itemExtend.getExtendDataBean().getVoiceId();
                                                // each voice is reported only once, when its view is on screen
                                                if (!reportedVoiceIds.contains(voiceId)) {
                                                    // findViewByPosition gives null for a position that
                                                    // is not currently laid out; the visibility and
                                                    // exposure checks decide whether it counts.
                                                    View childView = layoutManager.findViewByPosition(i);

                                                    if (DensityUtils2.isViewVisible(childView) && DensityUtils2.isViewExposed(childView)) {
                                                        if (DensityUtils2.isViewVisible(childView) && DensityUtils2.isViewExposed(childView)) {
                                                            // The id is recorded before the report call, so a
                                                            // failure inside the report does not lead to a
                                                            // second attempt for that voice.
                                                            reportedVoiceIds.add(voiceId);

                                                            // i is the item's index within this card and is
                                                            // passed as its position.
                                                            PlaylistReport.reportPlaylistVoiceExposure(itemView.getContext(),
                                                                    Section12ViewHolder.this.item.row, itemExtend, abTest,i);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Any failure ends the current scan quietly; ids added
                                        // before it stay recorded.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Pool handed to each CardSection12Item this provider creates; it is read at creation time, so
     * setViewPool affects only views created afterwards.
     */
    private RecyclerView.RecycledViewPool viewPool;

    @Override
    public RecyclerView.RecycledViewPool getViewPool() {
        return viewPool;
    }

    @Override
    public void setViewPool(RecyclerView.RecycledViewPool viewPool) {
        this.viewPool = viewPool;
    }

    public Section12Provider(RecyclerView.RecycledViewPool viewPool) {
        super();

        this.viewPool = viewPool;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createSection12ViewHolder(inflater, parent);
    }

    @NonNull
    protected Section12ViewHolder createSection12ViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Reads the pool through getViewPool at construction, so a later pool change applies only
        // to new views.
        CardSection12Item item = new CardSection12Item(parent.getContext(), null, getViewPool());
        return new Section12ViewHolder(item);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Item item) {
        // Both casts require the adapter to route only PlaylistHeaderCard items to this provider;
        // any other item type throws ClassCastException.
        bindItem((Section12ViewHolder) holder, (PlaylistHeaderCard) item);
    }

    protected void bindItem(@NonNull Section12ViewHolder holder, @NonNull PlaylistHeaderCard item) {
        holder.bind(item);
    }
}
