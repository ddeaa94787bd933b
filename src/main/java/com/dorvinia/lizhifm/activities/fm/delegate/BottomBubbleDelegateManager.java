/*
 * Tries registered bottom bar bubbles in turn. showBubbles offers each bubble in addBubble order
 * until one reports it is showing, and keeps the untried rest in a pending queue. A shown bubble
 * then drives the chain through the shared listener: showOtherBubble offers the next pending
 * bubble, and dismissOtherBubbles hides the others. Activity resume and pause are forwarded to
 * every registered bubble.
 */
package com.dorvinia.lizhifm.activities.fm.delegate;

import com.dorvinia.lizhifm.common.base.views.delegate.ActivityDelegate;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;

import java.util.ArrayList;

/**
 * 底部tab bar气泡的管理类
 * 添加 {@link IBottomBubbleInterface} 实例，进行统一管理,一次显示一个浮层出现
 */
public class BottomBubbleDelegateManager extends ActivityDelegate {

    public interface OnBubbleListener {
        /**
         * 显示其他的气泡
         */
        void showOtherBubble();

        /**
         * 隐藏其他的气泡
         */
        void dismissOtherBubbles(IBottomBubbleInterface iBottomBubbleInterface);
    }

    /**
     * Registration order is the order bubbles are tried in; ArrayList.add does not filter
     * duplicates.
     */
    private ArrayList<IBottomBubbleInterface> bubbles = new ArrayList<>();

    /**
     * Bubbles not yet offered in the current pass; refilled from bubbles on each showBubbles call.
     */
    private ArrayList<IBottomBubbleInterface> pendingBubbles = new ArrayList<>();

    private NavBottomBarDelegate navBarDelegate;

    private OnBubbleListener bubbleListener = new OnBubbleListener() {

        @Override
        public void showOtherBubble() {
            // Passes itself as the listener, so a bubble shown here can pull the one after it in
            // turn. Nothing is shown and nothing is removed until showBubbles has set
            // navBarDelegate.
            if (!ListUtils.isEmpty(pendingBubbles)) {
                if (navBarDelegate != null) {
                    IBottomBubbleInterface bubbleInterface = pendingBubbles.get(0);
                    bubbleInterface.showBubble(navBarDelegate, this);
                    pendingBubbles.remove(0);
                }
            }
        }

        @Override
        public void dismissOtherBubbles(IBottomBubbleInterface iBottomBubbleInterface) {
            if (!ListUtils.isEmpty(bubbles) && navBarDelegate != null) {
                for (IBottomBubbleInterface bubbleInterface : bubbles) {
                    // Compared with equals, so the calling bubble stays up while each other
                    // registered bubble gets hideBubble.
                    if (!bubbleInterface.equals(iBottomBubbleInterface)) {
                        bubbleInterface.hideBubble();
                    }
                }
            }
        }
    };

    public BottomBubbleDelegateManager(BaseActivity activity) {
        super(activity);
    }

    /**
     * 添加需要管理的气泡
     */
    public void addBubble(IBottomBubbleInterface iBottomBubbleInterface) {
        this.bubbles.add(iBottomBubbleInterface);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!ListUtils.isEmpty(bubbles)) {
            for (IBottomBubbleInterface bubbleInterface : bubbles) {
                bubbleInterface.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!ListUtils.isEmpty(bubbles)) {
            for (IBottomBubbleInterface bubbleInterface : bubbles) {
                bubbleInterface.onPause();
            }
        }
    }

    /**
     * 依次显示气泡，直到有一个气泡正在展示
     */
    public void showBubbles(NavBottomBarDelegate delegate) {
        if (!ListUtils.isEmpty(bubbles)) {
            navBarDelegate = delegate;
            pendingBubbles.clear();
            pendingBubbles.addAll(bubbles);
            // Example with A, B, C added in that order: A is offered and does not show, B shows,
            // so the loop stops with pendingBubbles holding only C for a later showOtherBubble.
            for (IBottomBubbleInterface iBottomBubbleInterface : bubbles) {
                iBottomBubbleInterface.showBubble(delegate, bubbleListener);
                pendingBubbles.remove(iBottomBubbleInterface);
                if (iBottomBubbleInterface.isShowing()) {
                    break;
                }
            }
        }
    }

    public void hideBubbles() {
        if (!ListUtils.isEmpty(bubbles)) {
            for (IBottomBubbleInterface bubbleInterface : bubbles) {
                bubbleInterface.hideBubble();
            }
        }
    }

}
