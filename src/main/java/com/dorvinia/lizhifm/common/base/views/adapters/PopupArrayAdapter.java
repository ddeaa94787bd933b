/*
 * Feeds a fixed array of strings to a list popup, one text row per entry. getView inflates the row
 * layout only when no recycled view is offered, and it keeps the row's TextView in a holder stored
 * as the view's tag, so a reused row only needs setText.
 */
package com.dorvinia.lizhifm.common.base.views.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.R;

public class PopupArrayAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must be non-null, because getCount reads its length directly.
     */
    private String[] items;

    public PopupArrayAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    public String getItemText(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.popup_array_adapter_item, null);
            PopupItemHolder holder = new PopupItemHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.popup_item_text);
            convertView.setTag(holder);
        }
        PopupItemHolder holder = (PopupItemHolder) convertView.getTag();
        holder.textView.setText(getItemText(position));

        return convertView;
    }

    private static class PopupItemHolder {
        TextView textView;
    }
}
