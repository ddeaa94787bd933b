/*
 * Gives access to a fragment's RecyclerView and asks the fragment to play its first voice item.
 */
package com.dorvinia.lizhifm.common.base.listeners.voice;

import android.support.v7.widget.RecyclerView;

/**
 * 以列表展示声音的 fragment
 */
public interface IRecyclerViewFragment {
    RecyclerView getRecyclerView();

    void startPlayFirstVoiceItem();
}
