/*
 * Decides which view in a hierarchy counts as the target of a click, and wraps an AdapterView's
 * item click listener with a tracking one. findClickView tests the source first, then walks up its
 * parents through findClickableParent, then falls back to a supplied AdapterView, and finally to
 * the source itself. A view qualifies when AdhocViewReflect reports an OnClickListener on it, or
 * when it is a clickable AdapterView. attachItemClickListener reuses an existing tracking wrapper
 * rather than stacking a new one on top.
 */
package com.fentenor;

import android.view.View;
import android.widget.AdapterView;

public class ClickViewFinder {

    /**
     * Recursive upward walk that returns the first ancestor that qualifies. It returns null when
     * the chain ends, when the next parent is a DecorView (so the window root is never tested), or
     * when a lookup throws.
     */
    private static View findClickableParent(View source) {
        View view = null;
        if (source == null) {
            return view;
        }
        if (source.getParent() == null) {
            return view;
        }
        if (source.getParent().getClass().getName().contains("DecorView")) {
            return view;
        }

        try {
            // A parent that is not a View makes this cast throw; the catch below turns that into a
            // null result.
            view = (View) source.getParent();
            // The empty branch keeps a qualifying parent as the result; otherwise the search
            // recurses from that parent.
            if (AdhocViewReflect.getOnClickListener(view) != null
                    || (view.isClickable() && view instanceof AdapterView)) {
            } else {
                view = findClickableParent(view);
            }
        } catch (Throwable throwable) {
            AdhocLog.logError(throwable);
            view = null;
        }
        return view;
    }

    /***
     * 查找顺序为 当前view，父view，adaptterView
     */
    public static View findClickView(View source, AdapterView adapterView) {
        View view = null;
        if (source == null) {
            return view;
        }
        AdhocLog.error("findParentClickView",
                "findClickView -------- name = " + source.getClass().getName() + "\n viewIsClickable = "
                        + source.isClickable());
        try {
            // 如果当前view就是一个Onclick，那么只返回这个view，不需要循环遍历父亲view
            if (AdhocViewReflect.getOnClickListener(source) != null
                    || (source.isClickable() && source instanceof AdapterView)) {
                AdhocLog.error("findParentClickView",
                        "find view " + source.getClass().getName());

                return source;
            }
        } catch (Throwable exception) {
            AdhocLog.logError(exception);
            // If the check on the source itself throws, none of the fallbacks is tried.
            return null;
        }
        view = findClickableParent(source);
        if (view != null) {
            AdhocLog.error("findParentClickView",
                    "find parent view " + view.getClass().getName());
        } else if (adapterView != null) {
            AdhocLog.error("findParentClickView",
                    "findClickView -------- return adapterview");
            // With no qualifying ancestor, the caller's AdapterView is preferred, then the source.
            // The method therefore returns null only for a null source or a failed source check.
            view = adapterView;
        } else {
            view = source;
            AdhocLog.error("findParentClickView",
                    "find parent view null use self " + source.getClass().getName());
        }

        return view;
    }

    public static TrackingItemClickListener attachItemClickListener(AdapterView view, StatEvent ev) {
        AdapterView.OnItemClickListener originalListener = view.getOnItemClickListener();
        TrackingItemClickListener listener = null;
        // An existing wrapper only gets the new event bound, so repeated calls never nest
        // wrappers.
        if (originalListener instanceof TrackingItemClickListener) {
            listener = (TrackingItemClickListener) originalListener;
            listener.bindTrackId(ev);
        } else {
            listener = new TrackingItemClickListener();
            listener.bindTrackId(ev);
            // The previous listener, which may be null, is handed to the wrapper before the
            // wrapper replaces it on the view.
            listener.setListener(originalListener);

            view.setOnItemClickListener(listener);
        }

        return listener;
    }
}
