package com.dorvinia.lizhifm.voicebusiness.main.base.listeners;

/**
 * Told when the user taps "retry" on a list that failed to load.
 */
public interface OnRetryClickListener {
    void onRetryClick();
}
