/*
 * Forwards a click to CardTitleView.onFeedbackClick with the clicked view and the header, position
 * and tabIndex fixed at construction.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.view.View;

import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionHeader;

/**
 * A header with the feedback button: the whole header handles the header action.
 */
final class CardTitleHeaderClickListener implements View.OnClickListener {
    private final CardTitleView owner;
    private final CardSectionHeader header;
    /**
     * Captured once, so a header bound at a new position needs a new listener.
     */
    private final int position;
    private final int tabIndex;

    CardTitleHeaderClickListener(CardTitleView owner, CardSectionHeader header, int position, int tabIndex) {
        this.owner = owner;
        this.header = header;
        this.position = position;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onClick(View view) {
        owner.onFeedbackClick(header, position, tabIndex, view);
    }
}
