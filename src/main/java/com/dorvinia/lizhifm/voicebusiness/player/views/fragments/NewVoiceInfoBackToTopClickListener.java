package com.dorvinia.lizhifm.voicebusiness.player.views.fragments;

import android.view.View;

/**
 * The back-to-top button: scrolls the info list to its top.
 */
final class NewVoiceInfoBackToTopClickListener implements View.OnClickListener {
    private final NewVoiceInfoFragment owner;

    NewVoiceInfoBackToTopClickListener(NewVoiceInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onBackToTopClick(view);
    }
}
