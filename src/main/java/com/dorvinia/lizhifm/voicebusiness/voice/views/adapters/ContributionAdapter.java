/*
 * Feeds a list of Contribution beans to a list view, drawing each row with one of two custom item
 * widgets chosen by the mode fixed at construction. Mode 2 uses RecordMaterialListItem, and any
 * other mode uses MaterialListItem and passes the mode on as its type. setContributions replaces
 * the list wholesale and triggers a redraw. Each row's listener is attached only when its widget
 * is first created, so recycled widgets keep the one they already have.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvinia.lizhifm.common.base.models.bean.Contribution;
import com.dorvinia.lizhifm.voicebusiness.voice.views.items.MaterialListItem;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.RecordMaterialListItem;

import java.util.ArrayList;
import java.util.List;

public class ContributionAdapter extends BaseAdapter {

    private Context context;
    private List<Contribution> contributions = new ArrayList<>();
    private MaterialListItem.MaterialListener materialListener;
    private RecordMaterialListItem.RecordMaterialListener recordMaterialListener;
    /**
     * Fixed for the adapter's life: 2 selects the record-screen row widget, and any other value is
     * forwarded to MaterialListItem.setType.
     */
    private int mode;

    public ContributionAdapter(Context context, RecordMaterialListItem.RecordMaterialListener recordMaterialListener, MaterialListItem.MaterialListener materialListener, int mode) {
        this.materialListener = materialListener;
        this.recordMaterialListener = recordMaterialListener;
        this.mode = mode;
        this.context = context;
    }

    @Override
    public int getCount() {
        // setContributions may store null, so count and item lookups fall back to 0 and null
        // rather than throwing.
        return contributions != null ? contributions.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return contributions != null ? contributions.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        Contribution item = (Contribution) getItem(position);
        // A null item yields id 0.
        return item != null ? item.contributionId : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (mode == 2) {//录音界面的列表item
            RecordMaterialListItem materialListItem;
            // A recycled view is reused only when it is the same widget class. Otherwise a fresh
            // one is built and given the listener.
            if (convertView != null && convertView instanceof RecordMaterialListItem) {
                materialListItem = (RecordMaterialListItem) convertView;
            } else {
                materialListItem = new RecordMaterialListItem(context);
                materialListItem.setRecordMaterialListener(recordMaterialListener);

            }
            Contribution contribution = (Contribution) getItem(position);
            materialListItem.bindContribution(contribution);
            view = materialListItem;
        } else {
            MaterialListItem materialListItem;
            if (convertView != null && convertView instanceof MaterialListItem) {
                materialListItem = (MaterialListItem) convertView;
                // Recycled MaterialListItem views are reset before rebinding so state from the
                // previous contribution does not carry over. The record widget path relies on
                // bindContribution alone.
                materialListItem.resetViews();
            } else {
                materialListItem = new MaterialListItem(context);
                materialListItem.setMaterialListener(materialListener);
            }
            Contribution contribution = (Contribution) getItem(position);
            materialListItem.setContribution(contribution);
            materialListItem.setType(mode);
            view = materialListItem;
        }
        return view;

    }

    public void setContributions(List<Contribution> contributions) {
        this.contributions = contributions;
        notifyDataSetChanged();
    }
}
