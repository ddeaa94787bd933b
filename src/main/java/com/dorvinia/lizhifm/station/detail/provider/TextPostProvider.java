/*
 * Renders a text-only post inside the PostFrameProvider frame. The content holder is inflated from
 * the text layout and finds its views by id. bindContent sets the collapsed text, then shows a
 * punch-in line when the item's timestamp is non-zero and hides it otherwise. Expansion is then
 * turned off.
 */
package com.dorvinia.lizhifm.station.detail.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.utils.DateFormatter;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.common.views.expandabletextview.ExpandTextView;
import com.dorvinia.lizhifm.station.detail.data.items.SimpleTextItem;

public class TextPostProvider extends PostFrameProvider<SimpleTextItem, TextPostProvider.TextPostViewHolder> {

    /**
     * Stays 0 unless the four-argument constructor supplies a value.
     */
    private int collapseLines;

    public TextPostProvider(StationDetailItemListener listener, boolean isSimpleMode, boolean showFooter) {
        setStationDetailItemListener(listener);
        setSimpleMode(isSimpleMode);
        setShowFooter(showFooter);
    }

    public TextPostProvider(StationDetailItemListener listener, boolean isSimpleMode, boolean showFooter, int collapseLines) {
        setStationDetailItemListener(listener);
        setSimpleMode(isSimpleMode);
        setShowFooter(showFooter);
        this.collapseLines = collapseLines;
    }

    @Override
    protected BaseItemViewHolder createContentViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_post_text, parent, false);
        return new TextPostViewHolder(view);
    }

    @Override
    protected void bindContent(@NonNull TextPostViewHolder holder, @NonNull SimpleTextItem item) {
        // The text is set even when it is empty, and the text view is never hidden, unlike in the
        // text-voice provider.
        holder.contentTextView.setText(item.text, collapseLines);
        if (item.timestamp != 0) {
            // The timestamp is multiplied by 1000 before formatting, so 1600000000 becomes
            // 1600000000000. The formatted date and item.extra then fill the punch description
            // string.
            String date = DateFormatter.formatDate(item.timestamp * 1000);
            String desc = holder.itemView.getContext().getString(R.string.post_info_punch_desc, date, item.extra);
            holder.punchDescTextView.setText(desc);
            holder.punchDescTextView.setVisibility(View.VISIBLE);
        } else {
            holder.punchDescTextView.setVisibility(View.GONE);
        }
        // Expansion is turned off after the text is set, so the post cannot be expanded from this
        // row.
        holder.contentTextView.disableExpand();
    }

    static class TextPostViewHolder extends BaseItemViewHolder {
        ExpandTextView contentTextView;
        TextView punchDescTextView;

        TextPostViewHolder(View itemView) {
            super(itemView);
            contentTextView = (ExpandTextView) itemView.findViewById(R.id.simple_text);
            punchDescTextView = (TextView) itemView.findViewById(R.id.tv_punch_desc);
        }
    }
}
