package com.dorvinia.lizhifm.voicebusiness.player.views.fragments;

import android.view.View;

/**
 * The empty view's retry button: loads the voice again.
 */
final class NewVoiceInfoRetryClickListener implements View.OnClickListener {
    private final NewVoiceInfoFragment owner;

    NewVoiceInfoRetryClickListener(NewVoiceInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onRetryClick(view);
    }
}
