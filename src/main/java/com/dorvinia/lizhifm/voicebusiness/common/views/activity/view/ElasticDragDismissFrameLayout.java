package com.dorvinia.lizhifm.voicebusiness.common.views.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A page that follows a downward drag with its content, damped, and tells its listeners to
 * dismiss the page once the drag passes a quarter of its height; a shorter drag springs back.
 * A drag starts only when no child can scroll up any more, so lists inside keep scrolling.
 */
public class ElasticDragDismissFrameLayout extends FrameLayout {

    /** Content moves by this share of the finger's travel. */
    private static final float DRAG_ELASTICITY = 0.5f;

    private final List<ElasticDragDismissListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private float downY;
    private boolean dragging;

    public interface ElasticDragDismissListener {
        void onDragDismissed();
    }

    public ElasticDragDismissFrameLayout(Context context) {
        this(context, null);
    }

    public ElasticDragDismissFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addListener(ElasticDragDismissListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ElasticDragDismissListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && !canChildScrollUp()) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                setTranslationY(Math.max(0f, (ev.getY() - downY) * DRAG_ELASTICITY));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && getTranslationY() > getHeight() / 4f) {
                    for (ElasticDragDismissListener listener : new ArrayList<>(listeners)) {
                        listener.onDragDismissed();
                    }
                } else {
                    animate().translationY(0f).setDuration(200L).start();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean canChildScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            if (canScrollUp(getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean canScrollUp(android.view.View view) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScrollUp(child)) {
                    return true;
                }
            }
        }
        return false;
    }
}
