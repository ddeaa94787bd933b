/*
 * Tracks a ScrollView's scroll state (idle, touch scroll or fling) and asks AdhocManager to flush
 * data each time scrolling settles to idle. The constructor makes this object the view's touch
 * listener, keeping a weak reference to any listener already set so touches are still forwarded to
 * it, then registers for view-tree scroll changes. A down event sets the touching flag, and an up
 * or cancel event clears it and starts a check. A scroll change with no finger down counts as a
 * fling and restarts the check. Every 80 ms the check compares scrollY with the previous sample
 * and reports idle once two samples match while untouched.
 */
package com.fentenor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import java.lang.ref.WeakReference;

public class AdhocScrollListener implements ViewTreeObserver.OnScrollChangedListener, View.OnTouchListener {
	private static final String TAG = "AdhocScrollListener";
	private static final int SCROLL_STATE_IDLE = 0;
	private static final int SCROLL_STATE_TOUCH_SCROLL = 1;
	private static final int SCROLL_STATE_FLING = 2;
	private WeakReference<ScrollView> scrollViewRef;
	private WeakReference<View.OnTouchListener> touchListenerRef;
	private boolean touching = false;
	private int scrollState = SCROLL_STATE_IDLE;

	// Polls the scroll position; once it stops changing while not touched, the scroll is idle.
	private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		// Starts at Integer.MIN_VALUE so the first check never matches a real position and always
		// polls once more; it is reset after idle for the same reason.
		private int lastY = Integer.MIN_VALUE;

		@Override
		public boolean handleMessage(Message msg) {
			// If the ScrollView has been collected, returning without rescheduling ends the
			// polling loop.
			if (scrollViewRef == null || scrollViewRef.get() == null) {
				return false;
			}

			if (msg.what == 1) {
				int y = scrollViewRef.get().getScrollY();
				AdhocLog.error(TAG, "handleMessage: lastY =" + lastY + ", y = " + y);
				// Example: samples of 300 and then 300 with no finger down give idle; 300 and then
				// 420 store 420 and check again 80 ms later.
				if (!touching && lastY == y) {
					lastY = Integer.MIN_VALUE;
					setScrollState(SCROLL_STATE_IDLE);
				} else {
					lastY = y;
					scheduleScrollCheck();
				}
				return true;
			}

			return false;
		}
	});

	public AdhocScrollListener(ScrollView scrollView) {
		this.scrollViewRef = new WeakReference(scrollView);

		if (this.scrollViewRef != null && this.scrollViewRef.get() != null) {
			this.touchListenerRef = new WeakReference(AdhocViewReflect.getOnTouchListener(scrollView));
			this.scrollViewRef.get().setOnTouchListener(this);
			AdhocLog.error(TAG, "AdhocScrollListener: OnTouchListener = " + View.OnTouchListener.class.getName());
			this.registerScrollListener();
		}

	}

	/**
	 * Only an actual change notifies, so a run of scroll callbacks during one fling reports FLING
	 * once.
	 */
	private void setScrollState(int scrollState) {
		if (this.scrollState != scrollState) {
			this.scrollState = scrollState;
			this.onScrollStateChanged(this.scrollViewRef.get(), scrollState);
		}

	}

	private void handleDownEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			// 0 is MotionEvent.ACTION_DOWN; the fall-through into the other cases only reaches
			// break.
			case 0:
				AdhocLog.error(TAG, "handleDownEvent: " + ev.getAction());
				this.touching = true;
			case 1:
			case 2:
			default:
				break;
		}

	}

	private void scheduleScrollCheck() {
		// Dropping the pending check first keeps at most one check queued, so each new scroll or
		// release pushes the idle check 80 ms later.
		this.handler.removeMessages(1);
		this.handler.sendEmptyMessageDelayed(1, 80L);
	}

	private void handleUpEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			// 1 is ACTION_UP and 3 is ACTION_CANCEL; both end the touch and start polling for the
			// view to stop.
			case 1:
			case 3:
				AdhocLog.error(TAG, "handleUpEvent: " + ev.getAction());
				this.touching = false;
				this.scheduleScrollCheck();
			case 2:
			default:
				break;
		}

	}

	void registerScrollListener() {
		this.scrollViewRef.get().getViewTreeObserver().addOnScrollChangedListener(this);
	}

	public void onScrollStateChanged(ScrollView scrollView, int scrollState) {
		AdhocLog.error(TAG, "onScrollStateChanged: scroll state = " + scrollState);
		// Only the transition into idle triggers a flush; touch scroll and fling are just logged.
		if (scrollState == SCROLL_STATE_IDLE)
			AdhocManager.getInstance().flushData();
	}

	@Override
	public void onScrollChanged() {
		// While a finger is down, polling waits for the release, which schedules it.
		if (this.touching) {
			this.setScrollState(SCROLL_STATE_TOUCH_SCROLL);
		} else {
			this.setScrollState(SCROLL_STATE_FLING);
			this.scheduleScrollCheck();
		}

	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		this.handleDownEvent(motionEvent);
		this.handleUpEvent(motionEvent);
		// Returning false when there is no earlier listener lets the ScrollView's own touch
		// handling run as usual.
		return this.touchListenerRef != null && this.touchListenerRef.get() != null ? this.touchListenerRef.get().onTouch(view, motionEvent) : false;
	}
}
