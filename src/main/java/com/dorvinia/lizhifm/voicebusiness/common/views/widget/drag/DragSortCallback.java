/*
 * ItemTouchHelper callback that forwards drag decisions and events to an IDragSortManager. Items
 * may be dragged in all four directions but are never swiped. The manager can veto a drag for each
 * item and a drop for each target, and it is told when a drag starts, when each move happens and
 * when the row is cleared. Every call checks manager for null; with no manager, all items drag and
 * all moves are allowed.
 */
package com.dorvinia.lizhifm.voicebusiness.common.views.widget.drag;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 拖拽辅助类
 */
public class DragSortCallback extends ItemTouchHelper.Callback {

    protected IDragSortManager manager;

    public DragSortCallback(@NonNull IDragSortManager m) {
        manager = m;
    }

    /**
     * 是否可拖拽和滑动
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
        // Drag flags cover up, down, left and right with zero swipe flags, so swipes never start
        // and onSwiped stays empty.
        if (manager == null || manager.canItemDrag(viewHolder.getAdapterPosition(), viewHolder)) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT |
                    ItemTouchHelper.RIGHT, 0);
        }

        // Zero for both drag and swipe means this row cannot be picked up at all.
        return makeFlag(0, 0);
    }

    /**
     * 是否能拖动到该item上
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, ViewHolder src, ViewHolder target) {
        // Returning true lets ItemTouchHelper go on to call onMoved, where the manager does the
        // reordering; false leaves the row where it is.
        if (manager != null && !manager.canItemMoved(src.getAdapterPosition(), src, target.getAdapterPosition(),
                target)) {
            return false;
        }
        return true;
    }

    @Override
    public void onSwiped(ViewHolder viewHolder, int i) {

    }

    /**
     * ItemTouchHelper also calls this with a null holder when it returns to idle, so onDragBegin
     * must accept null.
     */
    @Override
    public void onSelectedChanged(ViewHolder holder, int actionState) {
        if (manager != null) {
            manager.onDragBegin(holder);
        }
        super.onSelectedChanged(holder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (manager != null) {
            manager.onDragFinish(viewHolder);
        }
    }

    /**
     * Passes the holders' current adapter positions rather than fromPos and toPos, and calls super
     * only after the manager has reordered.
     */
    @Override
    public void onMoved(RecyclerView recyclerView, ViewHolder viewHolder, int fromPos, ViewHolder target, int toPos,
                        int x, int y) {
        if (manager != null) {
            manager.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
    }

    /**
     * Contract an adapter implements to control drags and react to them; DragSortAdapter supplies
     * defaults that allow every drag and move.
     */
    public interface IDragSortManager {

        boolean canItemDrag(int position, RecyclerView.ViewHolder viewHolder);

        /**
         * 是否能拖动到该item上
         */
        boolean canItemMoved(int fromPosition, RecyclerView.ViewHolder source,
                             int toPosition, RecyclerView.ViewHolder target);

        void onDragFinish(@Nullable RecyclerView.ViewHolder viewHolder);

        void onDragBegin(@Nullable RecyclerView.ViewHolder viewHolder);

        void onMove(int fromPosition, int toPosition);
    }
}
