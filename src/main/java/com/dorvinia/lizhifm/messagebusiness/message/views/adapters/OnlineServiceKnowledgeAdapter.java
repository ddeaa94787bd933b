/*
 * Lists knowledge entries by title in a RecyclerView. Tapping a title posts a StringPair of the
 * entry's title and content on the default EventBus and then calls the optional OnClick listener,
 * so subscribers get the selected entry before the listener runs.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.messagebusiness.message.models.bean.OnlineServiceKnowledge;
import com.dorvinia.lizhifm.messagebusiness.message.base.model.StringPair;
import com.dorvinia.lizhifm.messagecenter.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OnlineServiceKnowledgeAdapter
        extends RecyclerView.Adapter<OnlineServiceKnowledgeAdapter.ItemViewHolder> {
    /**
     * Notified after the selection has been posted; carries no data, so listeners must read the
     * entry from the event.
     */
    public interface OnClick {
        void onClick();
    }

    /**
     * Kept by reference; a null list gives zero rows.
     */
    private List<OnlineServiceKnowledge> items;
    private OnClick onClickListener;

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
        }
    }

    public OnlineServiceKnowledgeAdapter(List<OnlineServiceKnowledge> items) {
        this.items = items;
    }

    public void setOnClickListener(OnClick onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.acitivity_online_service_knowledge_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Final so the click listener keeps the entry bound at this position; each bind installs a
        // new listener, replacing the one from the previous position.
        final OnlineServiceKnowledge item = items.get(position);
        String text = item.getTitle();

        holder.textView.setText(text);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // NBS enter and exit calls bracket the handler; the event is posted first, then
                // the listener runs if one is set.
                EventBus.getDefault().post(new StringPair(item.getTitle(), item.getContent()));
                if (onClickListener != null) {
                    onClickListener.onClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
}
