/*
 * Lists up to eight tags of a podcast tag card as tappable text items, optionally keeping one of
 * them marked as selected. Tags are read from the public section field's dataBean.tags, so section
 * must be set before the list binds. When hasSelection is true, a tap marks the tapped tag
 * selected, moves selectedPosition and refreshes the old and new rows. A tap on the tag that is
 * already selected stops before the listener. With no listener set, a tap does nothing at all.
 */
package com.dorvinia.lizhifm.voicebusiness.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PodcastTag;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PodcastTagListItem;

import java.util.ArrayList;
import java.util.List;

public class CardTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public PodcastTagListItem section;
    private OnItemClickListerter listener;
    /**
     * Selection styling applies only while this is true; selectedPosition then starts at 0, the
     * first tag.
     */
    private boolean hasSelection;
    private int selectedPosition;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTagViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTag((TagViewHolder) holder, position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        attachViewHolder((TagViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachViewHolder((TagViewHolder) holder);
    }

    public TagViewHolder createTagViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_main_card_tags_item, parent, false);
        return new TagViewHolder(view);
    }

    /**
     * Attach and detach go straight to the base adapter behaviour.
     */
    public void attachViewHolder(TagViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    public void detachViewHolder(TagViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    public void bindTag(final TagViewHolder holder, final int position) {
        // position is always below getItemCount, which caps at 8, so this never reads past index
        // 7.
        final PodcastTag tag = section.dataBean.tags.get(position);
        holder.setTagName(tag.name);
        holder.setTagInfo(tag, position, section.tagName);
        // Set in both directions because holders are recycled, and a reused view may still carry
        // the selected state of its last row.
        if (hasSelection && position == selectedPosition) {
            holder.tagNameView.setSelected(true);
        } else {
            holder.tagNameView.setSelected(false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Without a listener the selection is not moved either.
                if (null == listener) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (hasSelection) {
                    //选中样式更换
                    holder.tagNameView.setSelected(true);
                    //重复点击，不改变列表数据
                    if (selectedPosition == position) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    int selected = selectedPosition; //上次标签选中位置
                    selectedPosition = position; //更新选中位置
                    // Always true here, because the equal case returned above. For example, with
                    // tag 2 selected, tapping tag 5 refreshes rows 2 and 5 and moves the selection
                    // to 5.
                    if (selected != selectedPosition) {
                        notifyItemChanged(selected);
                        notifyItemChanged(selectedPosition);
                    }
                }
                listener.onItemClickListenter(view, position, tag);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Shows at most eight tags: 12 tags give 8 rows, 3 give 3. Once section is set, its
        // dataBean must be non-null.
        return (section != null && section.dataBean.tags != null) ? Math.min(section.dataBean.tags.size(), 8) : 0;
    }


    public static class TagViewHolder extends RecyclerView.ViewHolder {
        private PodcastTag tag;
        private int position;
        private String source;
        private List<Long> tagIds = new ArrayList<>();
        private TextView tagNameView;

        public TagViewHolder(View itemView) {
            super(itemView);

            // The holder looks its single text view up by id, without a binding class.
            tagNameView = (TextView) itemView.findViewById(R.id.tv_tag);
        }

        public void setTagName(String name) {
            tagNameView.setText(StringUtils2.emptyIfNull(name));
        }

        public void setTagInfo(PodcastTag tag, int position, String source) {
            this.tag = tag;
            this.position = position;
            this.source = source;
        }
    }

    public interface OnItemClickListerter {
        void onItemClickListenter(View v, int pos, PodcastTag tag);
    }
}
