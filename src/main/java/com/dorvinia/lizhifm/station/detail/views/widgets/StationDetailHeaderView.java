/*
 * Guest header of a station detail page. initView inflates the layout, binds the child views and
 * wires the expand icon. setItem then fills in the name, owner avatar and owner name, counts and
 * intro from a StationDetailItem, and sets up the today-theme child view from the item's theme
 * data and the station role. The intro expands and collapses with an animated height change and a
 * rotating icon; descCollapsed is the shared state that toggleDesc flips and both click paths
 * read.
 */
package com.dorvinia.lizhifm.station.detail.views.widgets;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.voice.station.Station;
import com.dorvinia.lizhifm.common.base.models.bean.voice.station.StationExProperty;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.common.analytics.StationEvents;
import com.dorvinia.lizhifm.station.common.image.ImageLoaderHelper;
import com.dorvinia.lizhifm.station.detail.data.StationDetailItem;
import com.dorvinia.lizhifm.station.detail.data.ThemePostItem;

public class StationDetailHeaderView extends LinearLayout {

    @BindView(2131493858)
    TextView stationDetailTitleName;
    @BindView(2131493804)
    ImageView staionDetailHeaderViewImg;
    @BindView(2131493833)
    TextView stationDetailHeaderOperatingDays;
    @BindView(2131493830)
    TextView stationDetailHeaderMenberCount;
    @BindView(2131493837)
    TextView stationDetailHeaderPostCount;
    @BindView(2131493826)
    TextView stationDetailHeaderDesc;
    @BindView(2131493842)
    IconFontTextView stationDetailHeaderShowTv;
    @BindView(2131493840)
    View stationDetailHeaderPostLineView;
    @BindView(2131493836)
    TextView stationDetailHeaderOwnerName;
    @BindView(2131493981)
    StationDetailTodayThemeView ttv;

    /**
     * True while the intro shows its collapsed height. It is passed to toggleDesc as showTxt, so a
     * collapsed intro expands and an expanded one collapses.
     */
    private boolean descCollapsed = true;

    private int defaultLines = 5;

    public StationDetailHeaderView(Context context) {
        this(context, null);
    }


