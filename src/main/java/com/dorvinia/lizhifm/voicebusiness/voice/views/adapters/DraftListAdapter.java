/*
 * Holds its own copy of the drafts: setDrafts replaces the contents, with null clearing them, and
 * refreshes the rows. getItemId returns each upload's localId, and getView reuses a recycled row
 * when it is a DraftListItem and binds the upload at that position.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;

import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.DraftListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the draft list: one DraftListItem per upload of the session user.
 */
public class DraftListAdapter extends BaseAdapter {

    /**
     * Final and filled only by setDrafts, which copies the caller's list rather than keeping it.
     */
    private final List<VoiceUpload> drafts = new ArrayList<>();

    public void setDrafts(List<VoiceUpload> data) {
        drafts.clear();
        if (data != null) {
            drafts.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return drafts.size();
    }

    @Override
    public VoiceUpload getItem(int position) {
        return drafts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return drafts.get(position).localId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DraftListItem item = convertView instanceof DraftListItem ? (DraftListItem) convertView : new DraftListItem(parent.getContext());
        item.bindVoiceUpload(getItem(position));
        return item;
    }
}
