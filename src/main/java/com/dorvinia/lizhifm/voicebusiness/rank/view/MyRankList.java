/*
 * Renders the user's rank entries as a vertical list of rows. The constructor inflates a layout
 * into this frame and binds the row container. setData then builds one MyRankListItem per
 * MyRankInfo, in list order, gives it side margins, and appends it to that container. The last row
 * has its bottom divider hidden.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.rank.models.bean.MyRankInfo;

import java.util.List;

public class MyRankList extends FrameLayout {

    @BindView(R.id.ll_my_charts_container)
    LinearLayout myChartsContainer;

    private static final int mediumMargin = ScreenUtils.dpToPx(14);
    /**
     * Left and right inset, in pixels, applied to each row; it is converted from dp once, when the
     * class loads.
     */
    private static final int sideMargin = ScreenUtils.dpToPx(20);
    private static final int largeMargin = ScreenUtils.dpToPx(40);

    public MyRankList(Context context) {
        this(context, null);
    }

    public MyRankList(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before binding, because binding looks up child views that exist only
        // after the layout is attached to this frame.
        LayoutInflater.from(context).inflate(R.layout.view_my_rank_list, this);
        ButterKnife.bind(this);
    }

    public void setData(List<MyRankInfo> datas) {
        int pos = 0;
        for (MyRankInfo info : datas) {
            MyRankListItem item = new MyRankListItem(getContext());
            item.setData(info);
            // Only the final element hides its divider; with a single entry, pos 0 equals size
            // minus 1, so that one row has none.
            if (pos == datas.size() - 1) {
                item.setBottomLineVisibility(View.INVISIBLE);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = sideMargin;
            params.rightMargin = sideMargin;
            item.setLayoutParams(params);
            // Rows are appended after whatever the container already holds.
            myChartsContainer.addView(item);
            pos++;
        }
    }
}
