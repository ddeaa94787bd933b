/*
 * Shows two equal-width NumberPicker wheels side by side, each labelled from a list of strings. A
 * change on either wheel calls one listener with the selected index of both wheels, and the
 * getters read the same indexes.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/** Two wheels side by side (such as a start hour and a length); each change is reported. */
public class DoublePickerView extends LinearLayout {

    private final NumberPicker mLeft;
    private final NumberPicker mRight;
    private OnPickedListener mListener;

    public DoublePickerView(Context context) {
        this(context, null);
    }

    public DoublePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mLeft = new NumberPicker(context);
        mRight = new NumberPicker(context);
        // Zero width with weight 1 splits the row evenly between the wheels.
        addView(mLeft, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mRight, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        NumberPicker.OnValueChangeListener changed = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mListener != null) {
                    // Both wheels' indexes are sent, not only the one that moved.
                    mListener.onTimePicked(getLeftSelectIndex(), getRightSelectIndex());
                }
            }
        };
        mLeft.setOnValueChangedListener(changed);
        mRight.setOnValueChangedListener(changed);
    }

    /** The wheels' entries and the indexes selected at first. */
    public void setData(List<String> leftList, List<String> rightList, int leftIndex, int rightIndex) {
        set(mLeft, leftList, leftIndex);
        set(mRight, rightList, rightIndex);
    }

    private static void set(NumberPicker picker, List<String> values, int index) {
        // Clearing the old labels first keeps a larger new range from reaching past the previous,
        // shorter label array.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, values.size() - 1));
        // An empty list leaves the wheel with a single unlabelled value 0.
        picker.setDisplayedValues(values.isEmpty() ? null : values.toArray(new String[0]));
        // The index is clamped into the list: with 5 entries, 9 becomes 4 and -2 becomes 0; an
        // empty list gives min(index, -1), then 0. Setting the value here does not call the change
        // listener.
        picker.setValue(Math.max(0, Math.min(index, values.size() - 1)));
    }

    public int getLeftSelectIndex() {
        return mLeft.getValue();
    }

    public int getRightSelectIndex() {
        return mRight.getValue();
    }

    public void setOnPickedListener(OnPickedListener listener) {
        mListener = listener;
    }

    public interface OnPickedListener {
        void onTimePicked(int leftIndex, int rightIndex);
    }
}
