/*
 * Builds a vertical, end-aligned column: a hidden options layout holding four option rows,
 * followed by a toggle row. expand and collapse switch the options layout's visibility, update
 * collapsed, and report to an optional listener. An option tap collapses the menu first and then
 * dispatches on the option's action index.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.voicebusiness.R;

/**
 * The voice home's "+" button: it expands into the actions go live, post a programme, post a
 * trend and scan, and collapses again when one is chosen or the button is tapped.
 */
public class VoiceMainMoreView extends LinearLayout {

    /**
     * onExpand fires on each expand call and onCollapsed on each real collapse, including the
     * collapse an option tap triggers just before its own callback.
     */
    public interface OnMoreViewOptionClickListener {
        void onLiveClick();

        void onPostVoiceClick();

        void onPostTrendClick();

        void onScanClick();

        void onExpand();

        void onCollapsed();
    }

    private final LinearLayout optionsLayout;
    /**
     * true exactly while the options layout is GONE. Only expand and collapse change it.
     */
    private boolean collapsed = true;
    private OnMoreViewOptionClickListener listener;

    public VoiceMainMoreView(Context context) {
        this(context, null);
    }

    public VoiceMainMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
        optionsLayout = new LinearLayout(context);
        optionsLayout.setOrientation(VERTICAL);
        optionsLayout.setVisibility(GONE);
        addView(optionsLayout);
        // The second argument is the action index the option's switch dispatches on. Call order is
        // also display order.
        addOption(R.string.voice_main_more_live, 0);
        addOption(R.string.voice_main_more_post_voice, 1);
        addOption(R.string.voice_main_more_post_trend, 2);
        addOption(R.string.voice_main_more_scan, 3);
        // Added after optionsLayout, so the toggle sits below the options.
        TextView toggle = option(R.string.voice_main_more_toggle);
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collapsed) {
                    expand();
                } else {
                    collapse();
                }
            }
        });
        addView(toggle);
    }

    private TextView option(int textRes) {
        TextView view = new TextView(getContext());
        // 10dp in pixels, for example 30px at density 3.0, applied to all four sides.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(textRes);
        return view;
    }

    private void addOption(int textRes, final int action) {
        TextView view = option(textRes);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapse runs before the listener check, so an option tap closes the menu even
                // when no listener is set.
                collapse();
                if (listener == null) {
                    return;
                }
                switch (action) {
                    case 0:
                        listener.onLiveClick();
                        break;
                    case 1:
                        listener.onPostVoiceClick();
                        break;
                    case 2:
                        listener.onPostTrendClick();
                        break;
                    // Covers every index other than 0, 1 or 2. Only 3 ever reaches it, because
                    // addOption is private and called only with 0 to 3.
                    default:
                        listener.onScanClick();
                        break;
                }
            }
        });
        optionsLayout.addView(view);
    }

    public void setOnMoreViewOptionClickListener(OnMoreViewOptionClickListener listener) {
        this.listener = listener;
    }

    public boolean getIsCollapse() {
        return collapsed;
    }

    /**
     * Unlike collapse it has no early return, so each call reports onExpand, even when already
     * expanded.
     */
    public void expand() {
        collapsed = false;
        optionsLayout.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onExpand();
        }
    }

    public void collapse() {
        // Returning here means onCollapsed fires once per expansion, not on repeated collapse
        // calls.
        if (collapsed) {
            return;
        }
        collapsed = true;
        optionsLayout.setVisibility(GONE);
        if (listener != null) {
            listener.onCollapsed();
        }
    }
}
