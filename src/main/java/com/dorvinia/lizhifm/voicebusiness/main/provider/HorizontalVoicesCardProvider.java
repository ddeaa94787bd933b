/*
 * Shows a PlainCardItem as a horizontally scrolling card of voices and reports exposure for each
 * voice seen in it. The provider wraps each HorizontalVoicesCardItem view directly in a holder. On
 * bind, the holder stores the item and registers an exposure callback on the card. When that
 * callback fires, the holder posts a pass over the visible positions. In that pass it reports each
 * sufficiently visible voice whose id this holder has not reported yet.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.multitype.UpgradedLayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSection;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PlainCardItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardVoicesItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.report.VoiceSetReporter;
import com.dorvinia.lizhifm.voicebusiness.main.view.HorizontalVoicesCardItem;

import java.util.ArrayList;
import java.util.List;

public class HorizontalVoicesCardProvider extends UpgradedLayoutProvider<PlainCardItem, HorizontalVoicesCardProvider.HorizontalVoicesViewHolder> {

    /**
     * A pool supplied by the caller and passed to every card view, so the nested horizontal lists
     * can share recycled item views.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    public HorizontalVoicesCardProvider(RecyclerView.RecycledViewPool recycledViewPool) {
        this.recycledViewPool = recycledViewPool;
    }

    @Override
    protected void bindItem(@NonNull HorizontalVoicesViewHolder viewHolder,
                                  @NonNull PlainCardItem item,
                                  int position) {
        viewHolder.bindData(item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // The card view is built in code with null attributes and serves as the row itself; no
        // layout is inflated.
        return new HorizontalVoicesViewHolder(new HorizontalVoicesCardItem(viewGroup.getContext(), null, recycledViewPool));
    }

    public class HorizontalVoicesViewHolder extends BaseViewHolder {

        private PlainCardItem data;
        private HorizontalVoicesCardItem cardItem;
        /**
         * Kept for the holder's whole life and never cleared on rebind. A voice id reported once
         * through this holder is skipped on every later pass, even for a different card.
         */
        private List<Long> voiceIds = new ArrayList<>();  //防止重复上报

        public HorizontalVoicesViewHolder(HorizontalVoicesCardItem horizontalVoicesCardItem) {
            super(horizontalVoicesCardItem);
            this.cardItem = horizontalVoicesCardItem;
        }

        public void bindData(PlainCardItem data) {
            // On null, the holder only logs; the previous data and listener stay in place.
            if (data == null) {
                LzLogger.log("[声音首页],CardSection12Provider#onCreateContentHolder data is null !!!");
            } else {
                this.data = data;
                cardItem.setData(data);
                // Re-registered on every bind. The lambda reads the holder's data field when it
                // runs, so it always uses the latest bound item.
                cardItem.setOnExposureReportListener(() -> reportExposure());

            }
        }

        /**
         * 上报曝光
         */
        private void reportExposure() {
            // Posted to the UI thread, which owns the views. The checks below return early when
            // data, items or the layout manager are absent at that moment.
            cardItem.post(new Runnable() {
                @Override
                public void run() {
                    // Checked inside the posted runnable because the bound data may change between
                    // post and run.
                    if (data == null || data.dataBean == null || ListUtils.isEmpty(data.dataBean.getItems())) {
                        return;
                    }

                    try {
                        if (cardItem.getLayoutManager() == null) {
                            return;
                        }

                        LinearLayoutManager layoutManager = cardItem.getLayoutManager();
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        // Both positions are -1 (NO_POSITION) when nothing is laid out, and then
                        // nothing is reported.
                        if (firstVisibleItemPosition >= 0 && lastVisibleItemPosition >= 0) {
                            List<CardSectionItem> dataList = data.dataBean.getItems();
                            // Stops at whichever comes first, the list end or the last visible
                            // position. For example, first=2, last=4 and size 4 visits only i=2
                            // and i=3.
                            for (int i = firstVisibleItemPosition; i < dataList.size() && i <= lastVisibleItemPosition && layoutManager != null; i++) {
                                // The cast expects every item to be CardVoicesItemExtendData. Any
                                // other type throws, the catch below ends the whole pass, and
                                // later positions go unreported.
                                CardVoicesItemExtendData model = (CardVoicesItemExtendData) dataList.get(i);
                                if (model == null || model.getExtendDataBean() == null ||
                                        voiceIds.contains(model.getExtendDataBean().getVoiceId())) {
                                    continue;
                                }

                                View childView = layoutManager.findViewByPosition(i);
                                // A voice counts as seen only if the child is both exposed and
                                // mostly visible in width. A position with no child view fails
                                // these checks here.
                                if (DensityUtils2.isViewExposed(childView) && DensityUtils2.isViewWidthMostlyVisible(childView)) {
                                    voiceIds.add(model.getExtendDataBean().getVoiceId());
                                    // The report carries the card's row and the position within
                                    // the card.
                                    VoiceSetReporter.reportVoiceSetExposure(itemView.getContext(), data.row, model, i);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception stops the rest of this pass; it is printed but not
                        // rethrown.
                        e.printStackTrace();
                    }
                }
            });
        }

    }

}
