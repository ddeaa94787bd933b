/*
 * Runs the same ordered bubble pass as BottomBubbleDelegateManager for the LZPai bottom bar.
 * showBubbles offers each bubble in list order until one reports showing, leaving the untried ones
 * in pendingBubbles. Resume, pause and hide are forwarded to every bubble in the list.
 */
package com.dorvinia.lizhifm.activities.fm.delegate;

import com.dorvinia.lizhifm.common.base.views.delegate.ActivityDelegate;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;

import java.util.ArrayList;

public class LZPaiBottomBubbleDelegateManager extends ActivityDelegate {

    public interface OnBubbleListener {
        /**
         * 显示其他的气泡
         */
        void showOtherBubble();

        /**
         * 隐藏其他的气泡
         */
        void dismissOtherBubbles(ILZPaiBottomBubbleInterface iBottomBubbleInterface);
    }

    private ArrayList<ILZPaiBottomBubbleInterface> bubbles;

    private ArrayList<ILZPaiBottomBubbleInterface> pendingBubbles;

    private LZPaiNavBottomBarDelegate navBarDelegate;

    private OnBubbleListener bubbleListener;

    @Override
    public void onResume() {
        super.onResume();
        if (!ListUtils.isEmpty(bubbles)) {
            for (ILZPaiBottomBubbleInterface bubbleInterface : bubbles) {
                bubbleInterface.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!ListUtils.isEmpty(bubbles)) {
            for (ILZPaiBottomBubbleInterface bubbleInterface : bubbles) {
                bubbleInterface.onPause();
            }
        }
    }

    /**
     * 依次显示气泡，直到有一个气泡正在展示
     */
    public void showBubbles(LZPaiNavBottomBarDelegate delegate) {
        if (!ListUtils.isEmpty(bubbles)) {
            navBarDelegate = delegate;
            pendingBubbles.clear();
            pendingBubbles.addAll(bubbles);
            // Stopping at the first bubble whose isShowing is true leaves later ones in
            // pendingBubbles; a bubble that does not show is still removed and is not retried in
            // this pass.
            for (ILZPaiBottomBubbleInterface iBottomBubbleInterface : bubbles) {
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
            for (ILZPaiBottomBubbleInterface bubbleInterface : bubbles) {
                bubbleInterface.hideBubble();
            }
        }
    }

    /**
     * Protected and passes a null activity to ActivityDelegate, so instances come only from
     * subclasses or this package.
     */
    protected LZPaiBottomBubbleDelegateManager() {
        super(null);
    }

}
