/*
 * Lays out a list of label strings as a table of LabelRecCheckLayout cells, three per row, and
 * keeps one checked flag per label. setData rebuilds all rows and clears the flags. Each cell
 * calls back with its index, and onLabelCheckedChanged updates that flag, then passes the whole
 * array and whether any flag is set to the table's listener.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;

import java.util.List;

public class LabelTableLayout extends TableLayout implements LabelRecCheckLayout.OnLabelCheckedChangeListener {

    private int itemCount;

    private int columns = 3;

    private int rowCount;

    private List<String> labels;

    private boolean[] checkedStates;

    private OnLabelTableChangeListener listener;

    public LabelTableLayout(Context context) {
        super(context);
    }

    public LabelTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<String> labels, OnLabelTableChangeListener listener) {
        LogUtils.debug("addWidget ITInterestListScene-----");
        // A null list leaves the table, flags and listener as they were.
        if (labels != null) {
            LogUtils.debug("addWidget ITInterestListScene SharedPreferencesRecordUtils.getNewUserRecommendInterest().size()=%s", VoicePreferences.getVoiceNewRecommendInterests().size());
            this.labels = labels;
            this.listener = listener;
            itemCount = this.labels.size();
            rowCount = itemCount / columns;
            // A fresh all-false array replaces any earlier one, so selections do not survive a new
            // setData; its length matches the label count, which bounds the index check in
            // onLabelCheckedChanged.
            checkedStates = new boolean[itemCount];
            for (int i = 0; i < itemCount; i++) {
                checkedStates[i] = false;
            }

            if (this != null) {
                // Existing rows are removed first, so a repeated call replaces the rows rather
                // than appending to them.
                this.removeAllViews();
                this.setStretchAllColumns(true);
                this.setGravity(Gravity.CENTER);
                for (int i = 0; i < rowCount; i++) {
                    int count = columns;
                    int start = i * columns;
                    addRow(count, start);
                }
                // Integer division leaves a remainder row. For 7 labels, rowCount is 2 (rows start
                // at 0 and 3) and leftPosition 6 is below 7, so a last row holds one cell at index
                // 6; 6 labels need no extra row, and an empty list adds no rows at all.
                int leftPosition = columns * rowCount;
                if (leftPosition < itemCount) {
                    addRow(itemCount - leftPosition, leftPosition);
                }
            }
        }
    }

    private void addRow(int count, int start) {
        if (start + count <= itemCount) {
            TableRow row = new TableRow(getContext());
            for (int i = 0; i < count; i++) {
                int position = start + i;
                if (-1 < position && position < labels.size()) {
                    row.addView(new LabelRecCheckLayout(getContext(), position, labels.get(position), this));
                }
            }
            this.addView(
                    row,
                    new LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
            );
        }
    }

    @Override
    public void onLabelCheckedChanged(int position, boolean selected) {
        boolean isAtLeastOneSelected = false;
        if (checkedStates != null && -1 < position && position < checkedStates.length) {
            checkedStates[position] = selected;
            for (int i = 0; i < checkedStates.length; i++) {
                if (checkedStates[i]) {
                    isAtLeastOneSelected = true;
                    break;
                }
            }
            // The listener gets the table's own array, not a copy, so later toggles change what it
            // holds.
            if (listener != null) {
                listener.onLabelCheckedChanged(checkedStates, isAtLeastOneSelected);
            }
        }
    }

    public interface OnLabelTableChangeListener {
        void onLabelCheckedChanged(boolean[] isCanSendCheckedList, boolean isAtLeastOneSelected);
    }
}
