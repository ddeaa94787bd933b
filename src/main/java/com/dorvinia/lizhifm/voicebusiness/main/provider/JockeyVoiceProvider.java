/*
 * Shows a jockey voice card and keeps its model in step with follow changes made inside the view.
 * Each bind sets the DefaultSpaceCardModel on a CardJockeyVoiceView and registers a follow-state
 * listener. When the view reports a user id and a new follow state, the listener writes that state
 * into the header's extend data. It does so only if the header is a
 * CardJockeyVoiceHeaderExtendData and its target id matches the reported user.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.voicebusiness.main.adapter.multitype.UpgradedLayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionHeader;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.DefaultSpaceCardModel;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.header.CardJockeyVoiceHeaderExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.view.CardJockeyVoiceView;

public class JockeyVoiceProvider extends UpgradedLayoutProvider<DefaultSpaceCardModel, JockeyVoiceProvider.JockeyVoiceViewHolder> {


    public class JockeyVoiceViewHolder extends UpgradedLayoutProvider.CardViewHolder {

        /**
         * Same object as itemView, typed for setData and setFollowStateListener.
         */
        private CardJockeyVoiceView voiceView;

        public JockeyVoiceViewHolder(CardJockeyVoiceView view) {
            super(view);
            voiceView = view;
        }

        public void bind(DefaultSpaceCardModel item) {
            voiceView.setData(item);
            // The lambda captures this bind's item, so a recycled holder only updates the model it
            // was most recently bound to.
            voiceView.setFollowStateListener((userId, followState) -> {
                // Each link of the chain is checked because any may be null; a null from
                // parseExtendData here skips the whole update.
                if (item != null && item.dataBean != null && item.dataBean.getHeader() != null && item.dataBean.getHeader().parseExtendData() != null) {
                    long userId1 = item.dataBean.getHeader().parseExtendData().getTargetId();
                    CardSectionHeader header = item.dataBean.getHeader();
                    if (header instanceof CardJockeyVoiceHeaderExtendData) {
                        CardJockeyVoiceHeaderExtendData card =
                                (CardJockeyVoiceHeaderExtendData) header;
                        // Only the matching user changes the stored state, with true stored as 1
                        // and false as 0.
                        if (userId1 == userId) {
                            card.parseExtendData().setFollowState(followState ? 1 : 0);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void bindItem(@NonNull JockeyVoiceViewHolder holder, @NonNull DefaultSpaceCardModel item, int position) {
        holder.bind(item);
        holder.setPosition(position);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        CardJockeyVoiceView view = new CardJockeyVoiceView(parent.getContext());
        return new JockeyVoiceViewHolder(view);
    }
}
