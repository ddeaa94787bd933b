/*
 * A row that inflates its own content and shows a title and a formatted people count. All three
 * constructors go through initView, so the child views are bound before any setter can be called.
 */
package com.dorvinia.lizhifm.socialbusiness.common.views.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.R2;

public class ShareEntranceView extends FrameLayout {

    @BindView(R2.id.name_view)
    TextView mNameView;

    @BindView(R2.id.people_count_view)
    TextView mPeopleCountView;

    public ShareEntranceView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public ShareEntranceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ShareEntranceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this as the root adds the layout's children directly into this
        // FrameLayout. ButterKnife.bind then searches them for name_view and people_count_view.
        inflate(context, R.layout.view_share_entrance, this);
        ButterKnife.bind(this);
        // 50 dp is converted to pixels for the current density, e.g. 100 px at density 2.0.
        setMinimumHeight(DensityUtils2.dpToPx(50.0f));
    }

    public void setTitle(String title) {
        mNameView.setText(title);
    }

    public void setTitle(@StringRes int titleRes) {
        mNameView.setText(titleRes);
    }

    public void setCount(long count) {
        // The raw long is never shown directly; StringUtils2.formatChineseCount produces the text
        // that is displayed.
        mPeopleCountView.setText(StringUtils2.formatChineseCount(count));
    }
}
