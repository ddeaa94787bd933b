/*
 * Abstract list adapter that keeps transaction records in its own ArrayList. Subclasses supply the
 * row views, and the record fragments replace or extend the records through updateRecords, which
 * notifies the list.
 */
package com.dorvinia.lizhifm.activities.wallet.adapter;

import android.widget.BaseAdapter;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

public abstract class TransactionRecordAdapter extends BaseAdapter {

    protected List<LZModelsPtlbuf.transactionRecord> records = new ArrayList<>();

    /**
     * Copies the given elements into the adapter's own list; a null or empty argument leaves it
     * empty.
     */
    public TransactionRecordAdapter(List<LZModelsPtlbuf.transactionRecord> records) {
        if (records == null || records.isEmpty()) {
            this.records.clear();
        } else {
            this.records.addAll(records);
        }
    }

    /**
     * With isRefresh the old records go first, so a refresh that brings no records empties the
     * list; otherwise new records are appended.
     */
    public void updateRecords(List<LZModelsPtlbuf.transactionRecord> incomeRecords, boolean isRefresh) {
        if (isRefresh) {
            records.clear();
        }
        if (incomeRecords != null && !incomeRecords.isEmpty()) {
            records.addAll(incomeRecords);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        // An index out of range returns null instead of throwing.
        return (position >= 0 && position < getCount()) ? records.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
