package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.view.View;

import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionHeader;

/**
 * The feedback icon of a {@link CardTitleView}: opens the header's feedback menu.
 */
final class CardTitleFeedbackClickListener implements View.OnClickListener {
    private final CardTitleView owner;
    private final CardSectionHeader header;

    CardTitleFeedbackClickListener(CardTitleView owner, CardSectionHeader header) {
        this.owner = owner;
        this.header = header;
    }

    @Override
    public void onClick(View view) {
        owner.showFeedbackMenu(header, view);
    }
}
