/*
 * Renders one PK duration choice as a list row. Every constructor passes into init, which inflates
 * the row layout into this FrameLayout, binds the text view and sets full width with wrapped
 * height. setData then copies the item's selected flag and formats its duration into the
 * pk_duration string.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.listeners.live.ICustomLayout;
import com.dorvinia.lizhifm.common.base.listeners.live.IItemView;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkDuration;

public class PkDurationItemView extends FrameLayout implements ICustomLayout, IItemView<PkDuration> {

    @BindView(R.id.duration)
    TextView mPkDuration;

    public PkDurationItemView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PkDurationItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PkDurationItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, getLayoutId(), this);
        ButterKnife.bind(this);
        // For a FrameLayout, generateDefaultLayoutParams returns MATCH_PARENT in both directions,
        // so the height change to WRAP_CONTENT is the one that matters.
        LayoutParams params = generateDefaultLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        setLayoutParams(params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_item_pk_duration;
    }

    @Override
    public void setData(int position, PkDuration data) {
        // setSelected is passed down to child views, so state-based drawables in the row follow
        // the item's selected flag; position is ignored.
        setSelected(data.selected);
        mPkDuration.setText(getResources().getString(R.string.pk_duration, data.duration));
    }
}
