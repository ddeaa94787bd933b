/*
 * Holds one home card row and pushes its HomeCardDataList into the row view when bound.
 */
package com.dorvinia.lizhifm.voicebusiness.main.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeCardDataList;
import com.dorvinia.lizhifm.voicebusiness.main.view.VoiceMainCardView;

public class VoiceMainCardViewHolder extends RecyclerView.ViewHolder {

    private VoiceMainCardView cardView;

    private HomeCardDataList card;

    public VoiceMainCardViewHolder(View itemView) {
        super(itemView);
        // Only a VoiceMainCardView root gets a view to fill. With any other item view, cardView
        // stays null and bindCard stores the card without showing it.
        if (itemView instanceof VoiceMainCardView) {
            cardView = (VoiceMainCardView) itemView;
        }
    }

    public void bindCard(HomeCardDataList card) {
        // The card is kept on the holder even when it cannot be shown.
        this.card = card;
        refreshView();
    }

    private void refreshView() {
        // Skips rendering when either the view or the card is null, so binding null leaves the
        // earlier content in place.
        if (cardView != null && card != null) {
            cardView.setData(card);
        }
    }
}
