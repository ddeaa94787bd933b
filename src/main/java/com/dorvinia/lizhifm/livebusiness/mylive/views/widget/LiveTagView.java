package com.dorvinia.lizhifm.livebusiness.mylive.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.livebusiness.mylive.bean.CommonUseLiveTag;

import java.util.List;

/**
 * The tags the host used for earlier lives, one chip each; tapping a chip selects it (the others
 * are cleared) and tells the listener.
 */
public class LiveTagView extends LinearLayout {

    public interface OnLiveTagChoseLisenter {
        void onLiveTagChoseLisenter(CommonUseLiveTag commonUseLiveTag);
    }

    private OnLiveTagChoseLisenter listener;

    public LiveTagView(Context context) {
        this(context, null);
    }

    public LiveTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnLiveTagChoseLisenter(OnLiveTagChoseLisenter listener) {
        this.listener = listener;
    }

    /**
     * Shows the given tags in place of the previous ones; tags without a name are left out.
     */
    public void setHistoryList(List<CommonUseLiveTag> tags) {
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (final CommonUseLiveTag tag : tags) {
            if (tag == null || tag.liveTag == null || tag.liveTag.name == null) {
                continue;
            }
            final TextView chip = new TextView(getContext());
            chip.setText(tag.liveTag.name);
            chip.setPadding(24, 8, 24, 8);
            chip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < getChildCount(); i++) {
                        getChildAt(i).setSelected(false);
                    }
                    chip.setSelected(true);
                    if (listener != null) {
                        listener.onLiveTagChoseLisenter(tag);
                    }
                }
            });
            addView(chip);
        }
    }
}
