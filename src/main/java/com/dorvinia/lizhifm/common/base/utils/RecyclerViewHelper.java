/*
 * Checks after layout whether a list using a LinearLayoutManager fails to fill the screen, and
 * pauses or resumes Glide image requests during fast scrolls on older Android versions.
 * listenFullScreen attaches a global layout listener that removes itself on its first pass. That
 * pass compares the last fully visible position with the item count and fires the callback if
 * every item fits. The static notFullScreen flag, guarded by lock, stops the callback from firing
 * twice until the next listenFullScreen call resets it. handleScroll works per instance and tracks
 * its state in glidePaused.
 */
package com.dorvinia.lizhifm.common.base.utils;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class RecyclerViewHelper {

    /**
     * Static and shared by every list that uses this class, so one list's result can block another
     * list's callback.
     */
    private static boolean notFullScreen = false;

    static boolean isNotFullScreen() {
        return notFullScreen;
    }

    private static final Object lock = new Object();


    /**
     * 监听recyclerView有没有超过一屏幕
     *
     * @param recyclerView
     * @param fullScreen       超出一屏幕，这个值为true时 直接返回不做任何处理
     * @param callBack
     */
    public static void listenFullScreen(final RecyclerView recyclerView, final boolean fullScreen ,final FullScreenListenerCallBack callBack) {
        if (recyclerView != null) {
            final RecyclerView.Adapter adapter = recyclerView.getAdapter();
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // With no adapter or no items, no listener is attached.
            if (adapter != null && adapter.getItemCount() > 0) {
                // Returning here leaves notFullScreen as it was.
                if (fullScreen) {
                    return;
                } else {
                    // Reset so the coming layout pass can fire the callback again.
                    notFullScreen = false;
                }
                // GridLayoutManager extends LinearLayoutManager and passes this check; other
                // layout managers get no listener.
                if (layoutManager instanceof LinearLayoutManager) {
                    recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            final int lastCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                            LzLogger.log((Object) ("lastCompletelyVisibleItemPosition is : " + lastCompletelyVisibleItemPosition));
                            // Example: with 10 items and a last fully visible position of 6, 6 <
                            // 9, so the list fills the screen; a position of 9 means all items
                            // fit.
                            final boolean fullScreen = lastCompletelyVisibleItemPosition < adapter.getItemCount() - 1;
                            // The listener is removed after its first layout pass, whether the
                            // list is full or not.
                            if (fullScreen) {
                                LzLogger.log((Object) "\u8d85\u8fc7\u4e00\u5c4f\u5e55\uff0c\u79fb\u9664\u76d1\u542c");
                                // API 16 introduced removeOnGlobalLayoutListener; older APIs use
                                // the deprecated removeGlobalOnLayoutListener.
                                if (Build.VERSION.SDK_INT >= 16) {
                                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                } else {
                                    recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                            } else {
                                // The flag is checked and set under lock, so the callback runs
                                // once even if several listeners reach this point.
                                synchronized (lock) {
                                    if (callBack != null && !isNotFullScreen()) {
                                        notFullScreen = true;
                                        LzLogger.log((Object) "\u6ca1\u6709\u8d85\u51fa\u8d85\u8fc7\u4e00\u5c4f\u5e55\uff0c\u7ee7\u7eed\u8bf7\u6c42");
                                        callBack.onDataNotFullScreen();
                                    }
                                }
                                if (Build.VERSION.SDK_INT >= 16) {
                                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                } else {
                                    recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Per-instance state that stops repeated pause or resume calls while the state is unchanged.
     */
    private boolean glidePaused;

    public interface FullScreenListenerCallBack {
        void onDataNotFullScreen();
    }

    public void handleScroll(int dy) {
        // On Lollipop (API 21) and later, scrolling never changes Glide's state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) return;

        // Example: dy of -150 pauses requests; dy of 40 resumes them.
        if (Math.abs(dy) > 100) {
            pauseGlide();
        } else {
            resumeGlide();
        }
    }

    private void pauseGlide() {
        if (!glidePaused) {
            glidePaused = true;
            // Glide exceptions are printed and swallowed, but glidePaused has already flipped.
            try {
                if (!com.bumptech.glide.Glide.with(AppContext.getContext()).isPaused()) {
                    com.bumptech.glide.Glide.with(AppContext.getContext()).pauseRequests();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void resumeGlide() {
        if (glidePaused) {
            glidePaused = false;
            try {
                if (com.bumptech.glide.Glide.with(AppContext.getContext()).isPaused()) {
                    com.bumptech.glide.Glide.with(AppContext.getContext()).resumeRequests();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
