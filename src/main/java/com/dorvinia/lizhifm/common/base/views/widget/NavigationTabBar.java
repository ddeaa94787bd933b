/*
 * Custom-drawn tab bar: the width is split into equal slots, one per model, and onDraw paints a
 * rounded pill behind the selected slot and each title centred in its slot. A finger lift picks
 * the slot under it through setModelIndex. That method bounds-checks the index and, when asked,
 * brackets the change with the listener's start and end calls. setModels replaces the list and
 * goes back to the first tab.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar of equal-width title tabs; the selected one sits on a rounded pill. A tap selects a tab
 * and reports the selection's start and end to the listener.
 */
public class NavigationTabBar extends View {

    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mPill = new RectF();
    /**
     * Stored as given, not copied; starts empty, so drawing and touch handling do nothing until
     * models are set.
     */
    private List<Model> mModels = new ArrayList<>();
    private int mIndex;
    private OnTabBarSelectedIndexListener mListener;

    public NavigationTabBar(Context context) {
        this(context, null);
    }

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitlePaint.setTextAlign(Paint.Align.CENTER);
        mTitlePaint.setTextSize(13 * getResources().getDisplayMetrics().scaledDensity);
        mPillPaint.setColor(Color.parseColor("#FE5353"));
    }

    public Paint getTitlePaint() {
        return mTitlePaint;
    }

    public void setModels(List<Model> models) {
        mModels = models;
        // Goes back to the first tab without telling the listener.
        mIndex = 0;
        invalidate();
    }

    public void setOnTabBarSelectedIndexListener(OnTabBarSelectedIndexListener listener) {
        mListener = listener;
    }

    /** Selects the tab at index, telling the listener when notify is set. */
    public void setModelIndex(int index, boolean notify) {
        // An out-of-range index is ignored, with no listener call.
        if (index < 0 || index >= mModels.size()) {
            return;
        }
        if (notify && mListener != null) {
            // Start is called while mIndex still holds the old tab, end after it has changed.
            mListener.onStartTabSelected(mModels.get(index), index);
        }
        mIndex = index;
        invalidate();
        if (notify && mListener != null) {
            mListener.onEndTabSelected(mModels.get(index), index);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !mModels.isEmpty() && getWidth() > 0) {
            // The slot under the finger: width 300 with 3 tabs gives 100 px slots, so x 250 picks
            // tab 2; a lift past the right edge gives an index that setModelIndex rejects, and x
            // -50 truncates to 0.
            setModelIndex((int) (event.getX() / (getWidth() / (float) mModels.size())), true);
        }
        // Taking every event keeps the gesture coming to this view, so its ACTION_UP arrives.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mModels.isEmpty()) {
            return;
        }
        float slot = getWidth() / (float) mModels.size();
        mPill.set(slot * mIndex, 0, slot * (mIndex + 1), getHeight());
        // A corner radius of half the height gives fully round ends.
        canvas.drawRoundRect(mPill, getHeight() / 2f, getHeight() / 2f, mPillPaint);
        // Baseline that centres the text vertically; ascent is negative, so height 40, ascent -12
        // and descent 4 give 20 + 4 = 24.
        float y = getHeight() / 2f - (mTitlePaint.descent() + mTitlePaint.ascent()) / 2;
        for (int i = 0; i < mModels.size(); i++) {
            Model model = mModels.get(i);
            // The selected title is white on the pill; the others use their model's colour.
            mTitlePaint.setColor(i == mIndex ? Color.WHITE : model.color);
            canvas.drawText(model.title == null ? "" : model.title, slot * i + slot / 2, y, mTitlePaint);
        }
    }

    /** One tab: its title, its colour when not selected and an optional icon. */
    public static class Model {
        final Drawable icon;
        final int color;
        String title;

        Model(Drawable icon, int color) {
            this.icon = icon;
            this.color = color;
        }

        public static class Builder {
            private final Model model;

            public Builder(Drawable icon, int color) {
                model = new Model(icon, color);
            }

            public Builder title(String title) {
                model.title = title;
                return this;
            }

            public Model build() {
                return model;
            }
        }
    }

    public interface OnTabBarSelectedIndexListener {
        void onStartTabSelected(Model model, int index);

        void onEndTabSelected(Model model, int index);
    }
}
