/*
 * A selectable list row that shows a song's name and time beside two check icons, only one of
 * which is visible at a time. setRSongInfo binds a SelectableSong and a listener, and refreshView
 * copies the name, time and selection state into the child views. A tap on the row runs
 * toggleSelection. It flips the selected flag on the bound object in place, so anyone holding the
 * same SelectableSong sees the new state. It then swaps the icons and reports the new state and
 * the song to the listener.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.fragments;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

public class SimpleSongItem extends RelativeLayout {
    private TextView titleText;
    private TextView timeText;
    private IconFontTextView checkIcon;
    private IconFontTextView unCheckIcon;

    /**
     * This holds the caller's object by reference, so toggleSelection writes straight into it
     * rather than into a private copy.
     */
    private SelectableSong songSelection;
    private OnItemSelectListener selectListener;

    public SimpleSongItem(Context context) {
        this(context, null);
    }

    public SimpleSongItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleSongItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated into this row itself, so the four ids looked up below must exist
        // in whatever layout getLayoutId returns. A subclass that overrides it has to keep all
        // four.
        inflate(context, getLayoutId(), this);
        setBackgroundResource(R.drawable.lizhi_list_item_selector);
        setMinimumHeight(DensityUtils2.dpToPx(context, 60.0F));
        titleText = (TextView) findViewById(R.id.music_title);
        timeText = (TextView) findViewById(R.id.music_time);
        unCheckIcon = (IconFontTextView) findViewById(R.id.unCheck_item);
        checkIcon = (IconFontTextView) findViewById(R.id.isCheck_item);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                toggleSelection();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * The flag is flipped before the icons are chosen, so the visible icon always matches the new
     * state. For example, a row bound with selected false shows the check icon after one tap and
     * the uncheck icon after a second.
     */
    protected void toggleSelection(){
        if (songSelection != null) {
            songSelection.selected = !songSelection.selected;
            if (songSelection.selected) {
                unCheckIcon.setVisibility(INVISIBLE);
                checkIcon.setVisibility(VISIBLE);
            } else {
                unCheckIcon.setVisibility(VISIBLE);
                checkIcon.setVisibility(INVISIBLE);
            }
        }
        if (selectListener != null) {
            selectListener.onItemSelect(songSelection.selected, songSelection.songInfo);
        }
    }

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.activity_songs_list_item;
    }

    /**
     * This can be called again on a reused row. If the selection or its song is null, refreshView
     * leaves the previous text and icons as they were.
     */
    public void setRSongInfo(SelectableSong selection, OnItemSelectListener listener) {
        songSelection = selection;
        selectListener = listener;
        refreshView();
    }

    private void refreshView() {
        if (songSelection != null && songSelection.songInfo != null) {
            titleText.setText(songSelection.songInfo.getName());
            timeText.setText(songSelection.songInfo.getTime());
            if (songSelection.selected) {
                unCheckIcon.setVisibility(INVISIBLE);
                checkIcon.setVisibility(VISIBLE);
            } else {
                unCheckIcon.setVisibility(VISIBLE);
                checkIcon.setVisibility(INVISIBLE);
            }
        }
    }

    public interface OnItemSelectListener {
        void onItemSelect(boolean checked, SongInfo songInfo);
    }

    public static class SelectableSong {
        public SongInfo songInfo;
        public boolean selected;
    }
}
