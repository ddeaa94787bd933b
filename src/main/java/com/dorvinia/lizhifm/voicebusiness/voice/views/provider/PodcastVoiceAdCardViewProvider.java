/*
 * Supplies list rows for recommendation and ad cards, each drawn by an AdSmTitleImageItemNewStyle
 * built in code. bindAd copies position, page, report data and item type from the model's card
 * into the view. For the ad card types it also sets the ad settings, and then it calls reloadAd.
 * Last, it sets the card's action for any type other than 0. Taps and long presses go to the
 * listener carried by the model, and a model whose card is null leaves the row unchanged.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.RecommendVoiceCardStorage;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.PodcastVoiceAdCardModel;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.AdSmTitleImageItemNewStyle;

public class PodcastVoiceAdCardViewProvider extends LayoutProvider<PodcastVoiceAdCardModel, PodcastVoiceAdCardViewProvider.PodcastAdCardViewHolder> {

    public interface OnAdapterListener {
        /**
         * A tap passes the card record, while a long press passes the whole model.
         */
        void onItemClick(RecommendVoiceCardStorage.RecommendVoiceCardRecord data);
        void onItemLongClickDelete(PodcastVoiceAdCardModel data);
    }

    @Override
    protected void bindItem(@NonNull PodcastAdCardViewHolder holder, @NonNull PodcastVoiceAdCardModel model,
                                    int position) {
        LogUtils.debug(PodcastVoiceAdCardViewProvider.class.getName() + " onBindViewHolder");
        holder.setPosition(position);
        holder.bind(model);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        AdSmTitleImageItemNewStyle adSmTitleImageItemNewStyle = new AdSmTitleImageItemNewStyle(parent.getContext());
        return new PodcastAdCardViewHolder(adSmTitleImageItemNewStyle);
    }

    public class PodcastAdCardViewHolder extends LayoutProvider.BaseViewHolder {

        AdSmTitleImageItemNewStyle adView;

        public PodcastAdCardViewHolder(AdSmTitleImageItemNewStyle adSmTitleImageItemNewStyle) {
            super(adSmTitleImageItemNewStyle);
            adView = adSmTitleImageItemNewStyle;
        }

        void bind(@NonNull PodcastVoiceAdCardModel model) {
            // bind only forwards to bindAd, which is public and can also be called directly with a
            // new model.
            bindAd(model);
        }

        public void bindAd(@NonNull final PodcastVoiceAdCardModel model) {
            if (model.card != null) {
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (model.listener != null) {
                            model.listener.onItemClick(model.card);
                        }
                        // After the listener is told, the view is asked to request an ad with the
                        // argument 4; this happens even when the model has no listener.
                        adView.requestAd(4);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                adView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(model.listener != null){
                            model.listener.onItemLongClickDelete(model);
                        }
                        // Returning true consumes the long press, so the tap handler above does
                        // not also run for the same gesture.
                        return true;
                    }
                });

                // The card's position is narrowed to int here; a value outside int range wraps
                // around.
                adView.setPosition((int) model.card.position);
                adView.setPage(model.card.page);
                adView.setReportData(model.card.reportData);
                adView.setItemType(model.card.type);

                // types 3 and 5 are ad cards; 3 maps to ad type 0, 5 to ad type 1
                if (model.card.type == 3 || model.card.type == 5) {
                    adView.setAdType(model.card.type == 3 ? 0 : 1);
                    adView.setAdBadgeText(model.card.adBadgeText);
                    adView.setGroupId(model.card.voiceId);
                }


                // reloadAd runs after every setter above, so the reload sees this card's position,
                // page, type and ad settings.
                adView.reloadAd();

                // Example: a type 3 card gets ad type 0, badge text and group id, is reloaded, and
                // then has its action set. A type 0 card gets neither the ad setters nor an
                // action.
                if (model.card.type != 0) {
                    adView.setAction(model.card.action, model.card.adOriginAction);
                }
            }
        }
    }

}
