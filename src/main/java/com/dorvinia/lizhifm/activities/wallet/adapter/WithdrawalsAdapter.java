/*
 * Renders the records held by TransactionRecordAdapter as rows of LizhiWithdrawalsItem.
 */
package com.dorvinia.lizhifm.activities.wallet.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.activities.wallet.view.LizhiWithdrawalsItem;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.List;

/**
 * The withdrawals tab's list: one LizhiWithdrawalsItem per record.
 */
public class WithdrawalsAdapter extends TransactionRecordAdapter {

    public WithdrawalsAdapter(List<LZModelsPtlbuf.transactionRecord> records) {
        super(records);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is already a LizhiWithdrawalsItem. Any other kind
        // is replaced by a new item, and the item then gets the record at position.
        LizhiWithdrawalsItem item = convertView instanceof LizhiWithdrawalsItem ? (LizhiWithdrawalsItem) convertView : new LizhiWithdrawalsItem(parent.getContext());
        item.setRecord(records.get(position));
        return item;
    }
}
