/*
 * A clickable card that shows a station's cover, name, intro and member count, and opens the
 * station detail page when tapped. The constructor inflates the layout, binds the views and
 * registers the card as its own click listener. setData fills each view only from the fields that
 * are present. onClick uses the last non-null station passed to setData, so until then a tap does
 * nothing.
 */
package com.dorvinia.lizhifm.station.postinfo.views.widgets;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.voice.station.Station;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.station.R;

/**
 * 电台简介
 */
@NBSInstrumented
public class StationBriefInfoView extends RelativeLayout implements View.OnClickListener {

    private long postId;
    private Station station;    //电台详情

    @BindView(R.id.my_staion_item_view_img)
    ImageView userCover;

    @BindView(R.id.tv_station_member_count)
    TextView memberCountTv;

    @BindView(R.id.tv_station_name)
    TextView stationNameTv;

    @BindView(R.id.tv_station_desc)
    TextView stationDescTv;

    public StationBriefInfoView(Context context) {
        this(context, null);
    }

    public StationBriefInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        initView();
    }

    protected void initView() {
        inflate(getContext(), R.layout.view_station_breft_info, this);
        // Replaces any layout params with LinearLayout params: full parent width, height wrapping
        // the content.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this);
        // The whole card is the click target, not just one of its child views.
        setOnClickListener(this);
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public void setData(Station station){
        // A null station is ignored, so the previous contents and click target stay.
        if (station != null) {
            this.station = station;

            //电台名
            if (station.name != null) {
                // A null name leaves the old text, so a reused view can keep the name of an
                // earlier station; the intro and member count below behave the same way.
                stationNameTv.setText(station.name);
            }
            //电台头像
            String coverUrl = station.cover;
            // An empty or null URL skips loading, which leaves the image view showing whatever it
            // had.
            if (!StringUtils2.isEmpty(coverUrl)) {
                // Loads the cover with 4 dp rounded corners and without a cross-fade.
                ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder().dontCrossFade().setCornerRadius(DensityUtils2.dpToPx(4)).build();
                LZImageLoader.getInstance().displayImage(coverUrl, userCover, options);
            }
            //电台简介
            if (station.intro != null) {
                stationDescTv.setText(station.intro);
            }
            //电台成员
            if (station.exProperty != null) {
                // The member count comes from exProperty, so when exProperty is null the count
                // text is not touched.
                memberCountTv.setText(getContext().getString(R.string.post_info_station_member_count, station.exProperty.memberCount));
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (station != null) {
            RouteLauncher.openStationDetail(getContext(), station.stationId);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
