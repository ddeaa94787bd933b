/*
 * RecyclerView adapter over its own copy of a LabelClass list, showing each tag's name with the
 * selected state taken from the tag's isSelected flag. A tap flips that flag on the LabelClass
 * object itself, updates the view and reports selection or unselection with the holder's current
 * position; getSelectedTags reads the flags back in list order. Since the flag lives on the tag
 * objects, whoever passed them in sees the same state.
 */
package com.dorvinia.lizhifm.activebusiness.common.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.LabelClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Interest tags to pick from: a tap toggles a tag's isSelected and tells the listener.
 */
public class InterestedTagAdapter extends RecyclerView.Adapter<InterestedTagAdapter.TagViewHolder> {

    /**
     * Called after the flag has already changed, with the tag and its position at click time.
     */
    public interface OnTagListener {
        void onTagSelected(LabelClass t, int position);

        void onTagUnselected(LabelClass t, int position);
    }

    private final List<LabelClass> tags = new ArrayList<>();
    private OnTagListener listener;

    /**
     * Copies the elements into the adapter's own list, so later changes to the passed list do not
     * show; the LabelClass objects themselves are shared. An empty list clears the adapter.
     */
    public void setTags(List<LabelClass> tags) {
        this.tags.clear();
        this.tags.addAll(tags);
        notifyDataSetChanged();
    }

    public void setOnTagListener(OnTagListener listener) {
        this.listener = listener;
    }

    /** The selected tags, in list order. */
    public List<LabelClass> getSelectedTags() {
        // Built fresh on each call; an empty list when nothing is selected.
        List<LabelClass> selected = new ArrayList<>();
        for (LabelClass tag : tags) {
            if (tag.isSelected) {
                selected.add(tag);
            }
        }
        return selected;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interested_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(final TagViewHolder holder, int position) {
        // The click listener closes over this tag and holder; binding a recycled holder again
        // replaces it.
        final LabelClass tag = tags.get(position);
        holder.name.setText(tag.name);
        holder.name.setSelected(tag.isSelected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag changes first so the view and the listener both follow the new value.
                tag.isSelected = !tag.isSelected;
                holder.name.setSelected(tag.isSelected);
                if (listener != null) {
                    if (tag.isSelected) {
                        // getAdapterPosition is read at click time, so it is the holder's current
                        // position, not the one at bind; it is -1 (NO_POSITION) while the adapter
                        // is being updated.
                        listener.onTagSelected(tag, holder.getAdapterPosition());
                    } else {
                        listener.onTagUnselected(tag, holder.getAdapterPosition());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    /**
     * Holds the name TextView so binding skips findViewById.
     */
    static class TagViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        TagViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.interested_tag_name);
        }
    }
}
