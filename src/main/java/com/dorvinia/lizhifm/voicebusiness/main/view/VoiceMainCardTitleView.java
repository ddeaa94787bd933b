/*
 * Inflates the title bar layout and wires its all-tags button to
 * VoiceCardAllTagsDialogFragment.showDialog, which receives the screen space left below the bar.
 * setFragmentManager must be called first, or taps do nothing.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.dialog.VoiceCardAllTagsDialogFragment;

/**
 * The card page's title bar: its all-tags button opens {@link VoiceCardAllTagsDialogFragment}
 * over the space below the bar.
 */
public class VoiceMainCardTitleView extends RelativeLayout {

    private FragmentManager fragmentManager;

    public VoiceMainCardTitleView(Context context) {
        this(context, null);
    }

    public VoiceMainCardTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.voice_main_card_title_view, this);
        findViewById(R.id.tv_card_all_tags).setOnClickListener(v -> showAllTags());
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    private void showAllTags() {
        if (fragmentManager == null) {
            return;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Root height minus the bar's top on screen minus its own height. For example, a root of
        // 2000, a top of 300 and a height of 150 give 1550.
        int heightBelow = getRootView().getHeight() - location[1] - getHeight();
        new VoiceCardAllTagsDialogFragment().showDialog(fragmentManager, heightBelow);
    }
}
