package com.dorvinia.lizhifm.activities.fm.delegate;

/**
 * A bubble over the bottom bar, driven by BottomBubbleDelegateManager, which offers bubbles one at
 * a time in registration order.
 */
public interface IBottomBubbleInterface {

    /**
     * 展示气泡
     */
    void showBubble(NavBottomBarDelegate delegate, BottomBubbleDelegateManager.OnBubbleListener onBubbleListener);

    /**
     * 隐藏气泡
     */
    void hideBubble();

    /**
     * 气泡是否正在展示
     */
    boolean isShowing();

    /**
     * manager通知展示
     */
    void onResume();

    /**
     * manager通知隐藏
     */
    void onPause();
}