    public StationDetailHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public StationDetailHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_station_detail_header_guest, this);
        // Made in code by its provider: the header takes the list's width.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Must follow the inflate; it also attaches the @OnClick handler below.
        ButterKnife.bind(this);

        stationDetailHeaderShowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                toggleDesc(descCollapsed);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Computes a height change relative to the current height and animates it over 200 ms.
     * Example: a line height of 40 px, 8 lines and a current height of 120 px give a change of 200
     * px when expanding, ending at 320 px. Collapsing from 320 px gives 120 - 320 = -200 px. The
     * flag flips at once, so the next tap works from whatever height the intro has at that moment.
     */
    private void toggleDesc(final boolean showTxt) {
        final int height = stationDetailHeaderDesc.getHeight();
        final int targetHeight;

        if (showTxt) {
            descCollapsed = false;
            rotateShowIcon(180, 0);
            targetHeight = stationDetailHeaderDesc.getLineHeight() * stationDetailHeaderDesc.getLineCount() - height;
        } else {
            descCollapsed = true;
            rotateShowIcon(0, 180);
            // collapse back to three lines
            targetHeight = stationDetailHeaderDesc.getLineHeight() * 3 - height;
        }

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // setHeight changes the view's real height rather than a drawing transform, so the
                // value reached at interpolatedTime 1 stays after the animation ends.
                stationDetailHeaderDesc.setHeight((int) (height + targetHeight * interpolatedTime));
            }
        };
        animation.setDuration(200);
        stationDetailHeaderDesc.startAnimation(animation);
    }

    /**
     * Handles taps on both ids in the annotation with the same toggle as the icon.
     */
    @OnClick({2131493826, 2131493827})
    public void onClickHeaderHideShowView() {
        toggleDesc(descCollapsed);
    }

    /**
     * Turns the icon about its centre; setFillAfter keeps it at the end angle once the 200 ms
     * animation finishes.
     */
    public void rotateShowIcon(float start, float end) {
        Animation animation = new RotateAnimation(start, end,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(200);
        stationDetailHeaderShowTv.startAnimation(animation);
    }

    /**
     * Hold mode hides the divider line, the intro and the toggle icon. Leaving hold mode shows the
     * line, and shows the icon only when the intro spans at least 4 lines. The line count comes
     * from the intro's current layout and is 0 before one exists, which hides the icon.
     */
    public void setHoldMode(boolean holdMode) {
        if (holdMode) {
            stationDetailHeaderPostLineView.setVisibility(GONE);
            stationDetailHeaderDesc.setVisibility(GONE);
            stationDetailHeaderShowTv.setVisibility(GONE);
        } else {
            stationDetailHeaderPostLineView.setVisibility(VISIBLE);
            if (stationDetailHeaderDesc.getLineCount() >= 4) {
                stationDetailHeaderShowTv.setVisibility(VISIBLE);
            } else {
                stationDetailHeaderShowTv.setVisibility(GONE);
            }
        }
    }

    /**
     * Does nothing when item.station is null. station.owner must be non-null, since its image and
     * name are read without a check.
     */
    public void setItem(StationDetailItem item) {

        final Station station = item.station;
        if (station != null) {
            setHoldMode(false);
            // A null name is shown as an empty string.
            String name = station.name != null ? station.name : "";
            stationDetailTitleName.setText(name);

            final SimpleUser owner = station.owner;
            ImageLoaderHelper.builder().url(owner.getImage()).circleCrop().into(staionDetailHeaderViewImg);
            stationDetailHeaderOwnerName.setText(getResources().getString(R.string.station_detail_voice_owner,
                    owner.name));

            staionDetailHeaderViewImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Reports the owner's user id and the station id, then opens the page for the
                    // owner's user id.
                    StationEvents.trackStationHeadImageShareClick(owner != null ? owner.userId : 0L,
                            station != null ? station.stationId : 0L);

                    RouteLauncher.openPageByLong(getContext(), owner.userId);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });


            StationExProperty exProperty;
            if (station != null) {
                exProperty = station.exProperty;
            } else {
                exProperty = null;
            }
            // The three counts are only written when extra properties exist; otherwise the
            // previous text stays.
            if (exProperty != null) {
                stationDetailHeaderOperatingDays.setText("" + exProperty.operatingDays);
                stationDetailHeaderMenberCount.setText(formatCount(exProperty.memberCount));
                stationDetailHeaderPostCount.setText(formatCount(exProperty.postCount));
            }
            stationDetailHeaderDesc.setText(station.intro);

            ttv.setRoleType(station.role);

            // Theme cases when theme data is present: index 0 with role 2 hides the theme, a
            // present theme post shows today's theme, and a positive index shows the overall theme
            // data. Anything else leaves the child view untouched. Without theme data, role 2 also
            // hides the theme.
            if (item.themePost != null) {
                if (item.themePost.themeIndex == 0 && station.role == 2) {
                    ttv.setHasTheme(false);
                } else if (item.themePost.themePost != null) {
                    setTodayThemePost(item.themePost);
                } else if (item.themePost.themeIndex > 0 && item.station != null) {
                    setTotalThemePost(item.themePost.themeIndex, item.station.stationId, item.station.role, item.station
                            .getTopicModeType());
                }
            }else if (station.role == 2){
                ttv.setHasTheme(false);
            }
        }
    }

    public void setTodayThemePost(ThemePostItem themePostItem) {
        ttv.setHasTheme(true);
        ttv.setData(themePostItem);
    }

    public void setTotalThemePost(int index, long stationId, int role, int topicMode) {
        ttv.setHasTheme(true);
        ttv.setData(index, stationId, role, topicMode);
    }

    /**
     * Divides by 10000 and switches to the short form only when the quotient exceeds 1. For
     * example, 25000 gives 2, shown as "2.0W+"; 15000 gives 1, shown as "15000"; 123456 gives
     * "12.0W+".
     */
    private String formatCount(int num) {
        int z = num / 10000;
        return z > 1 ? z + ".0W+" : String.valueOf(num);
    }

    public StationDetailTodayThemeView getTtv() {
        return ttv;
    }
}
