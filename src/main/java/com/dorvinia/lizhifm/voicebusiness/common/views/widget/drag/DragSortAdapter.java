/*
 * Base RecyclerView adapter that reorders its own backing list when an ItemTouchHelper drag moves
 * an item, and acts as the drag manager its DragSortCallback reports to. The callback is built
 * with this adapter when the adapter is constructed. Each move reorders the list and sets a moved
 * flag, which callers read once through consumeMoved. Dragged rows are dimmed while held, and
 * listHashCode lets callers compare list contents before and after sorting.
 */
package com.dorvinia.lizhifm.voicebusiness.common.views.widget.drag;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.List;

public abstract class DragSortAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements DragSortCallback.IDragSortManager {
    /**
     * Built with this instance during field initialization, so subclasses get a working callback
     * without setup; setCallback replaces it, but DragSortRecyclerView reads it only when it
     * creates a touch helper.
     */
    protected ItemTouchHelper.Callback callback = new DragSortCallback(this);

    protected boolean moved = false;

    public ItemTouchHelper.Callback getCallback() {
        return callback;
    }

    public void setCallback(ItemTouchHelper.Callback callback) {
        this.callback = callback;
    }

    public boolean getMoved() {
        return moved;
    }

    /**
     * Returns whether any move happened since the last call and clears the flag, so a second call
     * returns false until another drag moves an item.
     */
    public boolean consumeMoved() {
        boolean moved = getMoved();
        this.moved = false;
        return moved;
    }

    public void setMoved(boolean moved) {
        this.moved = moved;
    }

    /**
     * Moves by removing at fromPosition and inserting at toPosition: [A,B,C] moved from 0 to 2
     * becomes [B,C] and then [B,C,A]. notifyItemMoved runs even when getItems returns null.
     */
    @Override
    public void onMove(int fromPosition, int toPosition) {
        moved = true;
        List list = getItems();
        if (null != list) {
            list.add(toPosition, list.remove(fromPosition));
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onDragFinish(@Nullable RecyclerView.ViewHolder viewHolder) {
        if (null != viewHolder) {
            viewHolder.itemView.setAlpha(1f);
        }
    }

    @Override
    public void onDragBegin(@Nullable RecyclerView.ViewHolder viewHolder) {
        if (null != viewHolder) {
            viewHolder.itemView.setAlpha(0.8f);
        }
    }

    @Override
    public boolean canItemMoved(int fromPosition, RecyclerView.ViewHolder source,
                                int toPosition, RecyclerView.ViewHolder target) {
        return true;
    }

    @Override
    public boolean canItemDrag(int position, RecyclerView.ViewHolder viewHolder) {
        return true;
    }

    abstract public List getItems();

    /**
     * Same 31-based formula as List.hashCode, except that a null list gives 0 while an empty list
     * gives 1.
     */
    public int listHashCode() {
        int hashCode = 0;
        if (getItems() != null) {
            hashCode = 1;
            for (Object e : getItems())
                hashCode = 31 * hashCode + (e == null ? 0 : e.hashCode());
        }
        return hashCode;
    }
}
