/*
 * Renders the records held by TransactionRecordAdapter as rows of DealingSlipItem.
 */
package com.dorvinia.lizhifm.activities.wallet.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.activities.wallet.view.DealingSlipItem;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.List;

/**
 * The dealing slip tab's list: one DealingSlipItem per record.
 */
public class DealingSlipAdapter extends TransactionRecordAdapter {

    public DealingSlipAdapter(List<LZModelsPtlbuf.transactionRecord> records) {
        super(records);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is already a DealingSlipItem. Any other kind is
        // replaced by a new item, and the item then gets the record at position.
        DealingSlipItem item = convertView instanceof DealingSlipItem ? (DealingSlipItem) convertView : new DealingSlipItem(parent.getContext());
        item.setRecord(records.get(position));
        return item;
    }
}
