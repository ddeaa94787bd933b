/*
 * Shows a list of FeedbackCategory items as rows inflated from one layout, and the holder keeps
 * each row's two text views. Each bind sets the texts, hides an empty description, and attaches
 * click and long-click handlers. Both handlers report to one optional listener, passing the item
 * captured at bind time and the row's current adapter position.
 */
package com.dorvinia.lizhifm.activities.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.model.FeedbackCategory;

import java.util.List;

/**
 * The feedback categories, one row each with its title and description; taps go to the listener.
 */
public class FeedBackTypeAdapter extends RecyclerView.Adapter<FeedBackTypeAdapter.ViewHolder> {
    /**
     * Held as given, not copied; a null list shows no rows because getItemCount returns 0.
     */
    private final List<FeedbackCategory> categories;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, FeedbackCategory item);

        void onItemLongClick(View view, int position, FeedbackCategory item);
    }

    public FeedBackTypeAdapter(List<FeedbackCategory> categories) {
        this.categories = categories;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.start_view_feedback_type_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final FeedbackCategory item = categories.get(position);
        holder.title.setText(item.title);
        holder.desc.setText(item.desc);
        // Hides the line for a null or empty description, so rows without one leave no blank gap.
        holder.desc.setVisibility(item.desc == null || item.desc.length() == 0 ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the tap happens, so rows shifted by later inserts
                    // or removals report their current place. A row being removed can report
                    // RecyclerView.NO_POSITION (-1).
                    listener.onItemClick(v, holder.getAdapterPosition(), item);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(v, holder.getAdapterPosition(), item);
                }
                // The long press is consumed only when a listener exists; otherwise false leaves
                // it unhandled.
                return listener != null;
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView desc;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.feedback_type_title);
            desc = (TextView) itemView.findViewById(R.id.feedback_type_desc);
        }
    }
}
