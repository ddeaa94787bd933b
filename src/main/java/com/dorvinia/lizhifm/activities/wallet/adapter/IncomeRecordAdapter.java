/*
 * Renders the records held by TransactionRecordAdapter as rows of LizhiInComeItem.
 */
package com.dorvinia.lizhifm.activities.wallet.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.activities.wallet.view.LizhiInComeItem;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.List;

/**
 * The income tab's list: one LizhiInComeItem per record.
 */
public class IncomeRecordAdapter extends TransactionRecordAdapter {

    public IncomeRecordAdapter(List<LZModelsPtlbuf.transactionRecord> records) {
        super(records);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is already a LizhiInComeItem. Any other kind is
        // replaced by a new item, and the item then gets the record at position.
        LizhiInComeItem item = convertView instanceof LizhiInComeItem ? (LizhiInComeItem) convertView : new LizhiInComeItem(parent.getContext());
        item.setRecord(records.get(position));
        return item;
    }
}
