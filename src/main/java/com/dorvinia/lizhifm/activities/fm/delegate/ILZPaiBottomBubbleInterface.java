/*
 * Contract for a bubble managed by LZPaiBottomBubbleDelegateManager: shown against the LZPai
 * bottom bar with a listener, hidden, queried, and told of resume and pause.
 */
package com.dorvinia.lizhifm.activities.fm.delegate;

public interface ILZPaiBottomBubbleInterface {

    /**
     * 展示气泡
     */
    void showBubble(LZPaiNavBottomBarDelegate deletegate, LZPaiBottomBubbleDelegateManager.OnBubbleListener onBubbleListener);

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
