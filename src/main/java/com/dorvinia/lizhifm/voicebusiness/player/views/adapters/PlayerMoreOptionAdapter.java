/*
 * Binds a list of option rows to a RecyclerView, with each row's icon string in one TextView and
 * its title in another. The list is the caller's own, and updateOption swaps a row in place by id
 * and redraws only that position. Rows with clickable false are drawn at 40% opacity and get no
 * click listener. Clickable rows report to whatever listener is set when the tap happens, so the
 * listener may be set or replaced after binding.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.voicebusiness.R;

import java.util.List;

/**
 * The rows of the player's "more" sheet: an icon-font glyph and a title each; a row that is not
 * clickable shows dimmed and ignores taps.
 */
public class PlayerMoreOptionAdapter extends RecyclerView.Adapter<PlayerMoreOptionAdapter.OptionHolder> {

    public static class OptionItem {
        public int id;
        public String icon;
        public String title;
        public boolean clickable;

        /**
         * Rows made with this constructor are clickable.
         */
        public OptionItem(int id, String icon, String title) {
            this(id, icon, title, true);
        }

        public OptionItem(int id, String icon, String title, boolean clickable) {
            this.id = id;
            this.icon = icon;
            this.title = title;
            this.clickable = clickable;
        }
    }

    public interface OnOptionItemClickListener {
        void onOptionClick(OptionItem option, int position);
    }

    static class OptionHolder extends RecyclerView.ViewHolder {
        TextView icon;
        TextView title;

        OptionHolder(View itemView) {
            super(itemView);
            icon = (TextView) itemView.findViewById(R.id.player_more_option_icon);
            title = (TextView) itemView.findViewById(R.id.player_more_option_title);
        }
    }

    private Context context;
    /**
     * Held by reference, not copied, so updateOption writes into the caller's list; getItemCount
     * reports 0 while it is null.
     */
    private List<OptionItem> options;
    private OnOptionItemClickListener listener;

    public PlayerMoreOptionAdapter(Context context, List<OptionItem> options) {
        this.context = context;
        this.options = options;
    }

    public void setOnOptionItemClickListener(OnOptionItemClickListener listener) {
        this.listener = listener;
    }

    /** Replaces the row with the same id and redraws it. */
    public void updateOption(OptionItem option) {
        // Linear search that stops at the first match. With duplicate ids only the first row is
        // replaced, and an id not in the list changes nothing and redraws nothing.
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).id == option.id) {
                options.set(i, option);
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionHolder(LayoutInflater.from(context)
                .inflate(R.layout.voice_player_more_option_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final OptionHolder holder, int position) {
        final OptionItem option = options.get(position);
        holder.icon.setText(option.icon);
        holder.title.setText(option.title);
        holder.itemView.setAlpha(option.clickable ? 1f : 0.4f);
        // A non-clickable row sets the listener to null, which clears a listener left on a
        // recycled holder by an earlier clickable row.
        holder.itemView.setOnClickListener(option.clickable ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time, so it stays right when rows shift without
                    // a rebind; the option is the one captured at bind time.
                    listener.onOptionClick(option, holder.getAdapterPosition());
                }
            }
        } : null);
    }

    @Override
    public int getItemCount() {
        return options == null ? 0 : options.size();
    }
}
