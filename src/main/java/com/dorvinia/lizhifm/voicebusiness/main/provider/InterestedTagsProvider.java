/*
 * Shows a card of interest tags. Each holder wraps a CardInterestedTagsView created in code, and
 * bindItem records the position before passing the PlainDataListCard to the view. When the view's
 * choose action is clicked, the holder posts a ViewHolderInfo carrying its item view on the
 * default EventBus, leaving the response to whichever subscriber handles that event type.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.voicebusiness.main.adapter.multitype.UpgradedLayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PlainDataListCard;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.data.ViewHolderInfo;
import com.dorvinia.lizhifm.voicebusiness.main.view.CardInterestedTagsView;

import org.greenrobot.eventbus.EventBus;

public class InterestedTagsProvider extends UpgradedLayoutProvider<PlainDataListCard, InterestedTagsProvider.InterestedTagsViewHolder> {
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        // Built with a null attribute set, since no XML layout is inflated for this card.
        CardInterestedTagsView view = new CardInterestedTagsView(parent.getContext(), null);
        return new InterestedTagsViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull InterestedTagsViewHolder holder, @NonNull PlainDataListCard item, int position) {
        holder.setPosition(position);
        holder.bind(item);
    }

    public class InterestedTagsViewHolder extends UpgradedLayoutProvider.CardViewHolder {

        private CardInterestedTagsView tagsView;

        public InterestedTagsViewHolder(CardInterestedTagsView view) {
            super(view);

            tagsView = view;
        }

        public void bind(PlainDataListCard item) {
            tagsView.setData(item);
            // The listener is replaced on each bind; it posts itemView, which is the same view
            // object for the lifetime of this holder.
            tagsView.setOnChooseClickListener(new CardInterestedTagsView.OnChooseClickListener() {
                @Override
                public void onChooseClick() {
                    EventBus.getDefault().post(new ViewHolderInfo(itemView));
                }
            });
        }
    }
}
