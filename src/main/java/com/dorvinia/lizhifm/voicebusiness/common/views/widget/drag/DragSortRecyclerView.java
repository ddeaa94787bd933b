/*
 * RecyclerView that keeps at most one ItemTouchHelper, built from a DragSortAdapter's callback. It
 * attaches that helper when such an adapter is set and lets callers switch dragging on and off
 * later. A plain adapter can be passed through setDragSortAdapterWrapper, which wraps it first.
 */
package com.dorvinia.lizhifm.voicebusiness.common.views.widget.drag;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 拖拽辅助recyclerView
 */
public class DragSortRecyclerView extends RecyclerView {

    /**
     * Kept so that a later adapter or setDragEnable call can detach this helper before another one
     * is attached.
     */
    private ItemTouchHelper touchHelper;

    public DragSortRecyclerView(Context context) {
        super(context);
    }

    public DragSortRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DragSortRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Passing a DragSortAdapter here only logs a warning and attaches no touch helper, so drags
     * will not work.
     */
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof DragSortAdapter) {
            LogUtils.warn("want to setDragSortAdapter?Using setDragSortAdapter");
        }
        super.setAdapter(adapter);
    }

    public void setDragSortAdapter(@NonNull DragSortAdapter fa) {
        setAdapter(fa);
        // Detaching the previous helper keeps two helpers from handling the same gestures.
        if (touchHelper != null) {
            touchHelper.attachToRecyclerView(null);
        }
        touchHelper = new ItemTouchHelper(fa.getCallback());
        touchHelper.attachToRecyclerView(this);
    }

    /**
     * Does nothing when no helper exists and the current adapter is not a DragSortAdapter;
     * otherwise it builds the helper lazily from that adapter's callback.
     */
    public void setDragEnable(boolean enable) {
        if (touchHelper != null) {
            if (enable) {
                touchHelper.attachToRecyclerView(this);
            } else {
                touchHelper.attachToRecyclerView(null);
            }
        } else if (getAdapter() != null && getAdapter() instanceof DragSortAdapter) {
            touchHelper = new ItemTouchHelper(((DragSortAdapter) getAdapter()).getCallback());
            if (enable) {
                touchHelper.attachToRecyclerView(this);
            } else {
                touchHelper.attachToRecyclerView(null);
            }
        }
    }


    public void setDragSortAdapterWrapper(@NonNull Adapter adapter) {
        DragSortAdapterWrapper dSAW = new DragSortAdapterWrapper(adapter);
        setDragSortAdapter(dSAW);
    }
}
