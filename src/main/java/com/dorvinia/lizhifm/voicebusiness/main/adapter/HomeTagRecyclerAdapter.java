/*
 * Turns a list of HomeTagInfo into rows of a RecyclerView that the user can reorder by dragging.
 * It builds on DragSortAdapter, and the constructor installs that adapter's drag callback. Each
 * row shows the tag's name, or the name of the tag HomeTagUtils.selectUserTag returns for it, plus
 * a sort flag. Position 0 is pinned, so it can't be dragged and no row can be moved onto it. Row
 * clicks and the end of each drag go to an optional OnItemEventListener, and the dragging flag is
 * true while a drag is under way.
 */
package com.dorvinia.lizhifm.voicebusiness.main.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.views.widget.drag.DragSortAdapter;
import com.dorvinia.lizhifm.voicebusiness.common.views.widget.drag.DragSortCallback;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeTagInfo;
import com.dorvinia.lizhifm.voicebusiness.main.card.HomeTagUtils;

import java.util.List;

public class HomeTagRecyclerAdapter extends DragSortAdapter {
    private Context context;
    private List<HomeTagInfo> tags;
    private OnItemEventListener listener;
    private boolean sortEnabled = false;
    /** True from onDragBegin to onDragFinish. */
    private boolean dragging = false;

    public HomeTagRecyclerAdapter(Context context, List<HomeTagInfo> tags, boolean sortEnabled) {
        this.context = context;
        this.tags = tags;
        this.sortEnabled = sortEnabled;
        this.setCallback(new DragSortCallback(this) {
            @Override
            public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds, int totalSize, long msSinceStartScroll) {
                // signum reduces the overshoot to -1, 0 or 1, so the autoscroll step is a fixed 18
                // in the drag direction however far out of bounds the row is or how long it has
                // been there; for example, an overshoot of -40 gives -18 and an overshoot of 0
                // gives 0.
                final int direction = (int) Math.signum(viewSizeOutOfBounds);
                //控制拖动滑动速度
                return 18 * direction;
            }
        });
    }

    public void setOnItemEventListener(OnItemEventListener listener) {
        this.listener = listener;
    }

    public void setTags(List<HomeTagInfo> tags, boolean sortEnabled) {
        setMoved(true);
        // The caller's list is stored as is, not copied, and getItems returns that same list.
        this.tags = tags;
        this.sortEnabled = sortEnabled;
        notifyDataSetChanged();
    }

    @Override
    public List<HomeTagInfo> getItems() {
        return tags;
    }

    public HomeTagViewHolder createTagViewHolder(ViewGroup parent, int viewType) {
        return new HomeTagViewHolder( LayoutInflater.from(context).inflate(R.layout.voice_main_home_tab_info_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTagViewHolder((HomeTagViewHolder) holder, position);
    }

    public void bindTagViewHolder(final HomeTagViewHolder holder, final int position) {
        HomeTagInfo tagInfo = tags.get(position);
        holder.bindTag(tagInfo);
        // Non-short-circuit & on booleans, so the flag shows only when the tag is enabled and
        // sorting is on; otherwise it is GONE.
        holder.setSortFlagVisible(tagInfo.enabled & sortEnabled);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    // Dragging can reorder the list after this row was bound, so the tag's current
                    // index is looked up instead of using the bound position; the result is -1 if
                    // the tag is no longer in the list.
                    final int realPos = getItems().indexOf(holder.tagInfo);
                    listener.onItemClick(realPos, holder.tagInfo);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTagViewHolder(parent, viewType);
    }

    @Override
    public void onDragBegin(@Nullable RecyclerView.ViewHolder target) {
        dragging = true;
    }

    @Override
    public void onDragFinish(@Nullable RecyclerView.ViewHolder selected) {
        // The base class finishes its own drag handling before the flag is cleared and the
        // listener is told.
        super.onDragFinish(selected);
        dragging = false;
        if (listener != null) {
            listener.onDragFinish();
        }
    }

    @Override
    public boolean canItemMoved(int actPosition, RecyclerView.ViewHolder actViewHolder, int overPosition, RecyclerView.ViewHolder overViewHolder) {
        // Both ends are checked, so dragging row 3 over row 0 returns false, and row 0 itself
        // never moves.
        boolean canMoved = overPosition != 0 && actPosition != 0;
        return canMoved;
    }

    @Override
    public boolean canItemDrag(int position, RecyclerView.ViewHolder viewHolder) {
        return position != 0;
    }

    /** Whether the tags are in the official (automatic) order, the mode this adapter was made for. */
    public boolean isAutoSort() {
        return sortEnabled;
    }

    public boolean isDragging() {
        return dragging;
    }

    public boolean isEmpty() {
        // True both when tags is null and when it is empty.
        return getItemCount() <= 0;
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    static class HomeTagViewHolder extends RecyclerView.ViewHolder {
        HomeTagInfo tagInfo;
        TextView nameView;
        IconFontTextView sortFlagView;

        public HomeTagViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.tab_name_tv);
            this.sortFlagView = (IconFontTextView) itemView.findViewById(R.id.sort_flag_tv);
        }

        private void bindTag(HomeTagInfo tagInfo) {
            // With a null tag the holder keeps its earlier tagInfo and name text.
            if (tagInfo != null) {
                this.tagInfo = tagInfo;
                HomeTagInfo selectUserTag = HomeTagUtils.selectUserTag(tagInfo);
                String name = selectUserTag != null ? selectUserTag.name : tagInfo.name;

                this.nameView.setText(name);

            }
        }

        public void setSortFlagVisible(boolean visible) {
            if (visible) {
                sortFlagView.setVisibility(View.VISIBLE);
            } else {
                sortFlagView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Positions given to onItemClick come from the list's current order, not from the bind
     * position.
     */
    public interface OnItemEventListener {
        void onItemClick(int position, HomeTagInfo tagInfo);

        void onDragFinish();
    }


}
