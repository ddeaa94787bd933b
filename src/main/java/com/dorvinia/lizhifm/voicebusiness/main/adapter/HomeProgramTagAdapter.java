/*
 * Shows a list of podcast tags as tab items, each with a name and a sort flag icon, and forwards
 * taps to an optional listener. The constructor keeps a reference to the given list, and the item
 * count and every bind read from it. Binding sets the name and hides the sort flag. It then
 * installs a click listener that passes the position and tag to whatever listener
 * setItemEventListener stored, so taps do nothing until one is set.
 */
package com.dorvinia.lizhifm.voicebusiness.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PodcastTag;

import java.util.List;

/**
 * 顶部一级Tab adapter
 */
public class HomeProgramTagAdapter extends RecyclerView.Adapter<HomeProgramTagAdapter.ProgramTagViewHolder> {

    private Context context;
    private List<PodcastTag> tags;
    private OnItemEventListener listener;

    public HomeProgramTagAdapter(Context context, List<PodcastTag> tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public ProgramTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTagViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ProgramTagViewHolder holder, int position) {
        bindTagViewHolder(holder, position);
    }

    public ProgramTagViewHolder createTagViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's.
        ProgramTagViewHolder holder = new ProgramTagViewHolder(LayoutInflater.from(context).inflate(R.layout.voice_main_home_tab_info_item, parent, false));
        return holder;
    }

    public void bindTagViewHolder(@NonNull ProgramTagViewHolder holder, final int position) {
        // The position and tag captured here are the ones delivered on click, even if the list
        // changes later.
        final PodcastTag tag = tags.get(position);
        holder.setTag(tag);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The listener is read at click time, so one set after binding still receives
                // taps.
                if (null != listener) {
                    listener.onItemClick(position, tag);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null tag list shows no items.
        return tags == null ? 0 : tags.size();
    }

    public void setItemEventListener(OnItemEventListener listener) {
        this.listener = listener;
    }

    static class ProgramTagViewHolder extends RecyclerView.ViewHolder {
        TextView tabNameTv;
        IconFontTextView sortFlagTv;

        public ProgramTagViewHolder(View itemView) {
            super(itemView);
            tabNameTv = (TextView) itemView.findViewById(R.id.tab_name_tv);
            sortFlagTv = (IconFontTextView) itemView.findViewById(R.id.sort_flag_tv);
        }

        private void setTag(PodcastTag tag) {
            // A null tag or a blank name returns early, so a recycled row keeps its previous name
            // and sort flag state.
            if (null == tag || StringUtils2.isBlankOrNull(tag.name)) {
                return;
            }
            tabNameTv.setText(tag.name);
            setSortFlagVisible(false);
        }

        /**
         * Only ever called with false here, so the sort flag is hidden for every tag whose name is
         * not blank.
         */
        private void setSortFlagVisible(boolean visible) {
            if (visible) {
                sortFlagTv.setVisibility(View.VISIBLE);
            } else {
                sortFlagTv.setVisibility(View.GONE);
            }
        }
    }

    public interface OnItemEventListener {
        void onItemClick(int position, PodcastTag tag);
    }
}
