/*
 * One row of the rank list: it inflates its layout and binds the title, rank-type label,
 * level-change container and divider, and setData fills them from a MyRankInfo. Each level-change
 * string becomes its own small grey TextView stacked in the container. The numeric rank type is
 * turned into a label through getRankTypeText.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.rank.models.bean.MyRankInfo;

import java.util.List;

public class MyRankListItem extends ConstraintLayout {

    /**
     * Shared by every level line and resolved once when the class loads.
     */
    private static final int levelTextColor = AppResources.getColor(R.color.color_303030_50);
    /**
     * Pixel gap placed above each level line, so consecutive lines are spaced apart.
     */
    private static final int levelTopMargin = ScreenUtils.dpToPx(6);
    @BindView(R.id.tv_rank_type)
    TextView rankTypeTv;
    @BindView(R.id.title)
    TextView rankListTitleTv;
    @BindView(R.id.my_rank_change_level_container)
    LinearLayout myRankLevelListContainer;
    @BindView(R.id.my_chart_detail_line)
    View mBottomLine;

    public MyRankListItem(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_my_rank, this);
        ButterKnife.bind(this);
    }

    /**
     * View.INVISIBLE, as MyRankList passes for its last row, hides the line but keeps its space,
     * unlike View.GONE.
     */
    public void setBottomLineVisibility(int visibility) {
        if (mBottomLine != null) {
            mBottomLine.setVisibility(visibility);
        }
    }

    public void setData(MyRankInfo info) {
        String title = info.title;
        rankListTitleTv.setText(title);

        List<String> list = info.levelChanges;
        // A null or empty list adds no lines; level views are appended without removing any added
        // by an earlier call.
        if (list != null && list.size() > 0) {
            for (String level : list) {
                TextView levelTextView = new TextView(getContext());
                levelTextView.setText(level);
                // setTextSize with a single argument uses scaled-pixel units.
                levelTextView.setTextSize(12);
                levelTextView.setTextColor(levelTextColor);
                // WRAP_CONTENT on both axes makes each line only as wide as its text.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.topMargin = levelTopMargin;
                levelTextView.setLayoutParams(params);
                myRankLevelListContainer.addView(levelTextView);
            }
        }

        // For a type outside 0 to 3 this yields null and the label keeps whatever text it already
        // had; for example, rankType 4 leaves it unchanged.
        String rankType = getRankTypeText(info.rankType);
        if (rankType != null) {
            rankTypeTv.setText(rankType);
        }

    }

    // Maps the rank type to its display name, or null for unknown types
    private String getRankTypeText(int rankType) {
        String rankTypeText = null;
        switch (rankType){
            case 0:
                rankTypeText = AppResources.getString(R.string.star_rank_list);
                break;
            case 1:
                rankTypeText = AppResources.getString(R.string.rising_star_rank_list);
                break;
            case 2:
                rankTypeText = AppResources.getString(R.string.hot_voice_rank_list);
                break;
            case 3:
                rankTypeText = AppResources.getString(R.string.soar_voice_rank_list);
                break;
        }
        return rankTypeText;
    }
}
