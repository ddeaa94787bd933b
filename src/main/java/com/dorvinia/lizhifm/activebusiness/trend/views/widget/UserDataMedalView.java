/*
 * Row view that shows a user's worn medals as a row of small icons next to a total count, and
 * opens that user's medal wall when tapped. The constructor inflates the layout and binds the
 * fields. setData then stores the list and user id, rebuilds the icons and sets the count. The
 * click handler reads userId at click time, so it uses the value from the last setData call, or 0
 * if setData has not stored one yet.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.widget;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.LzFlowLayout;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.model.WearMedal;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;

import java.util.List;

public class UserDataMedalView extends RelativeLayout {

    /**
     * Sizes are converted to pixels once, when the class loads; each icon takes iconSize plus 2 ×
     * imageMargin of horizontal space.
     */
    private static final int iconSize = ScreenUtils.dpToPx(32.0F);
    private static final int imageMargin = ScreenUtils.dpToPx(8.0F);

    @BindView(R.id.tv_medal_count)
    TextView tvMedalCount;
    @BindView(R.id.lzfl_medal_layout)
    LzFlowLayout flMedalLayout;

    private List<WearMedal> medals;
    private long userId;

    public UserDataMedalView(Context context) {
        this(context, null);
    }

    public UserDataMedalView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    /**
     * An empty list returns early and leaves the earlier medals, count and user id in place; the
     * count shows totalCount as given, not the list size, so 3 icons can sit beside "12".
     */
    public void setData(List<WearMedal> medals, int totalCount, long userId) {
        if (ListUtils.isEmpty(medals)) {
            return;
        }

        this.medals = medals;
        this.userId = userId;
        showMedals(this.medals);
        tvMedalCount.setText(String.valueOf(totalCount));
    }

    private void initView() {
        inflate(getContext(), R.layout.user_data_medal_view, this);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Binding has to follow inflate, because the bound ids exist only in the inflated layout.
        ButterKnife.bind(this);
        setBackgroundResource(R.drawable.lizhi_list_item_selector_opti);
        // The whole row is the click target, with the list-item selector background set above.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                RouteLauncher.openMedalWallWeb(getContext(), userId);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void showMedals(List<WearMedal> list) {
        // Clearing first makes each call replace the icons instead of appending to the earlier
        // ones.
        flMedalLayout.removeAllViews();
        for (WearMedal medal : list) {
            flMedalLayout.addView(createMedalImage(medal.getImageUrl()));
        }
    }

    private View createMedalImage(String url) {
        ImageView imageIcon = new ImageView(getContext());
        // Each icon is a fixed square with equal left and right margins, so neighbouring icons end
        // up 2 × imageMargin apart.
        MarginLayoutParams layoutParams = new MarginLayoutParams(iconSize, iconSize);
        layoutParams.leftMargin = imageMargin;
        layoutParams.rightMargin = imageMargin;
        imageIcon.setLayoutParams(layoutParams);
        // A new options object is built for each icon; it turns off the cross-fade and rounds the
        // corners by 2 dp.
        ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                .dontCrossFade()
                .setCornerRadius(ScreenUtils.dpToPx(2.0F))
                .build();
        LZImageLoader.getInstance().displayImage(url, imageIcon, options);
        return imageIcon;
    }
}
