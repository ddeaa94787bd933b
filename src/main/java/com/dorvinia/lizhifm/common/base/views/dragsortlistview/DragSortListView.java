/*
 * A touch that starts on a row's drag handle is intercepted, and that row is moved only visually
 * by translating it until the drop, which is reported as from and to positions. Other touches keep
 * the normal ListView handling, except that on release a short tap on the remove view or a long
 * sideways swipe asks for a removal. The down position stored in onInterceptTouchEvent is reused
 * by onTouchEvent for the same gesture. Nothing here changes the data: the listeners update the
 * adapter, and moveCheckState can keep checked rows in step with the move.
 */
package com.dorvinia.lizhifm.common.base.views.dragsortlistview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.dorvinia.lizhifm.common.R;

/**
 * A list whose rows can be dragged by their drag handle (the view with id drag_handle) to a new
 * place, reported to the DropListener, and removed by a tap on their shown and enabled remove view
 * (id click_remove) or a sideways fling, reported to the RemoveListener. The adapter itself is
 * changed by the listeners.
 */
public class DragSortListView extends ListView {

    private DropListener dropListener;
    private RemoveListener removeListener;
    private View dragView;
    /**
     * INVALID_POSITION marks that no drag is in progress.
     */
    private int dragFrom = INVALID_POSITION;
    private int removeFrom = INVALID_POSITION;
    private float downX;
    private float downY;
    private final int touchSlop;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    /** Asks the RemoveListener to remove the row at position. */
    public void removeItem(int position) {
        if (removeListener != null) {
            removeListener.remove(position);
        }
    }

    /** Moves the checked states of the rows between from and to as a row moved from from to to. */
    public void moveCheckState(int from, int to) {
        SparseBooleanArray checked = getCheckedItemPositions();
        // Returns early when there is no checked-state array or when the row does not move.
        if (checked == null || from == to) {
            return;
        }
        // Each flag between the two positions shifts one step toward from, and the moving row's
        // flag lands at to; for example, from 1 to 3 with rows 1, 2, 3 flagged A, B, C gives B, C,
        // A.
        boolean moving = checked.get(from);
        int step = from < to ? 1 : -1;
        for (int i = from; i != to; i += step) {
            setItemChecked(i, checked.get(i + step));
        }
        setItemChecked(to, moving);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            // getChildAt indexes only the visible rows, so the adapter position is turned into a
            // child index by subtracting the first visible position.
            View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            View handle = row == null ? null : row.findViewById(R.id.drag_handle);
            View remove = row == null ? null : row.findViewById(R.id.click_remove);
            // A remove press is recorded only when the remove view is shown, enabled and under the
            // finger; otherwise it is reset, so an earlier press can't carry over.
            removeFrom = remove != null && remove.isShown() && remove.isEnabled() && hit(remove, ev) ? position : INVALID_POSITION;
            if (handle != null && hit(handle, ev)) {
                dragFrom = position;
                dragView = row;
                // Returning true takes the gesture away from the children, so the rest of it
                // arrives in onTouchEvent with dragView set.
                return true;
            }
            dragFrom = INVALID_POSITION;
            dragView = null;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Compares in screen coordinates because the handle or remove view may be nested deep inside
     * the row; raw event coordinates are screen coordinates too.
     */
    private static boolean hit(View view, MotionEvent ev) {
        Rect rect = new Rect();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragView == null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                float dx = ev.getX() - downX;
                // This counts as a tap only when the finger moved less than the touch slop both
                // across and down.
                if (removeFrom != INVALID_POSITION && Math.abs(dx) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
                    removeItem(removeFrom);
                }
                // A swipe needs more horizontal travel than half the list width, for example over
                // 540px on a 1080px list, while vertical travel stays under twice the slop. It
                // removes the row where the gesture began and consumes the event.
                if (Math.abs(dx) > getWidth() / 2f && Math.abs(ev.getY() - downY) < touchSlop * 2) {
                    int position = pointToPosition((int) downX, (int) downY);
                    if (position != INVALID_POSITION) {
                        removeItem(position);
                        return true;
                    }
                }
            }
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The row follows the finger vertically from the down point; the list layout stays
                // unchanged until the drop.
                dragView.setTranslationY(ev.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
                dragView.setTranslationY(0);
                // The target is the row at the down X and the current Y. Off any row, it falls
                // back to the first visible row when above the top, and otherwise to the last
                // visible row.
                int to = pointToPosition((int) downX, (int) ev.getY());
                if (to == INVALID_POSITION) {
                    to = ev.getY() < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
                }
                // The drag state is cleared before the listener is called, so a listener that
                // changes the adapter sees no drag in progress.
                int from = dragFrom;
                dragView = null;
                dragFrom = INVALID_POSITION;
                if (dropListener != null) {
                    dropListener.drop(from, to);
                }
                return true;
            // A cancelled drag puts the row back without reporting a drop.
            case MotionEvent.ACTION_CANCEL:
                dragView.setTranslationY(0);
                dragView = null;
                dragFrom = INVALID_POSITION;
                return true;
            default:
                return true;
        }
    }

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }
}
