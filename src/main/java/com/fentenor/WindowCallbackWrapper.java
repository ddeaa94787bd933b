/*
 * Wraps a window's callback so every window event passes through it to the original. Each dispatch
 * or notification goes to the wrapped callback. With a null callback, boolean answers are false,
 * returned views and action modes are null, and void calls do nothing. The one extra step is in
 * onWindowFocusChanged: after forwarding, if focus came back and the set activity is the one
 * RenderEngine reports as current, AdhocManager refreshes its views. Until setActivity is called,
 * that refresh never happens.
 */
package com.fentenor;

import android.app.Activity;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

/**
 * Stands between a tracked activity's window and its own callback: every call goes on to the
 * wrapped callback (defaults when there is none), and regaining focus, as after a dialog closes,
 * renders the activity's changes again.
 */
public class WindowCallbackWrapper implements Window.Callback {
    /**
     * The window's original callback. It may be null, and every method checks it before
     * forwarding.
     */
    private final Window.Callback callback;
    private WindowManager windowManager;
    /**
     * Compared by identity with RenderEngine's current activity. While it is null, focus changes
     * never trigger a refresh.
     */
    private Activity activity;

    public WindowCallbackWrapper(Window.Callback callback) {
        this.callback = callback;
    }

    public void setWindowManager(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The wrapped callback sees the focus change before any refresh runs.
        if (callback != null) {
            callback.onWindowFocusChanged(hasFocus);
        }
        // Losing focus never refreshes. Regaining it refreshes only when this wrapper's activity
        // is the one currently rendered, so a wrapper set on any other activity does nothing here.
        if (hasFocus && activity != null && activity == RenderEngine.getInstance().getCurrentActivity()) {
            AdhocManager.getInstance().refreshViews();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The && short-circuits: with no callback the event is never dispatched and is reported as
        // not consumed.
        return callback != null && callback.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return callback != null && callback.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return callback != null && callback.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return callback != null && callback.dispatchTrackballEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return callback != null && callback.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return callback != null && callback.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        // Object-returning methods give null when there is no callback, matching the false of the
        // boolean ones.
        return callback == null ? null : callback.onCreatePanelView(featureId);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return callback != null && callback.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return callback != null && callback.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return callback != null && callback.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return callback != null && callback.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        // Void notifications are simply dropped when there is no callback to receive them.
        if (callback != null) {
            callback.onWindowAttributesChanged(attrs);
        }
    }

    @Override
    public void onContentChanged() {
        if (callback != null) {
            callback.onContentChanged();
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (callback != null) {
            callback.onAttachedToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (callback != null) {
            callback.onDetachedFromWindow();
        }
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        if (callback != null) {
            callback.onPanelClosed(featureId, menu);
        }
    }

    @Override
    public boolean onSearchRequested() {
        return callback != null && callback.onSearchRequested();
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return callback != null && callback.onSearchRequested(searchEvent);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback actionModeCallback) {
        // With no callback, no action mode is returned for either overload.
        return callback == null ? null : callback.onWindowStartingActionMode(actionModeCallback);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback actionModeCallback, int type) {
        return callback == null ? null : callback.onWindowStartingActionMode(actionModeCallback, type);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        if (callback != null) {
            callback.onActionModeStarted(mode);
        }
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        if (callback != null) {
            callback.onActionModeFinished(mode);
        }
    }
}
