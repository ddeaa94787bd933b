/*
 * Shows a single line with the count held by a UserSumItem, formatted through a string resource,
 * and keeps the item it was given.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.R2;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.UserSumItem;

public class UserSearchSumView extends RelativeLayout {

    private UserSumItem sumData;

    @BindView(R2.id.sum) public TextView sum;

    public UserSearchSumView(final Context context) {
        this(context, null);
    }

    public UserSearchSumView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserSearchSumView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
    }

    /**
     * Layout params that are already present are kept as they are; otherwise the view gets full
     * width and wraps its content height.
     */
    private void initView(final AttributeSet attrs, final int defStyle) {
        inflate(getContext(), R.layout.view_user_fans_search_sum_item, this);
        ViewGroup.LayoutParams params = getLayoutParams();
        setLayoutParams(params == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT) : params);
        // Binding must follow the inflate call so that the sum text view exists when it is looked
        // up.
        ButterKnife.bind(this);
    }

    /**
     * Only the item's sum is displayed. It is turned into a string and substituted into the
     * resource's format, so a sum of 12 is passed in as "12".
     */
    public void setData(int serachType, UserSumItem userSumItem) {
        this.sumData = userSumItem;
        sum.setText(getContext().getString(R.string.my_fanse_follow_search_sum, String.valueOf(userSumItem.getSum())));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
