package com.dorvinia.lizhifm.voicebusiness.voice.views.fragments;

import android.widget.CursorAdapter;

import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;

/**
 * A fragment listing a database cursor: coming back to it re-runs the cursor's query, so rows
 * changed meanwhile show.
 */
public abstract class CursorFragment extends BaseFragment {

    public abstract CursorAdapter getCursorAdapter();

    @Override
    public void onResume() {
        super.onResume();
        CursorAdapter adapter = getCursorAdapter();
        if (adapter != null && adapter.getCursor() != null) {
            adapter.getCursor().requery();
            adapter.notifyDataSetChanged();
        }
    }
}
