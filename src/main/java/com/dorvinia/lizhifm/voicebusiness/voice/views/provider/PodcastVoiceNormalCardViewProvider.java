/*
 * Supplies RecyclerView items for ordinary recommended voice cards, drawn by
 * FinderVoiceListItemNewStyle from the model's RecommendVoiceCardRecord. bindItem logs a debug
 * line, records the position and hands the model to the holder. The holder's bindCard installs new
 * click and long-click listeners, then pushes the record's fields into the view. Records of type 0
 * and 6 also get ids, cover, title, summary, hint and badge before refreshViews. Every type other
 * than 0 then has its action set after the refresh.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.RecommendVoiceCardStorage;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.PodcastVoiceNormalCardModel;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.FinderVoiceListItemNewStyle;

public class PodcastVoiceNormalCardViewProvider extends LayoutProvider<PodcastVoiceNormalCardModel, PodcastVoiceNormalCardViewProvider.PodcastVoiceNormalCardHolder> {

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        FinderVoiceListItemNewStyle cardview = new FinderVoiceListItemNewStyle(parent.getContext());
        return new PodcastVoiceNormalCardHolder(cardview);
    }

    @Override
    protected void bindItem(@NonNull PodcastVoiceNormalCardHolder holder, @NonNull PodcastVoiceNormalCardModel model, int position) {
        LogUtils.debug(PodcastVoiceNormalCardViewProvider.class.getName() +" onBindViewHolder");
        holder.setPosition(position);
        holder.bindModel(model);
    }

    /**
     * The holder reaches this through each model's listener field; the provider itself holds no
     * listener.
     */
    public interface OnAdapterListener {
        void onItemClick(RecommendVoiceCardStorage.RecommendVoiceCardRecord card);

        /**
         * Receives the whole model rather than just its record.
         */
        void onItemLongClickDelete(PodcastVoiceNormalCardModel voiceCardModel);

    }

    public class PodcastVoiceNormalCardHolder extends LayoutProvider.BaseViewHolder {
        FinderVoiceListItemNewStyle cardView;

        public PodcastVoiceNormalCardHolder(FinderVoiceListItemNewStyle itemView) {
            super(itemView);
            cardView = itemView;
        }

        void bindModel(@NonNull PodcastVoiceNormalCardModel model) {
            bindCard(model);
        }

        public void bindCard(@NonNull final PodcastVoiceNormalCardModel voicecard) {
            if (voicecard.card != null) {
                // New listeners capture this model and are attached on every bind that has a card.
                // With a null card, nothing on the view changes.
                this.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (voicecard.listener != null) {
                            voicecard.listener.onItemClick(voicecard.card);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                this.cardView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (voicecard.listener != null) {
                            voicecard.listener.onItemLongClickDelete(voicecard);
                        }
                        // Returns true even when no listener is set, so the long press is always
                        // consumed and no ordinary click follows it.
                        return true;
                    }
                });
                // The record's position is narrowed to int here.
                this.cardView.setPosition((int) voicecard.card.position);
                this.cardView.setPage(voicecard.card.page);
                this.cardView.setReportData(voicecard.card.reportData);
                this.cardView.setItemType(voicecard.card.type);
                this.cardView.setOperatorText(voicecard.card.voiceOperatorTag);
                this.cardView.setLable(voicecard.card.categoryTags);
                // type 0: plain voice, type 6: voice with an ad voice id
                if (voicecard.card.type == 0
                        || voicecard.card.type == 6) {
                    // Type 6 passes adVoiceId as the second id and type 0 passes 0L. For example,
                    // a type 6 record with voiceId 10 and adVoiceId 20 calls setGroupId(10, 20).
                    if (voicecard.card.type == 0) {
                        this.cardView.setGroupId(voicecard.card.voiceId, 0L);
                    } else {
                        this.cardView.setGroupId(voicecard.card.voiceId, voicecard.card.adVoiceId);
                    }
                    this.cardView.setImageUrl(voicecard.card.coverUrl);
                    this.cardView.setTitle(voicecard.card.title);
                    this.cardView.setSummary(voicecard.card.subTitle);
                    this.cardView.setHint(voicecard.card.hint);
                    // adBadgeText is shown when it is neither null nor empty; otherwise badgeText
                    // is used.
                    this.cardView.setBadgeText(!TextUtils.isEmpty(voicecard.card.adBadgeText) ? voicecard.card.adBadgeText : voicecard.card.badgeText);
                }
                // Refresh runs for every type, after all fields above are set. Types other than 0
                // and 6 have only the common fields set before it.
                this.cardView.refreshViews();
                if (voicecard.card.type != 0) {
                    // The action is set after refreshViews and only for non-zero types, so type 6
                    // and any other type get it while type 0 never does.
                    this.cardView.setAction(voicecard.card.action, voicecard.card.adOriginAction);
                }
            }
        }
    }
}
