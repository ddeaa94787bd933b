/*
 * Builds its whole layout in code. A horizontal title bar holds a title that takes all free width
 * and a close label at its end. Below it, a container fills the remaining height. Close taps go to
 * the listener set with setOnOverlayListener and are ignored when none is set. setContentView
 * swaps the container's single child.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A panel laid over the fun-mode screen: a title bar with a close button and one content view
 * (a tip, the host list ...).
 */
public class LiveOverlayView extends LinearLayout {

    public interface OnOverlayListener {
        void onCloseClick();
    }

    private final TextView titleView;
    private final FrameLayout contentContainer;
    private OnOverlayListener listener;

    public LiveOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout titleBar = new LinearLayout(context);
        titleView = new TextView(context);
        // Width 0 with weight 1 lets the title take all the space the close label leaves.
        titleBar.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView closeView = new TextView(context);
        closeView.setText("X");
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });
        titleBar.addView(closeView);
        addView(titleBar);
        contentContainer = new FrameLayout(context);
        // Height 0 with weight 1 gives the content everything below the title bar.
        addView(contentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setOnOverlayListener(OnOverlayListener listener) {
        this.listener = listener;
    }

    public void setTitle(int titleRes) {
        titleView.setText(titleRes);
    }

    /**
     * Replaces the content shown under the title.
     */
    public void setContentView(View content) {
        // After this method the container holds exactly the one new child.
        contentContainer.removeAllViews();
        // A view may have only one parent, and addView throws if it already has one, so it is
        // detached from its old parent first.
        if (content.getParent() != null) {
            ((android.view.ViewGroup) content.getParent()).removeView(content);
        }
        // The content fills the container in both directions.
        contentContainer.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
